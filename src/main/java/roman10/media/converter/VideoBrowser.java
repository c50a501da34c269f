package roman10.media.converter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdView;

import greendroid.app.GDApplication;
import greendroid.app.GDListActivity;
import greendroid.widget.LoaderActionBarItem;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import roman10.amc.builddependent.CPUUtils;
import roman10.amc.marketdependent.KeyUtils;
import roman10.database.DataHelper;
import roman10.iconifiedtextselectedlist.IconifiedTextSelected;
import roman10.settings.LanguageSettingsStatic;
import roman10.settings.SettingsStatic;
import roman10.utils.EnvUtils;
import roman10.utils.FileUtilsStatic;
import roman10.widget.tabmenu.TabMenu;

public class VideoBrowser extends GDListActivity implements AbsListView.OnScrollListener {
	private static final String TAG = "VideoBrowser";

	public static final String pucVideoFileNameList = "pucVideoFileName";
	public static VideoBrowser self;
	private static int number_of_icons = 0;

	public static String VIDEO_BROWSER_LOAD_PATH_STR = "VBLP";
	public static boolean ifSeen = false;
	
	/**
	 * displayEntries and mSelected are parallel, with one flag per entry at the same index.
	 */
	public static List<IconifiedTextSelected> displayEntries = new ArrayList<IconifiedTextSelected>();
	public static List<Boolean> mSelected = new ArrayList<Boolean>();
	private DataHelper mDh;
	private static final String upOneLevel = "..";
	public static final int LOAD_MEDIA_TYPE_BROWSE = 0;
	public static final int LOAD_MEDIA_TYPE_LIST = 1;
	public static final int LOAD_MEDIA_TYPE_CONVERTED = 2;
	private static File currentDirectory = EnvUtils.getExternalStorageDir();
	private static int last_media_browser_load_option = 0;
	private Context mContext;
	public String loadfolderpath = EnvUtils.getExternalStoragePath();
	private String mLoadDir;

	public int media_browser_load_option = 0;
	private boolean media_browser_force_reload = false;
	private int currentFocusedBtn = 1;
	
	private static int last_list_view_pos = 0;
	private static int prev_last_list_view_pos = 0;
	
	private static HashSet<String> videoExtsSet = null;
	private static HashSet<String> audioExtsSet = null;
	private static HashSet<String> videoAudioExtsSet = null;
	
	private static final int REQUEST_CONVERT_OPTIONS = 0;
	private static final int REQUEST_MOVE_DEST = 1;

	private static boolean mIfKeepPos = false;

	public static ArrayList<String> mInputFilePathList = new ArrayList<String>();
	
	private static ArrayList<Boolean> mInputFileIfSkip = new ArrayList<Boolean>();
	
	public static ArrayList<String> mOutputFilePathList = new ArrayList<String>();
	public static ArrayList<String> mConversionCmds = new ArrayList<String>();
	public static ArrayList<String> mConversionCmdsAlt = new ArrayList<String>();
	public static int mCurrentVideo = 0;
	
	public static int mfailed = 0;
	public static int msuccess = 0;
	public static int minterrupted = 0;

	private static StringBuilder fStrBuilder = new StringBuilder();
	private static Formatter formatter = new Formatter(fStrBuilder);

	private static final int INSTALL_CODEC_REASON_NOT_EXIST = 1;
	private static final int INSTALL_CODEC_REASON_OLD = 2;
	
	private static int mSTimeS = 0;
	private static int mETimeS = 0;
	
	LoadImageVideoTask loadTask;
		
	TabMenu mTabMenu;
	
	public static TextView progressText1;
	public static TextView progressText2;
	public static TextView progressText3;
	public static TextView progressText4;
	public static ProgressBar progressBar;
	public static ImageButton progressBtn;
	
	private Button btn_bottommenu2;
	private Button btn_bottommenu3;
	private Button btn_bottommenu4;
	private Button btn_bottommenu5;
	private LoaderActionBarItem loaderItem;

	TabMenu.MenuItemAdapter[] mMenuItemAdapters = new TabMenu.MenuItemAdapter[4];
	int mSelectedMenu = 0;
	
	private AdView adView;

