/*
 * Saves the app locale string in a private shared-preferences file and reads it back, returning
 * en_US when nothing has been saved.
 */
package roman10.settings;

import android.content.Context;
import android.content.SharedPreferences;

public class LanguageSettingsStatic {
	private static final String PREFERENCE_FILE_NAME = "roman10.amc.language.SharedPreferencesFile";	
	private static final String locale="locale";
	 
	public static String getAppLocale(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_FILE_NAME, 0);
		return pref.getString(locale, "en_US");		
	}
	
	public static void setAppLocale(Context context, String _locale) {
		SharedPreferences.Editor pref = context.getSharedPreferences(PREFERENCE_FILE_NAME, 0).edit();
		pref.putString(locale, _locale);
		// commit writes to disk before returning, so a later read sees the value.
		pref.commit();		
	}	
}
