/*
 * Static getters and setters over one private shared-preferences file of app settings: a
 * last-asked time, a sort option, a thumbnail-size option, and a default and a current output
 * directory. Each setter opens an editor and commits at once. Each getter supplies its own
 * fallback when the key is missing. Both output directories fall back to the external storage path
 * plus /amc/.
 */
package roman10.settings;

import android.content.Context;
import android.content.SharedPreferences;

import roman10.utils.EnvUtils;

public class SettingsStatic {
	
	private static final String PREFERENCE_FILE_NAME = "roman10.media.converter.Settings.SharedPreferencesFile";
	
	//file sort by
	private static String sort_option = "sort_option";
	private static String thumb_size_option = "thumb_size_option";
	/**
	 * doo and coo are the key names actually stored, so renaming them would leave already saved
	 * values unread.
	 */
	private static String default_output_option = "doo";
	private static String current_output_option = "coo";
	private static String ask_new_app = "ask_new_app";
	
	public static long getLastAskNewAppTime(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCE_FILE_NAME, 0);
		// Returns 0 until a time has been stored.
		return pref.getLong(ask_new_app, 0);
	}
	
	public static void setLastAskNewAppTime(Context context, long time){
		SharedPreferences.Editor pref = context.getSharedPreferences(PREFERENCE_FILE_NAME, 0).edit();
		pref.putLong(ask_new_app, time);
		pref.commit();
	}
	
	public static int getSortOption(Context _context) {
		// default is sort by name
		int res = 0;
		SharedPreferences pref = _context.getSharedPreferences(PREFERENCE_FILE_NAME, 0);
		// The stored int is returned with no range check, and 0 is used only when the key is
		// missing.
		res = pref.getInt(sort_option, res);
		return res;
	}
	
	public static void setSortOption(Context _context, int _option) {
		SharedPreferences.Editor pref = _context.getSharedPreferences(PREFERENCE_FILE_NAME, 0).edit();
		pref.putInt(sort_option, _option);
		pref.commit();
	}
	
	public static int getThumbOption(Context _context) {
		// default thumbnail size option is 1
		int res = 1;
		SharedPreferences pref = _context.getSharedPreferences(PREFERENCE_FILE_NAME, 0);
		res = pref.getInt(thumb_size_option, res);
		return res;
	}
	
	public static void setThumbOption(Context _context, int _option) {
		SharedPreferences.Editor pref = _context.getSharedPreferences(PREFERENCE_FILE_NAME, 0).edit();
		pref.putInt(thumb_size_option, _option);
		pref.commit();
	}	
	
	public static String getDefaultOutputDir(Context _context) {
		SharedPreferences pref = _context.getSharedPreferences(
				PREFERENCE_FILE_NAME, 0);
		// The fallback is rebuilt on every call, so it follows the current external storage path
		// until a value is saved.
		return pref.getString(default_output_option, 
				EnvUtils.getExternalStoragePath() + "/amc/");
	}
	
	public static void setDefaultOutputDir(Context _context, String _dir) {
		SharedPreferences.Editor pref = _context.getSharedPreferences(PREFERENCE_FILE_NAME, 0).edit();
		pref.putString(default_output_option, _dir);
		pref.commit();
	}	
	
	public static String getCurrentOutputDir(Context _context) {
		SharedPreferences pref = _context.getSharedPreferences(
				PREFERENCE_FILE_NAME, 0);
		// Uses a separate key from the default directory, so setting one never changes the other.
		return pref.getString(current_output_option, 
				EnvUtils.getExternalStoragePath() + "/amc/");
	}
	
	public static void setCurrentOutputDir(Context _context, String _dir) {
		SharedPreferences.Editor pref = _context.getSharedPreferences(
				PREFERENCE_FILE_NAME, 0).edit();
		pref.putString(current_output_option, _dir);
		pref.commit();
	}	
}