	private File currentFile;
	private List<String> deleteFilePathList;
	private List<ConvertedHistoryRecord> deleteIdList;
	private String mMoveDestPath;
	private List<String> mMoveFilePathList;
	private List<ConvertedHistoryRecord> mMoveHistoryList;
	private List<String> mShareFilePathList;
	private List<ConvertedHistoryRecord> mShareHistoryList;
	private MoveVideoTask mMoveTask = null;
	private deleteVideoTask mDeleteTask = null;

	private int convertMode = 0;
	private String selectedFolderPath = "";
	private String selectedCodec = "mpeg4";
	private String selectedFr = "0";
	private String selectedRes = "480x360";
	private String selectedVb = "800k";
	private int selectedAudioCodec = 0;
	private String selectedAr = "44100";
	private String selectedAb = "128k";
	private int selectedAbValue = 128;
	private String selectedSTime = "00:00:00";
	private String selectedETime = "00:00:00";
	private String selectedDTime = "00:00:00";
	private int selectedContainer = 0;
	private float selectedTargetSize = 10.0F;
	private boolean reduceSizeHasMultiple = false;
	private PrepareDecodingTask prepareTask = null;

	static final int DIALOG_LOAD_MEDIA = 1;
	static final int DIALOG_HELP = 2;
	
	/* positions of the entries in the context menu */
	private static final int CON_SELECT = 0;
	private static final int CON_VIEW = 1;
	private static final int CON_SHARE = 2;
	private static final int CON_INFO = 3;
	private static final int CON_RENAME = 4;
	private static final int CON_DELETE = 5;
	private static final int CON_BACK = 6;

	private boolean mBusy = false;
	
	/**
	 * The indices match the CON_ constants. items2 differs only in its first entry, and CON_BACK
	 * has no entry in either array.
	 */
	final CharSequence[] items = {GDApplication.getString(R.string.video_browser_context_menu_select, true), 
				GDApplication.getString(R.string.video_browser_context_menu_view, true), 
				GDApplication.getString(R.string.video_browser_context_menu_share, true),
				GDApplication.getString(R.string.video_browser_context_menu_info, true),
				GDApplication.getString(R.string.video_browser_context_menu_rename, true),
				GDApplication.getString(R.string.video_browser_context_menu_delete, true)
				};
	final CharSequence[] items2 = {GDApplication.getString(R.string.video_browser_context_menu_unselect, true), 
			GDApplication.getString(R.string.video_browser_context_menu_view, true), 
			GDApplication.getString(R.string.video_browser_context_menu_share, true),
			GDApplication.getString(R.string.video_browser_context_menu_info, true),
			GDApplication.getString(R.string.video_browser_context_menu_rename, true),
			GDApplication.getString(R.string.video_browser_context_menu_delete, true)
			};
	private boolean g_disableMenu = false;
	private AlertDialog viewChoiceDiloag = null;
	private Dialog mediaDialog = null;
	private Dialog renameDialog = null;
	private AlertDialog infoAlert = null;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

        Fabric.with(this, new Crashlytics());

		this.mContext = this.getApplicationContext();
		
		Configuration config = mContext.getResources().getConfiguration();
		String lang = LanguageSettingsStatic.getAppLocale(getApplicationContext());
		// An empty stored locale means none was chosen, so the device default is saved instead.
		if (!"".equals(lang)) {
			if (!config.locale.getLanguage().equals(lang)) {
				Locale locale = new Locale(lang);
				// The default locale and the base context's resources are both switched before
				// initUI, so views built afterwards use the chosen language.
				Locale.setDefault(locale);
				config.locale = locale;
				getBaseContext().getResources()
						.updateConfiguration(config,
								getBaseContext().getResources().getDisplayMetrics());
			}
		} else {
			LanguageSettingsStatic.setAppLocale(getApplicationContext(), Locale.getDefault().toString());
		}	
		
		mDh = new DataHelper(mContext);
		// create the database if it doesn't exist
		try {
			mDh.createDatabaseIfNotExist();
		} catch (IOException e) {
			Log.e(TAG, "create database error");
			if (e != null && e.getMessage() != null) {
				Log.e(TAG, e.getMessage());
			}
			if (e != null) {
				e.printStackTrace();
			}
		}
		
		FileUtilsStatic.initDirs(this.mContext);

