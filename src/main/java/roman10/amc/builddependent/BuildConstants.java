package roman10.amc.builddependent;

public class BuildConstants {
	//codec lib included or separate version
	public static final int BUILD_CODEC_AS_LIB = 1;
	public static final int BUILD_CODEC_INCLUDED = 2;
	
	public static final int BUILD_CURRENT_IN_USE = BUILD_CODEC_AS_LIB;
}
