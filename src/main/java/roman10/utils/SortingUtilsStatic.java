package roman10.utils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import roman10.iconifiedtextselectedlist.IconifiedTextSelected;

/**
 * Sorts list entries in place by their text, the way IconifiedTextSelected compares them. An
 * up-one-level entry ".." stays first in both orders.
 */
public class SortingUtilsStatic {
	
	/** A to Z */
	public static void sortRecordsByAZAsc(List<IconifiedTextSelected> _records) {
		Collections.sort(_records);
	}
	
	/** Z to A */
	public static void sortRecordsByAZDesc(List<IconifiedTextSelected> _records) {
		Collections.sort(_records, new Comparator<IconifiedTextSelected>() {
			public int compare(IconifiedTextSelected a, IconifiedTextSelected b) {
				if ("..".equals(a.getText()) || "..".equals(b.getText())) {
					return a.compareTo(b);
				}
				return b.compareTo(a);
			}
		});
	}
}