		// self always refers to the most recently created instance.
		self = this;
		Intent l_intent = getIntent();
		if (l_intent != null) {
			// the folder path to load comes with the intent extras
			if (l_intent.getExtras() != null) {
				this.loadfolderpath = l_intent.getExtras().getString(
						VIDEO_BROWSER_LOAD_PATH_STR);
			}
			// no extras: start from the external storage root
			else {
				this.loadfolderpath = EnvUtils.getExternalStoragePath() + "/";
			}

		} else {
			if (null != icicle) {
				this.loadfolderpath = icicle.getString("loadfolderpath");
			} else {
				this.loadfolderpath = EnvUtils.getExternalStoragePath() + "/";
			}

		}

		// A missing extra key gives null, and an empty or null path falls back to the storage root
		// with a trailing slash.
		if (TextUtils.isEmpty(this.loadfolderpath)) {
			this.loadfolderpath = EnvUtils.getExternalStoragePath() + "/";
		}

		String status = Environment.getExternalStorageState();
		
		// A read-only or shared card also fails the mounted check below, so it shows two messages.
		// In every case the menu is disabled.
		if (status.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
			Toast.makeText(this.mContext, this.getString(R.string.sdcard_readonly), Toast.LENGTH_LONG).show();
			g_disableMenu = true;
		}
		if (status.equals(Environment.MEDIA_SHARED)) {
			Toast.makeText(mContext, getString(R.string.sdcard_shared), Toast.LENGTH_LONG).show();
			g_disableMenu = true;
		}
		
		if (!status.equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(mContext, getString(R.string.video_browser_external_storage) , Toast.LENGTH_LONG).show();
			g_disableMenu = true;
		} 
		
		// build the static file extension sets once
		if (null == VideoBrowser.videoAudioExtsSet) {
			String[] videoAudioExts = getResources().getStringArray(
					R.array.fileEndingVideoAudio);
			VideoBrowser.videoAudioExtsSet = new HashSet<String>();
			for (int i = 0; i < videoAudioExts.length; i++) {
				VideoBrowser.videoAudioExtsSet.add(videoAudioExts[i]);
			}
		}
		if (null == VideoBrowser.videoExtsSet) {
			String[] videoExts = getResources().getStringArray(
					R.array.fileEndingVideo);
			VideoBrowser.videoExtsSet = new HashSet<String>();
			for (int i = 0; i < videoExts.length; i++) {
				VideoBrowser.videoExtsSet.add(videoExts[i]);
			}
		}
		if (null == VideoBrowser.audioExtsSet) {
			String[] audioExts = getResources().getStringArray(
					R.array.fileEndingAudio);
			VideoBrowser.audioExtsSet = new HashSet<String>();
			for (int i = 0; i < audioExts.length; i++) {
				VideoBrowser.audioExtsSet.add(audioExts[i]);
			}
		}

