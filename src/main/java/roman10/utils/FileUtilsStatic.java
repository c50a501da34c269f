package roman10.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;

/**
 * Folders the app writes to.
 */
public class FileUtilsStatic {
	private static final String TAG = "FileUtilsStatic";
	
	/**
	 * Folder of the conversion progress and output files: "out" and "out1", written by
	 * ffmpegService and read by VideoBrowserBgService, and "out.txt" and "out1.txt". It lies in the
	 * app's own files folder and ends in "/". initDirs sets it, before either service is started.
	 */
	public static String DEFAULT_LOG_DEST_DIR = "";
	
	/**
	 * Points DEFAULT_LOG_DEST_DIR at the app's files folder and creates it.
	 */
	public static void initDirs(Context _context) {
		DEFAULT_LOG_DEST_DIR = _context.getFilesDir().getAbsolutePath() + "/log/";
		createDirIfNotExist(DEFAULT_LOG_DEST_DIR);
	}
	
	/**
	 * Creates the folder and its missing parents; an existing folder is left as it is.
	 */
	public static void createDirIfNotExist(String _path) {
		File l_dir = new File(_path);
		if (!l_dir.exists()) {
			if (!l_dir.mkdirs()) {
				Log.e(TAG, "cannot create folder " + _path);
			}
		}
	}
}
