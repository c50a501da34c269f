/*
 * Holds the locale code used as the default.
 */
package roman10.amc.marketdependent;

public class SpecConstants {
	//default locale
	public static final String  DEFAULT_LOCAL = "en_US";
}