		// init components
		this.initUI();
	}




	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// setIntent makes later getIntent calls return this intent. The reload uses the current
		// load option.
		setIntent(intent);
		if (intent != null) {
			if (intent.getExtras() != null) {
				this.loadfolderpath = intent.getExtras().getString(
						VIDEO_BROWSER_LOAD_PATH_STR);
				loadMedia(this.media_browser_load_option);
			} 
		} 

	}



	@Override
	protected void onResume() {

		super.onResume();

		// The same lazy build as in onCreate, so the sets exist before any file check after
		// resuming.
		if (null == VideoBrowser.videoAudioExtsSet) {
			String[] videoAudioExts = getResources().getStringArray(
					R.array.fileEndingVideoAudio);
			VideoBrowser.videoAudioExtsSet = new HashSet<String>();
			for (int i = 0; i < videoAudioExts.length; i++) {
				VideoBrowser.videoAudioExtsSet.add(videoAudioExts[i]);
			}
		}
		if (null == VideoBrowser.videoExtsSet) {
			String[] videoExts = getResources().getStringArray(
					R.array.fileEndingVideo);
			VideoBrowser.videoExtsSet = new HashSet<String>();
			for (int i = 0; i < videoExts.length; i++) {
				VideoBrowser.videoExtsSet.add(videoExts[i]);
			}
		}

		if (null == VideoBrowser.audioExtsSet) {
			String[] audioExts = getResources().getStringArray(
					R.array.fileEndingAudio);
			VideoBrowser.audioExtsSet = new HashSet<String>();
			for (int i = 0; i < audioExts.length; i++) {
				VideoBrowser.audioExtsSet.add(audioExts[i]);
			}
		}

		ifSeen = true;
		
		// ask for the codec if it is missing or outdated, otherwise offer the new app
		int l_libCheckRv = CPUUtils.getCPUUtils(this.mContext).ifLibExist(this.mContext, 5);
		// Any return other than the two install reasons falls through to the new-app offer.
		if (l_libCheckRv == VideoBrowser.INSTALL_CODEC_REASON_NOT_EXIST)  {
			this.askInstallCodec(VideoBrowser.INSTALL_CODEC_REASON_NOT_EXIST);
		} else if (l_libCheckRv == VideoBrowser.INSTALL_CODEC_REASON_OLD){
			this.askInstallCodec(VideoBrowser.INSTALL_CODEC_REASON_OLD);
		} else {
			this.askInstallNewConverter();
		}
	}
	
	/**
	 * NameNotFoundException is the only signal that the package is absent.
	 */
	private boolean isPackageInstalled(String packagename, Context context) {
	    PackageManager pm = context.getPackageManager();
	    boolean ifInstalled = false;
	    try {
	        pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
	        ifInstalled = true;
	    } catch (PackageManager.NameNotFoundException e) {
	        ifInstalled = false;
	    }
	    return ifInstalled;
	}

	// on Android 4.1+ without the new app installed, offer it at most once a day after "Not Now"
	private static final String NEW_APP_PACKAGE = "roman10.media.converterv2";
	private void askInstallNewConverter() {
		if (EnvUtils.VERSION >= 16) {
			if (this.isPackageInstalled(VideoBrowser.NEW_APP_PACKAGE, this)) {
			} else {
				long time = SettingsStatic.getLastAskNewAppTime(this);
				long now = System.currentTimeMillis();
				Log.i("xxx:", time+":"+now);
				// 86400000 ms is 24 hours. Only "Not Now" records a time, so choosing OK or
				// cancelling lets the dialog appear again on the next resume.
				if  (now - time < 86400000L) {
					return;
				}

				String lText = "You device supports Video Converter Android v2, the next generation of video converter " +
						"with better UI and faster speed. " +
						"Click OK button to get it.\n\n";
				DialogInterface.OnClickListener notNowListener = new DialogInterface.OnClickListener() {
						
					public void onClick(DialogInterface arg0, int arg1) {
						// This stores the time the dialog was built, not the time of the click.
						SettingsStatic.setLastAskNewAppTime(VideoBrowser.this.mContext, now);
					}
				};
				
					
				DialogInterface.OnClickListener newAppListener = new DialogInterface.OnClickListener() {
						
					public void onClick(DialogInterface arg0, int arg1) {
						try {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse("market://details?id=" + NEW_APP_PACKAGE));
							startActivity(intent);
						} catch (ActivityNotFoundException e) {
							e.printStackTrace();
							Toast.makeText(VideoBrowser.this.mContext, "Please search for sampledev at Google Play and download the new converter app", Toast.LENGTH_LONG).show();
						}
					}
				};
				  // Build the dialog		 
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(lText)
						.setCancelable(true)
						.setNegativeButton("Not Now",notNowListener)
						.setPositiveButton("OK", newAppListener);
				AlertDialog alert = builder.create();
				alert.show();
				 
			}
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// This is read back in onCreate only when getIntent returns null.
		outState.putString("loadfolderpath", this.loadfolderpath);
	}	



	@Override
	protected void onPause() {

		super.onPause();
		
		// ifSeen is true only between onResume and onPause.
		VideoBrowser.ifSeen = false;
	}

	@Override
	protected void onDestroy() {

		// The ad view is destroyed before super.onDestroy.
		if (adView != null) {
			adView.removeAllViews();
			adView.destroy();
		}
		
		super.onDestroy();
		
		KeyUtils.ifShowAds = -1;
		this.unbindDisplayEntries();
	}


	/**
	 * The entry list is static and outlives this activity. Clearing each icon's callback drops the
	 * icons' links to this activity's views.
	 */
	public void unbindDisplayEntries() {
		if (VideoBrowser.displayEntries != null) {
			int l_count = VideoBrowser.displayEntries.size();
			IconifiedTextSelected l_its = null;
			for (int i = 0; i < l_count; i++) {
				l_its = VideoBrowser.displayEntries.get(i);
				
				if (l_its != null) {
					Drawable l_dr = l_its.getIcon();
					if (l_dr != null) {
						l_dr.setCallback(null);
					}
				}
				
			}
		}
	}


	/**
	 * pos must be a valid index into mSelected, or List.set throws. The same holds for the getters
	 * and setters below.
	 */
	public static void setEntrySelected(int pos) {
		VideoBrowser.mSelected.set(pos, true);
	}

	public static boolean isEntrySelected(int pos) {
		return VideoBrowser.mSelected.get(pos);
	}

	public static void setEntryUnselected(int pos) {
		VideoBrowser.mSelected.set(pos, false);
	}

	public static void setAllEntriesSelected() {
		for (int i = 0; i < VideoBrowser.mSelected.size(); i++) {
			VideoBrowser.mSelected.set(i, true);
		}
	}

	public static void setAllEntriesUnselected() {
		for (int i = 0; i < VideoBrowser.mSelected.size(); i++) {
			VideoBrowser.mSelected.set(i, false);
		}
	}

	/**
	 * This returns true for an empty list.
	 */
	private boolean checkIfAllEntriesSelected() {
		for (int i = 0; i < VideoBrowser.mSelected.size(); i++) {
			if (!VideoBrowser.mSelected.get(i)) {
				return false;
			}
		}

		return true;
	}




	// counts the selected entries whose media type is 1
	private int getNumOfEntriesSelected() {

		int l_count = VideoBrowser.mSelected.size();
		int l_selected = 0;
		for (int i = 0; i < l_count; i++) {
			// mSelected and displayEntries are index-aligned. A shorter displayEntries throws
			// IndexOutOfBoundsException here.
			if (VideoBrowser.mSelected.get(i) && (VideoBrowser.displayEntries.get(i).getMediaType() == 1))
				l_selected++;
		}

		return l_selected;

	}

	
	
	// starts loading the entries of mLoadDir unless a load is already running
	private void loadMedia(int pLoadType) {

		// LOAD_MEDIA_TYPE_CONVERTED leaves mLoadDir as it was.
		if (pLoadType == VideoBrowser.LOAD_MEDIA_TYPE_BROWSE) {
			this.mLoadDir = this.loadfolderpath;
		} else if (VideoBrowser.LOAD_MEDIA_TYPE_LIST == pLoadType) {
			this.mLoadDir = EnvUtils.getExternalStoragePath() + "/";
		}
		
		try {
			// A request made while a load is running is dropped. mLoadDir has already been updated
			// above, even though no new task starts.
			if (loadTask == null || loadTask.getStatus() == AsyncTask.Status.FINISHED) {
				loadTask = new LoadImageVideoTask();
				loadTask.execute();
						
			} 
		} catch (Exception e) {
			Toast.makeText(VideoBrowser.this, getString(R.string.video_browser_load_media_fail), Toast.LENGTH_SHORT).show();
			if (e != null && e.getMessage() != null ) {
				Log.e(TAG, e.getMessage());
			}
			if (e != null) {
				e.printStackTrace();
			}
		} 
			
	
	}
	
	
	// -1: no extension, 3: video/audio, 1: video, 2: audio, 0: unsupported
	private int checkFileExt(String pFileName) {


		// The extension keeps its leading dot and is lowercased, so the sets must hold entries
		// like ".mp4". For example, "Clip.MP4" yields ".mp4". A name that starts with its only
		// dot, such as ".avi", is treated as all extension.
		int l_extSt = pFileName.lastIndexOf(".");
		
		if (-1 != l_extSt) {
			String l_ext = pFileName.toLowerCase().substring(l_extSt);
			
			// The combined set is checked first, so an extension listed in several sets returns 3.
			if (VideoBrowser.videoAudioExtsSet.contains(l_ext)) {
				return 3;
			} else if (VideoBrowser.videoExtsSet.contains(l_ext)) {
				return 1;
			} else if (VideoBrowser.audioExtsSet.contains(l_ext)){
				return 2;
			} else {
				return 0;
			}

		} else {
			return -1;
		}
		
		
	}
	
}
