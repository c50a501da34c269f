package roman10.media.converter;

/**
 * A conversion history record chosen in the list: its id in the converted table and the path of
 * the converted file.
 */
public class ConvertedHistoryRecord {
	public int id;
	public String convertedName;
	
	public ConvertedHistoryRecord(int _id, String _convertedName) {
		id = _id;
		convertedName = _convertedName;
	}
}
