/*
 * Fixed store links and names for the converter app, its key package and each codec variant.
 * CPUUtils.getBestLibMarketUrl returns the codec links, and each link's id matches a CPUUtils
 * package constant, so a recommended package and its link agree.
 */
package roman10.amc.marketdependent;

public class URLs {
	public static final String ANDROID_MARKET_URL = "market://details?id=roman10.media.converter";
	public static final String AMAZON_MARKET_URL = "http://www.amazon.com/gp/mas/dl/android?p=roman10.media.converter";
	public static final String ANDROID_MARKET_KEY_URL = "market://details?id=roman10.media.amckey";
	public static final String AMAZON_MARKET_KEY_URL = "http://www.amazon.com/gp/mas/dl/android?p=roman10.media.amckey";
	/**
	 * Each market link opens the platform store page for the package id it names.
	 */
	public static final String V7NEONM = "market://details?id=roman10.media.converter.v7neon";
	public static final String V7VFPV3M = "market://details?id=roman10.media.converter.v7vfp3";
	public static final String V7VFPM = "market://details?id=roman10.media.converter.v7";
	public static final String V6VFPM = "market://details?id=roman10.media.converter.v6vfp";
	public static final String V6M = "market://details?id=roman10.media.converter.v6";
	public static final String DEFAULTM = "market://details?id=roman10.media.converter.def";
	
	/**
	 * Same directory that the CPUUtils constructor falls back to when its package lookup fails.
	 */
	public static final String DATABASE_PATH="/data/data/roman10.media.converter/databases/";
	
	public static final String PACKAGE_NAME = "roman10.media.converter";
}
