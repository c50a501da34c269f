package roman10.utils;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import java.io.File;

/**
 * Facts about the device: its SDK level and its external storage, read through Environment and
 * StatFs on every call, so they follow a card that is inserted, removed or remounted.
 */
public class EnvUtils {
	private static final String TAG = "EnvUtils";
	
	/** the SDK level of the device, e.g. 16 for Android 4.1 */
	public static final int VERSION = Build.VERSION.SDK_INT;
	
	public static File getExternalStorageDir() {
		return Environment.getExternalStorageDirectory();
	}
	
	/**
	 * The absolute path of the external storage, without a trailing "/", e.g. "/sdcard".
	 */
	public static String getExternalStoragePath() {
		return getExternalStorageDir().getAbsolutePath();
	}
	
	/**
	 * True only when the external storage is mounted for reading and writing.
	 */
	public static boolean is_external_storage_available() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
	
	/**
	 * Free bytes on the external storage that this app may use, or 0 when they can't be read.
	 */
	@SuppressWarnings("deprecation")
	public static long getAvailableSDSpace() {
		try {
			StatFs stat = new StatFs(getExternalStoragePath());
			return (long) stat.getAvailableBlocks() * stat.getBlockSize();
		} catch (Exception e) {
			if (e != null && e.getMessage() != null)
				Log.e(TAG, e.getMessage());
			if (e != null)
				e.printStackTrace();
			return 0;
		}
	}
}
