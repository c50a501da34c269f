/*
 * Integer switches that pick the pro-feature policy and the target store; each in-use value is 1,
 * which is the first constant of its group.
 */
package roman10.amc.marketdependent;

public class ProFeatureValidator {
	//pro feature policies
	public static final int ANDROID_MARKET_PRO_POLICY = 1;
	public static final int CHINA_MARKET_PRO_WITH_ADS_POLICY = 2;
	public static final int POLICY_IN_USE = 1;
	
	public static final int GOOGLE_PLAY = 1;
	public static final int AMAZON_MARKET = 2;	
	public static final int MARKET_IN_USE = GOOGLE_PLAY;
}
