/*
 * Lists media files for conversion in three modes: one folder, a cached list of videos found by
 * scanning all of external storage, or the records of earlier conversions kept in a database. A
 * background loader fills the static displayEntries and the index-matched mSelected flags, then
 * refreshUI sorts and rebinds the list. Move, delete, share and rename act on the selected or
 * tapped rows and reload afterwards. Converting runs in order: askConvertOptions gathers the
 * selected paths, onActivityResult stores the returned options, PrepareDecodingTask probes every
 * file through the native media-info calls and builds one '*'-separated ffmpeg command per output,
 * and startVideoBrowserBgService starts the background service. The input, output and command
 * lists are public static, so they outlive this instance and can be read outside this class.
 */
package roman10.media.converter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import greendroid.app.GDApplication;
import greendroid.app.GDListActivity;
import greendroid.widget.ActionBarItem.Type;
import greendroid.widget.ActionBarItem;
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
import roman10.database.DataHelperVideoCache;
import roman10.dialogs.AppRater;
import roman10.dialogs.TutDialog;
import roman10.iconifiedtextselectedlist.IconifiedTextSelected;
import roman10.iconifiedtextselectedlist.IconifiedTextSelectedView;
import roman10.quickactionwindow.ActionItem3;
import roman10.quickactionwindow.QuickAction3;
import roman10.settings.LanguageSettingsStatic;
import roman10.settings.SettingsConfig;
import roman10.settings.SettingsStatic;
import roman10.utils.EnvUtils;
import roman10.utils.FileUtilsStatic;
import roman10.utils.IconUtilsStatic;
import roman10.utils.SortingUtilsStatic;
import roman10.widget.tabmenu.TabMenu;

/**
 * Implements OnScrollListener so thumbnails wait until scrolling stops: onScrollStateChanged sets
 * mBusy while the list is touched or flung. When the list goes idle, it fills in icons for the
 * visible rows that SlowAdapter tagged as still showing the placeholder.
 */
public class VideoBrowser extends GDListActivity implements AbsListView.OnScrollListener {
	private static final String TAG = "VideoBrowser";

	public static final String pucVideoFileNameList = "pucVideoFileName";
	/**
	 * Static reference to the most recently created instance, set in onCreate. The select-all
	 * action in createTopRightMenu calls refreshUI through it rather than through the enclosing
	 * instance.
	 */
	public static VideoBrowser self;
	/**
	 * Thumbnail budget for the current load. Each loading branch resets it to 0 and only tries a
	 * thumbnail while it is below 10, so at most ten rows per load get one up front. The rest are
	 * filled in by onScrollStateChanged once scrolling stops.
	 */
	private static int number_of_icons = 0;

	/**
	 * Intent-extra key carrying the folder to open; read in onCreate and onNewIntent.
	 */
	public static String VIDEO_BROWSER_LOAD_PATH_STR = "VBLP";
	/**
	 * True between onResume and onPause, that is, while this screen is in the foreground.
	 */
	public static boolean ifSeen = false;
	
	/**
	 * Rows bound to the list. The list object is static and shared with SlowAdapter by reference,
	 * so LoadImageVideoTask.onPostExecute refills it in place instead of replacing it. Entry i
	 * pairs with flag i of mSelected.
	 */
	public static List<IconifiedTextSelected> displayEntries = new ArrayList<IconifiedTextSelected>();
	/**
	 * Selection flag per row, index-matched to displayEntries. The two lists are cleared and
	 * refilled together after each load, and refreshUI re-maps the flags when sorting reorders the
	 * rows.
	 */
	public static List<Boolean> mSelected = new ArrayList<Boolean>();
	private DataHelper mDh;
	private static final String upOneLevel = "..";
	/**
	 * Load modes used throughout: BROWSE lists one folder without recursion, LIST gathers videos
	 * from the whole storage root through the video_cache table, and CONVERTED lists rows of the
	 * converted table whose status is 1.
	 */
	public static final int LOAD_MEDIA_TYPE_BROWSE = 0;
	public static final int LOAD_MEDIA_TYPE_LIST = 1;
	public static final int LOAD_MEDIA_TYPE_CONVERTED = 2;
	/**
	 * Folder shown in BROWSE mode and used in titles. It is updated by browseTo and by the loading
	 * task, and because it is static it survives recreation of the activity.
	 */
	private static File currentDirectory = EnvUtils.getExternalStorageDir();
	/**
	 * Static copy of the mode chosen with the Browse or List button; initUI restores
	 * media_browser_load_option from it when the activity is recreated. The Converted button does
	 * not update it.
	 */
	private static int last_media_browser_load_option = LOAD_MEDIA_TYPE_BROWSE;
	private Context mContext;
	/**
	 * Folder the next BROWSE load reads. It is set from the intent, from saved state or by
	 * browseTo, and saved in onSaveInstanceState.
	 */
	public String loadfolderpath = EnvUtils.getExternalStoragePath();
	/**
	 * Root directory handed to LoadImageVideoTask. loadMedia sets it from loadfolderpath in BROWSE
	 * mode and to the storage root in LIST mode, and leaves it unchanged for CONVERTED, which
	 * reads the database instead.
	 */
	private String mLoadDir;

	public int media_browser_load_option = LOAD_MEDIA_TYPE_BROWSE;
	/**
	 * Set by the refresh action. In LIST mode it makes getAllVideos wipe the cache and rescan
	 * instead of reading cached paths, and it sizes the progress bar by top-level entries.
	 * LoadImageVideoTask clears it when done.
	 */
	private boolean media_browser_force_reload = false;
	/**
	 * Number of the bottom button pressed last (2 Browse, 3 Convert, 4 Converted, 5 List);
	 * enableButtons leaves that button alone so the current mode stays marked.
	 */
	private int currentFocusedBtn = 1;
	
	/**
	 * First visible row, refreshed on every scroll event and on item clicks. refreshUI scrolls
	 * back to it after a reload unless mIfKeepPos asks for prev_last_list_view_pos instead.
	 */
	private static int last_list_view_pos = 0;
	/**
	 * Position saved before leaving a folder or toggling a selection, so refreshUI can return to
	 * it when mIfKeepPos is true.
	 */
	private static int prev_last_list_view_pos = 0;
	
	/**
	 * Extension lookup sets, built from string-array resources the first time onCreate or onResume
	 * finds them null. They are static so later instances reuse them, and checkFileExt needs all
	 * three built.
	 */
	private static HashSet<String> videoExtsSet = null;
	private static HashSet<String> audioExtsSet = null;
	private static HashSet<String> videoAudioExtsSet = null;
	
	/**
	 * Request codes telling onActivityResult whether a result comes from the conversion options
	 * screen or from the destination folder picker.
	 */
	private static final int REQUEST_CONVERT_OPTIONS = 0;
	private static final int REQUEST_MOVE_DEST = 1;

	/**
	 * When true, refreshUI restores prev_last_list_view_pos instead of last_list_view_pos; callers
	 * set it just before each reload.
	 */
	private static boolean mIfKeepPos = false;

	/**
	 * Input paths of the current conversion. askConvertOptions fills it from the selection, and
	 * PrepareDecodingTask.onPostExecute rewrites it: skipped files are dropped, and in target-size
	 * mode it may hold one copy of a path per output segment.
	 */
	public static ArrayList<String> mInputFilePathList = new ArrayList<String>();
	
	/**
	 * Per-input skip flag, index-matched to mInputFilePathList. PrepareDecodingTask sets an entry
	 * when that file is missing, too small or lacks the needed stream, and onPostExecute uses the
	 * flags to filter the inputs.
	 */
	private static ArrayList<Boolean> mInputFileIfSkip = new ArrayList<Boolean>();
	
	/**
	 * Output path for each generated command, in the same order as mConversionCmds.
	 */
	public static ArrayList<String> mOutputFilePathList = new ArrayList<String>();
	/**
	 * ffmpeg command lines, one per output, with arguments joined by the '*' delimiter of
	 * PrepareDecodingTask.
	 */
	public static ArrayList<String> mConversionCmds = new ArrayList<String>();
	/**
	 * Second command per file, built only in mode 0 with the libx264 variant of the default
	 * profile; it stays empty after other modes.
	 */
	public static ArrayList<String> mConversionCmdsAlt = new ArrayList<String>();
	/**
	 * Progress counters that startVideoBrowserBgService resets before each batch; they are public
	 * static, so code outside this class can advance them.
	 */
	public static int mCurrentVideo = 0;
	
	public static int mfailed = 0;
	public static int msuccess = 0;
	public static int minterrupted = 0;

	/**
	 * Shared output buffer for formatter. Formatter.format appends to it, so each caller clears it
	 * with setLength(0) first; otherwise toString would return every earlier result joined to the
	 * new one.
	 */
	private static StringBuilder fStrBuilder = new StringBuilder();
	private static Formatter formatter = new Formatter(fStrBuilder);

	/**
	 * Reasons passed to askInstallCodec: 1 asks for a first download, 2 asks for an update.
	 */
	private static final int INSTALL_CODEC_REASON_NOT_EXIST = 1;
	private static final int INSTALL_CODEC_REASON_OLD = 2;
	
	/**
	 * Start and end of the conversion window in seconds, computed by getConvertDuration and sent
	 * to the service; an end of 0 means until the end of the file.
	 */
	private static int mSTimeS = 0;
	private static int mETimeS = 0;
	
	/**
	 * Current loading task; loadMedia starts a new one only when this is null or FINISHED.
	 */
	LoadImageVideoTask loadTask;
		
	TabMenu mTabMenu;
	
	/**
	 * Progress views for the running conversion. They are public static so other code can update
	 * them, and initUI rebinds them to the current layout on each creation.
	 */
	public static TextView progressText1;
	public static TextView progressText2;
	public static TextView progressText3;
	public static TextView progressText4;
	public static ProgressBar progressBar;
	public static ImageButton progressBtn;
	
	/**
	 * Bottom buttons 2 to 5: Browse, Convert, Converted and List. Each is sized to a quarter of
	 * the screen width.
	 */
	private Button btn_bottommenu2;
	private Button btn_bottommenu3;
	private Button btn_bottommenu4;
	private Button btn_bottommenu5;
	/**
	 * Refresh item captured when it is tapped, so LoadImageVideoTask.onPostExecute can stop its
	 * loading indicator after a forced reload.
	 */
	private LoaderActionBarItem loaderItem;

	/**
	 * Item adapters for the four tab-menu tabs, indexed like the tabs; MenuClickEventListener
	 * shows the one for the tapped tab.
	 */
	TabMenu.MenuItemAdapter[] mMenuItemAdapters = new TabMenu.MenuItemAdapter[4];
	/**
	 * Tab chosen last in the tab menu; MenuItemClickEventListener uses it to decide which group a
	 * tapped item position belongs to.
	 */
	int mSelectedMenu = 0;
	
	private AdView adView;

	/**
	 * File the per-file popup was opened for; the share, info and rename actions use it.
	 */
	private File currentFile;
	/**
	 * Selections captured when the user starts delete, move or share. The background tasks read
	 * them later, so they must not change while a task runs.
	 */
	private List<String> deleteFilePathList;
	private List<ConvertedHistoryRecord> deleteIdList;
	private String mMoveDestPath;
	private List<String> mMoveFilePathList;
	private List<ConvertedHistoryRecord> mMoveHistoryList;
	private List<String> mShareFilePathList;
	private List<ConvertedHistoryRecord> mShareHistoryList;
	/**
	 * Non-null while a move or delete task runs. The guards in onActivityResult and handleDelete
	 * refuse to start a second one, and each task clears its field in onPostExecute.
	 */
	private MoveVideoTask mMoveTask = null;
	private deleteVideoTask mDeleteTask = null;

	/**
	 * Conversion profile returned by the options screen: 0 uses defaultFormConversionCmd, 1
	 * reduceSizeFormConversionCmd, 2 qualityFormConversionCmd, 3 manualFormConversionCmd and 4
	 * audioProfileFormConversionCmd.
	 */
	private int convertMode = 0;
	/**
	 * Output folder chosen on the options screen. File names are appended to it directly, so it
	 * must end with a path separator.
	 */
	private String selectedFolderPath = "";
	/**
	 * Encoding choices from the options screen. A value of "0" for frame rate, bit rates or sample
	 * rate, or "0x0" for resolution, means take the value from the source file.
	 */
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
	/**
	 * Target output size in megabytes for mode 1; the bitrate formula multiplies it by 1024*1024
	 * to get bytes.
	 */
	private float selectedTargetSize = 10.0F;
	/**
	 * Set by PrepareDecodingTask when any mode-1 file had to be split into segments; the user is
	 * then asked before the service starts.
	 */
	private boolean reduceSizeHasMultiple = false;
	/**
	 * Running preparation task, or null when none runs, so convertSelectedVideo starts at most
	 * one.
	 */
	private PrepareDecodingTask prepareTask = null;

	/**
	 * Dialog ids for onCreateDialog; only DIALOG_LOAD_MEDIA builds a dialog.
	 */
	static final int DIALOG_LOAD_MEDIA = 1;
	static final int DIALOG_HELP = 2;
	
	/* positions of the entries in the context menu */
	private static final int CON_SELECT = 0;
	/**
	 * Positions of the entries in items and items2; showContextMenuForFile matches the tapped
	 * index against these.
	 */
	private static final int CON_VIEW = 1;
	private static final int CON_SHARE = 2;
	private static final int CON_INFO = 3;
	private static final int CON_RENAME = 4;
	private static final int CON_DELETE = 5;
	private static final int CON_BACK = 6;

	/**
	 * True while the list is touched or flinging; SlowAdapter reads it when binding rows.
	 */
	private boolean mBusy = false;
	
	/**
	 * Labels of the per-file popup for a row that is not selected. items2 below differs only in
	 * its first entry, which unselects instead; both follow the order of the CON_ constants.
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
	/**
	 * Set in onCreate when external storage is read-only, shared or not mounted; it keeps the tab
	 * menu from opening by the Menu key or the action bar.
	 */
	private boolean g_disableMenu = false;
	/**
	 * Dialogs kept in fields so onStop can dismiss them before the activity stops.
	 */
	private AlertDialog viewChoiceDialog = null;
	private Dialog mediaDialog = null;
	private Dialog renameDialog = null;
	private AlertDialog infoAlert = null;

	/**
	 * Applies the saved locale, prepares the database and folders, picks the folder to load,
	 * checks storage and builds the extension sets; initUI then builds the screen and starts the
	 * first load.
	 */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

        Fabric.with(this, new Crashlytics());

		this.mContext = this.getApplicationContext();
		
		// The locale is replaced only when the stored value differs from the current one. When
		// nothing is stored, the current default is saved so later starts compare against it.
		Configuration config = mContext.getResources().getConfiguration();
		String lang = LanguageSettingsStatic.getAppLocale(getApplicationContext());
		if (!"".equals(lang)) {
			// The stored value is a Locale's toString(), e.g. "en", "en_US" or "zh_CN".
			if (!config.locale.toString().equals(lang)) {
				// Splitting on '_' gives language and country, e.g. "pt_BR" becomes new
				// Locale("pt", "BR"); a value without '_' gets an empty country. The result
				// becomes the default and is written into the base context's resources.
				String[] l_lang = lang.split("_");
				Locale locale = new Locale(l_lang[0], l_lang.length > 1 ? l_lang[1] : "");
				Locale.setDefault(locale);
				config.locale = locale;
				getBaseContext().getResources()
						.updateConfiguration(config,
								getBaseContext().getResources().getDisplayMetrics());
			}
		} else {
			LanguageSettingsStatic.setAppLocale(getApplicationContext(), Locale.getDefault().toString());
		}	
		
		// A creation failure is only logged, so the activity carries on; later database reads in
		// CONVERTED mode depend on this step.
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
		
		// Creates the app's folders before anything writes into them, such as clearLastOutput in
		// initUI.
		FileUtilsStatic.initDirs(this.mContext);

		// Published before initUI, which may start work that calls back through self.
		self = this;
		Intent l_intent = getIntent();
		// Choice of start folder: the intent's extra first; an intent without extras means the
		// storage root; saved state is read only when there is no intent. A missing extra gives
		// null, which the empty check below turns into the storage root.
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

		if (TextUtils.isEmpty(this.loadfolderpath)) {
			this.loadfolderpath = EnvUtils.getExternalStoragePath() + "/";
		}

		// Each unusable state shows a toast and sets g_disableMenu. A read-only or shared card
		// also fails the MEDIA_MOUNTED test, so it produces two toasts.
		String status = Environment.getExternalStorageState();
		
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
			// checkFileExt looks up extensions in lower case and with their leading dot, so
			// entries of these arrays must use that form, e.g. ".mp4".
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




	/**
	 * Called when the running activity receives another launch intent. Only an intent with extras
	 * triggers a reload, in the current mode, from the new folder or from the storage root.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Replaces the stored intent so later getIntent calls see this one.
		setIntent(intent);
		if (intent != null) {
			if (intent.getExtras() != null) {
				this.loadfolderpath = intent.getExtras().getString(
						VIDEO_BROWSER_LOAD_PATH_STR);
				if (TextUtils.isEmpty(this.loadfolderpath)) {
					this.loadfolderpath = EnvUtils.getExternalStoragePath() + "/";
				}
				loadMedia(this.media_browser_load_option);
			} 
		} 

	}



	/**
	 * Rebuilds any extension set that is null again, marks the screen visible, then runs the codec
	 * check on every resume, so a missing or outdated codec prompts each time the screen returns.
	 */
	@Override
	protected void onResume() {

		super.onResume();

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
		int l_libCheckRv = CPUUtils.getCPUUtils(this.mContext).ifLibExist(this.mContext, CPUUtils.CUR_CODEC_VERSION_CODE);
		// The result is compared with this class's reason values 1 and 2; any other value counts
		// as a usable codec and leads to the new-app offer instead.
		if (l_libCheckRv == VideoBrowser.INSTALL_CODEC_REASON_NOT_EXIST)  {
			this.askInstallCodec(VideoBrowser.INSTALL_CODEC_REASON_NOT_EXIST);
		} else if (l_libCheckRv == VideoBrowser.INSTALL_CODEC_REASON_OLD){
			this.askInstallCodec(VideoBrowser.INSTALL_CODEC_REASON_OLD);
		} else {
			this.askInstallNewConverter();
		}
	}
	
	/**
	 * getPackageInfo throws NameNotFoundException for a package that is not installed, so reaching
	 * the next line means it is installed.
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
	/**
	 * Shows the new-app dialog only on API 16 and up and only when that package is absent. It runs
	 * from onResume, so it can reappear on every return to the screen.
	 */
	private void askInstallNewConverter() {
		if (EnvUtils.VERSION >= Build.VERSION_CODES.JELLY_BEAN) {
			if (this.isPackageInstalled(VideoBrowser.NEW_APP_PACKAGE, this)) {
			} else {
				// Rate limit: returns while fewer than 86400000 ms (24 hours) have passed since
				// the stored time. Example: declined at hour 0, a resume at hour 23 returns here
				// and one at hour 25 shows the dialog. Only Not Now stores the time, so OK or
				// cancelling does not delay the next prompt.
				long time = SettingsStatic.getLastAskNewAppTime(this);
				long now = System.currentTimeMillis();
				Log.i("xxx:", time+":"+now);
				if  (now - time < 86400000L) {
					return;
				}

				String lText = "You device supports Video Converter Android v2, the next generation of video converter " +
						"with better UI and faster speed. " +
						"Click OK button to get it.\n\n";
				DialogInterface.OnClickListener notNowListener = new DialogInterface.OnClickListener() {
						
					public void onClick(DialogInterface arg0, int arg1) {
						// Stores the time measured when the dialog was built, not when the button
						// was pressed.
						SettingsStatic.setLastAskNewAppTime(VideoBrowser.this.mContext, now);
					}
				};
				
					
				DialogInterface.OnClickListener newAppListener = new DialogInterface.OnClickListener() {
						
					public void onClick(DialogInterface arg0, int arg1) {
						// The market URI is opened through ACTION_VIEW; with no app to handle it,
						// ActivityNotFoundException is caught and a toast explains where to find
						// the app.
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
	
	/**
	 * Saves the folder so onCreate can restore it when no intent is present.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("loadfolderpath", this.loadfolderpath);
	}	



	@Override
	protected void onPause() {

		super.onPause();
		
		VideoBrowser.ifSeen = false;
	}

	/**
	 * Destroys the ad view before super.onDestroy, then releases the drawable callbacks of the
	 * static rows.
	 */
	@Override
	protected void onDestroy() {

		if (adView != null) {
			adView.removeAllViews();
			adView.destroy();
		}
		
		super.onDestroy();
		
		KeyUtils.ifShowAds = -1;
		this.unbindDisplayEntries();
	}


	/**
	 * Clears the callback of every row icon. displayEntries is static and outlives this activity,
	 * and a drawable's callback points at the view that last displayed it, which would keep that
	 * view and its activity reachable.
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
	 * Index-based helpers over mSelected; pos must be a valid index, otherwise the list throws
	 * IndexOutOfBoundsException.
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

	/**
	 * Marks every row, folders included; the counters still count only rows of media type 1.
	 */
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
	 * Returns true for an empty list, so with no rows the top-right menu offers unselect all.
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

		// Walks mSelected and reads the entry at the same index, so displayEntries must be at
		// least as long; both are filled together by the loading task.
		int l_count = VideoBrowser.mSelected.size();
		int l_selected = 0;
		for (int i = 0; i < l_count; i++) {
			if (VideoBrowser.mSelected.get(i) && (VideoBrowser.displayEntries.get(i).getMediaType() == 1))
				l_selected++;
		}

		return l_selected;

	}

	
	
	// starts loading the entries of mLoadDir unless a load is already running
	private void loadMedia(int pLoadType) {

		// The task reads mLoadDir and media_browser_load_option when it runs. A call while a load
		// is still running starts nothing, and a finished AsyncTask cannot be run again, so a new
		// instance is made each time.
		if (pLoadType == VideoBrowser.LOAD_MEDIA_TYPE_BROWSE) {
			this.mLoadDir = this.loadfolderpath;
		} else if (VideoBrowser.LOAD_MEDIA_TYPE_LIST == pLoadType) {
			this.mLoadDir = EnvUtils.getExternalStoragePath() + "/";
		}
		
		try {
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


		// Example: "Clip.MP4" gives ".mp4". The combined set is checked first, so an extension
		// listed there returns 3 even if it also appears in the video or audio set.
		int l_extSt = pFileName.lastIndexOf(".");
		
		if (-1 != l_extSt) {
			String l_ext = pFileName.toLowerCase().substring(l_extSt);
			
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

	/**
	 * Switches the item row to the tapped tab's adapter and remembers the tab in mSelectedMenu for
	 * MenuItemClickEventListener.
	 */
	class MenuClickEventListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			mSelectedMenu = position;
			mTabMenu.setMenuSelected(position);
			mTabMenu.setMenuItemAdapter(mMenuItemAdapters[position]);
		}
	}

	/**
	 * Builds the list, action bar, bottom buttons, ads, progress display and tab menu, restores
	 * the load mode, then starts the first load if storage is available. requestWindowFeature must
	 * run before the content view is set.
	 */
	private void initUI() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setActionBarContentView(R.layout.video_browser);
		// The adapter holds the static displayEntries list itself, so refilling that list changes
		// what it shows; refreshUI still creates a new adapter after each load.
		SlowAdapter itla = new SlowAdapter(this);
		itla.setListItems(displayEntries);
		setListAdapter(itla);
		getListView().setOnScrollListener(this);
		
    	//===actionbar initialization
    	addActionBarItem(Type.Refresh, R.id.action_bar_refresh);
		addActionBarItem(Type.List, R.id.action_bar_list);
		addActionBarItem(Type.More, R.id.action_bar_sort);
		
		// A quarter of the display width per button; refreshUI recomputes it so a rotation gets
		// new widths.
		int l_btnWidth = this.getWindowManager().getDefaultDisplay().getWidth() / 4;
		//Video Browser
		btn_bottommenu2 = (Button) findViewById(R.id.video_browser_btn2);
		btn_bottommenu2.setText(this.getString(R.string.bottom_menu_browse));
		btn_bottommenu2.setWidth(l_btnWidth);
		// Browse marks itself selected and disabled, resets the saved scroll position, and stores
		// BROWSE in the static mode so a recreated activity returns to it.
		btn_bottommenu2.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				btn_bottommenu2.setEnabled(false);
				btn_bottommenu2.setSelected(true);
				btn_bottommenu3.setEnabled(true);
				btn_bottommenu4.setEnabled(true);
				btn_bottommenu4.setSelected(false);
				btn_bottommenu5.setEnabled(true);
				btn_bottommenu5.setSelected(false);
				
				currentFocusedBtn = 2;
				last_list_view_pos = 0;
				media_browser_load_option = LOAD_MEDIA_TYPE_BROWSE;	//set load type to normal browse
				last_media_browser_load_option = media_browser_load_option;
				loadMedia(media_browser_load_option);
			}
		});
		
		//Convert
		btn_bottommenu3 = (Button) findViewById(R.id.video_browser_btn3);
		btn_bottommenu3.setText(this.getString(R.string.bottom_menu_convert));
		btn_bottommenu3.setMaxWidth(l_btnWidth);
		// Convert stays enabled after a tap because it starts an action rather than a mode. It
		// counts selected rows of media type 1 and, when there are some, checks the codec before
		// asking for options.
		btn_bottommenu3.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				btn_bottommenu2.setEnabled(true);
				btn_bottommenu2.setSelected(false);
				btn_bottommenu3.setEnabled(true);
				btn_bottommenu4.setEnabled(true);
				btn_bottommenu4.setSelected(false);
				btn_bottommenu5.setEnabled(true);
				btn_bottommenu5.setSelected(false);
				currentFocusedBtn = 3;
				int l_selected = getNumOfEntriesSelected();
				if (l_selected == 0){
					Toast.makeText(mContext, getString(R.string.video_browser_no_video_selected), Toast.LENGTH_SHORT).show();
				}	
				else {
					//check lib version
					int libCheckRv = CPUUtils.getCPUUtils(mContext).ifLibExist(mContext, CPUUtils.CUR_CODEC_VERSION_CODE);
					// CODEC_NOT_EXIST asks the user to download a codec and CODEC_OLD asks for an
					// update. Any other value is treated as a usable codec and goes straight to the
					// conversion options.
					if (libCheckRv == CPUUtils.CODEC_NOT_EXIST) {
						askInstallCodec(INSTALL_CODEC_REASON_NOT_EXIST);
					}
					else if (libCheckRv == CPUUtils.CODEC_OLD){
						askInstallCodec(INSTALL_CODEC_REASON_OLD);	//installed codec needs an update
					}
					else
						askConvertOptions(l_selected);
				}
			}
		});
		
		//Converted
		btn_bottommenu4 = (Button) findViewById(R.id.video_browser_btn4);
		btn_bottommenu4.setText(this.getString(R.string.bottom_menu_converted));
		btn_bottommenu4.setWidth(l_btnWidth);
		// Converted lists history rows. It changes media_browser_load_option but not the static
		// last mode, so after recreation the screen reopens in the previous browse or list mode.
		btn_bottommenu4.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				btn_bottommenu2.setEnabled(true);
				btn_bottommenu2.setSelected(false);
				btn_bottommenu3.setEnabled(true);
				btn_bottommenu4.setEnabled(false);
				btn_bottommenu4.setSelected(true);
				btn_bottommenu5.setEnabled(true);
				btn_bottommenu5.setSelected(false);
				currentFocusedBtn = 4;
				media_browser_load_option = LOAD_MEDIA_TYPE_CONVERTED;	//set load type to converted
				loadMedia(media_browser_load_option);
			}
		});
		
		//Media List
		btn_bottommenu5 = (Button) findViewById(R.id.video_browser_btn5);
		btn_bottommenu5.setVisibility(View.VISIBLE);
		btn_bottommenu5.setText(R.string.bottom_menu_list);
		btn_bottommenu5.setWidth(l_btnWidth);
		// List resets force reload so the cached paths are read rather than rescanning storage;
		// only the refresh action forces a rescan.
		btn_bottommenu5.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				btn_bottommenu2.setEnabled(true);
				btn_bottommenu2.setSelected(false);
				btn_bottommenu3.setEnabled(true);
				btn_bottommenu4.setEnabled(true);
				btn_bottommenu4.setSelected(false);
				btn_bottommenu5.setEnabled(false);
				btn_bottommenu5.setSelected(true);
				
				currentFocusedBtn = 5;
				last_list_view_pos = 0;
				media_browser_load_option = LOAD_MEDIA_TYPE_LIST;	//set load type to media list
				last_media_browser_load_option = media_browser_load_option;
				media_browser_force_reload = false;
				loadMedia(media_browser_load_option);
			}
		});
		
        //init ads
		try{
			// Ads load only when checkIfShowAds returns 1, and any exception is logged, so an ad
			// failure does not stop the screen from starting.
			if (1 == KeyUtils.checkIfShowAds(mContext, false)){
				Log.i("VideoBrowser", "show ads");
				adView = (AdView) findViewById(R.id.video_browser_adView);
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);
			}
		}
		catch (Exception e){
			Log.e("VideoBrowser", "ads error, don't let it affect usage");
			if (e != null && e.getMessage() != null) Log.e("VideoBrowser", e.getMessage());
			if (e != null) e.printStackTrace();
		}
		
		// Restores the mode after recreation and marks its button. CONVERTED cannot come from the
		// static value, since only Browse and List store it.
		media_browser_load_option = last_media_browser_load_option; //for mainitain state during orientation change
		//disable the current button and enable other buttons
		if (LOAD_MEDIA_TYPE_CONVERTED != media_browser_load_option){
			if (media_browser_load_option == LOAD_MEDIA_TYPE_BROWSE){
				btn_bottommenu2.setEnabled(false);
				btn_bottommenu2.setSelected(true);
			}
			else if (LOAD_MEDIA_TYPE_LIST == media_browser_load_option){
				btn_bottommenu5.setEnabled(false);
				btn_bottommenu5.setSelected(true);
			}
		}
		
        //===set up progressBar related attributes
        clearLastOutput();
        
        // The output files were just cleared by clearLastOutput; the progress views are bound
        // next. Their visibility follows VideoBrowserBgService.mRunFFmpeg, so a conversion that
        // was running before the activity was recreated is still shown.
        progressBar = (ProgressBar) findViewById(R.id.video_browser_progress_bar);
        progressText1 = (TextView) findViewById(R.id.video_browser_progress_text1);
        progressText2 = (TextView) findViewById(R.id.video_browser_progress_text2);
        progressText3 = (TextView) findViewById(R.id.video_browser_progress_text3);
        progressText4 = (TextView) findViewById(R.id.video_browser_progress_text4);
        progressBtn = (ImageButton) findViewById(R.id.video_browser_cancel_btn);
        progressBtn.setBackgroundResource(R.drawable.section_header_cancel);
        progressBtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				askIfCancel();
			}
		});
        progressBar.setProgress(0);
        progressText1.setText("");
        progressText2.setText("");
        progressText3.setText("");
        progressText4.setText("");
        
        //if a ffmpeg command is still running, make the progress display on
        if (VideoBrowserBgService.mRunFFmpeg){
    		progressBar.setVisibility(View.VISIBLE);
            progressText1.setVisibility(View.VISIBLE); 
            progressText2.setVisibility(View.VISIBLE);
            progressText3.setVisibility(View.VISIBLE);
            progressText4.setVisibility(View.VISIBLE);
            progressBtn.setVisibility(View.VISIBLE);
    	}
        else{
        	progressBar.setVisibility(View.GONE);
            progressText1.setVisibility(View.GONE); 
            progressText2.setVisibility(View.GONE);
            progressText3.setVisibility(View.GONE);
            progressText4.setVisibility(View.GONE);
            progressBtn.setVisibility(View.GONE);
        }
        
    	// Tab order here is the mSelectedMenu order that MenuItemClickEventListener switches on: 0
    	// manage, 1 settings, 2 help, 3 ffmpeg.
    	TabMenu.MenuAdapter mMenuAdapter = new TabMenu.MenuAdapter(this, new String[] {
				getString(R.string.tabmenu_manage),
				getString(R.string.tabmenu_settings),
				getString(R.string.tabmenu_help), 
				getString(R.string.tabmenu_ffmpeg) }, 12,
				0xff000000, 0xff888888, 0xffffffff);
		
    	// Item order in each adapter is the position order MenuItemClickEventListener dispatches
    	// on, e.g. for manage: 0 move, 1 delete, 2 share.
    	mMenuItemAdapters[0] = new TabMenu.MenuItemAdapter(
				this,
				new String[] { getString(R.string.tabmenu_manage_move),
						getString(R.string.tabmenu_manage_delete),
						getString(R.string.tabmenu_manage_share) }, new int[] {
						R.drawable.tabmenu_move, R.drawable.tabmenu_delete,
						R.drawable.tabmenu_share }, 10, 0xffffffff);
		mMenuItemAdapters[1] = new TabMenu.MenuItemAdapter(
				this,
				new String[] { getString(R.string.tabmenu_settings_output),
						getString(R.string.tabmenu_settings_codec),
						getString(R.string.tabmenu_sub_language) },
				new int[] { R.drawable.tabmenu_export, R.drawable.tabmenu_sort,
						R.drawable.tabmenu_language }, 10, 0xffffffff);
		
		// When checkIfPro returns 1 the help tab has three items, so position 3 (get pro) cannot
		// be tapped; otherwise it has four.
		if (KeyUtils.checkIfPro(mContext, false) == 1){
			mMenuItemAdapters[2] = new TabMenu.MenuItemAdapter(
					this,
					new String[] { getString(R.string.tabmenu_help_rate),
							getString(R.string.tabmenu_help_feedback),
							getString(R.string.tabmenu_help_share)},
					new int[] { R.drawable.tabmenu_rate, R.drawable.tabmenu_feedback,
							R.drawable.tabmenu_share},
					10, 0xffffffff);
		}
		else{
			mMenuItemAdapters[2] = new TabMenu.MenuItemAdapter(
					this,
					new String[] { getString(R.string.tabmenu_help_rate),
							getString(R.string.tabmenu_help_feedback),
							getString(R.string.tabmenu_help_share), getString(R.string.tabmenu_help_getpro)},
					new int[] { R.drawable.tabmenu_rate, R.drawable.tabmenu_feedback,
							R.drawable.tabmenu_share, R.drawable.tabmenu_getpro},
					10, 0xffffffff);
		}
		
		mMenuItemAdapters[3] = new TabMenu.MenuItemAdapter(
				this,
				new String[] { getString(R.string.tabmenu_ffmpeg_interface),
						getString(R.string.tabmenu_ffmpeg_license) },
				new int[] { R.drawable.tabmenu_ffmpeg, R.drawable.tabmenu_info }, 10, 0xffffffff);

    	// Built after all item adapters exist; tab 0 is shown first.
    	mTabMenu = new TabMenu(this, new MenuClickEventListener(), new MenuItemClickEventListener(), mMenuAdapter, 0xff000000, R.style.PopupAnimation);
		mTabMenu.update();
		mTabMenu.setMenuSelected(0);
		mTabMenu.setMenuItemAdapter(mMenuItemAdapters[0]);
		
		
		AppRater.app_launched(this);
		TutDialog.app_launched(this);
        
		//init loading
		if (EnvUtils.is_external_storage_available())
			loadMedia(media_browser_load_option);
		else {
			disableButtons();	//disable buttons to avoid operation on media lists
			Toast.makeText(mContext, "No external storage available, please make sure your external storage is properly inserted!", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Sort opens the top-right menu. Home goes up one folder in BROWSE mode, keeping the scroll
	 * position, and otherwise finishes the activity. Refresh forces a rescan. List toggles the tab
	 * menu unless storage problems disabled it. Other items go to super.
	 */
	public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {
        switch (item.getItemId()) {
            case R.id.action_bar_sort:
                createTopRightMenu(item.getItemView());
                return true;
            case R.id.action_bar_home:
            	if (media_browser_load_option == LOAD_MEDIA_TYPE_BROWSE && currentDirectory != null && currentDirectory.getParent() != null){
            		mIfKeepPos = true;
            		browseTo(currentDirectory.getParentFile());
            	}
                else
                finish();
                return true;
            case R.id.action_bar_refresh:
            	// Kept so onPostExecute can stop this item's loading indicator after the forced
            	// reload.
            	loaderItem = (LoaderActionBarItem) item;
            	media_browser_force_reload = true;
				loadMedia(media_browser_load_option);
				return true;
            case R.id.action_bar_list:
            	if (mTabMenu != null && !g_disableMenu){
                    if (mTabMenu.isShowing()) {
        				try {
        					mTabMenu.dismiss();
        				} catch (Exception e) {
        					if (e != null && e.getMessage() != null) Log.e("VideoBrowser", e.getMessage());
        					if (e != null) e.printStackTrace();
        				}
                    } else {
                        mTabMenu.showAtLocation(findViewById(R.id.video_browser_tab_menu), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
            	}
                return true;
        }
        return super.onHandleActionBarItemClick(item, position);
    }
	
    /**Ask the user to download or update the codec, or to get the new converter app
    * 
    */
   private void askInstallCodec(int state){
   	// The new-app text is added only on API 16 and up when that package is missing; the dialog
   	// then gets a second button for it.
   	boolean askDownloadNewApp = false;
   	if ((!isPackageInstalled(NEW_APP_PACKAGE, this)) && (EnvUtils.VERSION >= Build.VERSION_CODES.JELLY_BEAN))
   		askDownloadNewApp = true;
   	
   	String lText = "";
   	if (askDownloadNewApp)
   		lText = "You device supports Video Converter Android v2, the next generation of video converter with better UI and faster speed. Click New Converter button to get it.\n\nIf you want to stick with Video Converter Android v1, please download the codec.\n\n";
   	// Index 0 of the returned pair is opened as a URI by the download button, and index 1 is shown
   	// to the user as the codec name.
   	final String[] path = CPUUtils.getCPUUtils(mContext).getBestLibMarketUrl();
   	// For any other state the message holds at most the new converter text, which may
   	// be empty.
   	if (state == INSTALL_CODEC_REASON_NOT_EXIST){
   		lText += "The best codec detected for your device is " + path[1] + ". Please download it in order to use the app.\n";
   	}
   	else if (state == INSTALL_CODEC_REASON_OLD){
   		lText += "The codec installed is not compatible with the new version, please update.\nIf the update is not available now, please check again a few hours later.";
   	}
   	
   	
   	DialogInterface.OnClickListener getCodecButtonListener = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface arg0, int arg1) {
			Uri uri = Uri.parse(path[0]);
			Intent intent = new Intent(Intent.ACTION_VIEW,uri);
			try {
				startActivity(intent);	
			} catch (ActivityNotFoundException e){
				e.printStackTrace();
				Toast.makeText(mContext, "Please download the proper codec from Google Play", Toast.LENGTH_LONG).show();
			}
			
			
		}
   	}; 
   	 
   	DialogInterface.OnClickListener newAppListener = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface arg0, int arg1) {
			try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + NEW_APP_PACKAGE));
                startActivity(intent);
			}
			catch (ActivityNotFoundException e){
				e.printStackTrace();
				Toast.makeText(mContext, "Please search for sampledev123 at Google Play and download the new converter app", Toast.LENGTH_LONG).show();
			}
		}
   	};
   	
       	
   	// build dialog
   	AlertDialog.Builder builder = new AlertDialog.Builder(this);
   	builder.setMessage(lText)
   			.setCancelable(true);
   	// With the new-app offer the positive button downloads the codec and the negative one opens
   	// the new app; without it a single OK downloads the codec.
   	if (askDownloadNewApp)	{
   		builder.setPositiveButton("Download Codec", getCodecButtonListener);
		builder.setNegativeButton("New Converter", newAppListener);
   	}

   	else
   		builder.setPositiveButton("OK", getCodecButtonListener);

   	AlertDialog alert = builder.create();
   	alert.show();
   }
	
	/**
	 * Confirms cancelling a running conversion. The positive button keeps it going; the neutral
	 * one sends ACTION_STOP_ONE and the negative one ACTION_STOP to VideoBrowserBgService through
	 * startService.
	 */
	private void askIfCancel()
	{
		DialogInterface.OnClickListener noButtonListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {	
				//do nothing
			}
		};
		DialogInterface.OnClickListener yesButtonListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {		
				Intent l_intent = new Intent(mContext, VideoBrowserBgService.class);
				l_intent.putExtra(VideoBrowserBgService.ACTION, VideoBrowserBgService.ACTION_STOP_ONE);
				startService(l_intent);
			}
		};
		DialogInterface.OnClickListener yesAllButtonListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {		
				Intent l_intent = new Intent(mContext, VideoBrowserBgService.class);
				l_intent.putExtra(VideoBrowserBgService.ACTION, VideoBrowserBgService.ACTION_STOP);
				startService(l_intent);
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(this.getString(R.string.video_browser_askifcancel_dialog_msg))
		.setIcon(android.R.drawable.ic_dialog_alert)
		.setTitle(this.getString(R.string.video_browser_askifcancel_dialog_title))  //set the title
		.setCancelable(true)
		.setPositiveButton(this.getString(R.string.video_browser_askifcancel_dialog_pos), noButtonListener)
		.setNeutralButton(this.getString(R.string.video_browser_askifcancel_dialog_neu), yesButtonListener)
		.setNegativeButton(this.getString(R.string.video_browser_askifcancel_dialog_neg), yesAllButtonListener);
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Paths of selected rows with media type 1. getText holds the full path, because the loaders
	 * build rows from File.getPath().
	 */
	private List<String> getFilePathSelected()
	{
		List<String> pathList = new ArrayList<String>();
		int lSize = mSelected.size();
		for (int i = 0; i < lSize; ++i)
		{
			if (mSelected.get(i).booleanValue()
					&& VideoBrowser.displayEntries.get(i).getMediaType() == 1)
				pathList.add(displayEntries.get(i).getText());
		}
		return pathList;
	}

	/**
	 * Selected rows with media type 2, as the CONVERTED loader builds them, paired with their
	 * record id and converted file path.
	 */
	private List<ConvertedHistoryRecord> getHistoryIdSelected()
	{
		List<ConvertedHistoryRecord> idList = new ArrayList<ConvertedHistoryRecord>();
		int lSize = mSelected.size();
		for (int i = 0; i < lSize; ++i)
		{
			if (mSelected.get(i).booleanValue()
					&& VideoBrowser.displayEntries.get(i).getMediaType() == 2)
				idList.add(new ConvertedHistoryRecord(displayEntries.get(i).getRid(), displayEntries.get(i).getText()));
		}
		return idList;
	}

	/**
	 * Non-cancelable dialog with one button; kept in infoAlert so onStop can dismiss it.
	 */
	private void displayInfo(String title, String msg)
	{
		DialogInterface.OnClickListener yesButtonListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {		
				//do nothing
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(msg)
		.setIcon(android.R.drawable.ic_dialog_info)
		.setTitle(title)  //set the title
		.setCancelable(false)
		.setPositiveButton(this.getString(R.string.got_it), yesButtonListener);
		infoAlert = builder.create();
		infoAlert.show();
	}
	
	/**
	 * Captures the selection for the current mode, then opens the folder picker. An empty
	 * selection shows a hint instead. The move itself starts in onActivityResult.
	 */
	private void handleMove()
	{
		int lSize = 0;
		if (this.media_browser_load_option == LOAD_MEDIA_TYPE_BROWSE
				|| LOAD_MEDIA_TYPE_LIST == this.media_browser_load_option)
		{
			mMoveFilePathList = getFilePathSelected();
			lSize = mMoveFilePathList.size();			
		}
		else if (LOAD_MEDIA_TYPE_CONVERTED == this.media_browser_load_option)
		{
			mMoveHistoryList = getHistoryIdSelected();
			lSize = mMoveHistoryList.size();
		}
		
		if (lSize == 0)
		{
			displayInfo(this.getString(R.string.video_browser_displayinfo_move_title), 
					this.getString(R.string.video_browser_displayinfo_move_msg));
			return;
		}
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), FolderBrowser.class);
		// REQUEST_MOVE_DEST identifies this folder pick when its result comes back;
		// mMoveFilePathList or mMoveHistoryList keeps the selection made here.
		startActivityForResult(intent, REQUEST_MOVE_DEST);
	}

	/**
	 * Captures the selection, then asks for confirmation with a count. Example: lSize 1 uses the
	 * singular string and 3 the plural. In CONVERTED mode a note is appended to the message.
	 */
	private void handleDelete()
	{
		int lSize = 0;
		if (this.media_browser_load_option == LOAD_MEDIA_TYPE_BROWSE
				|| LOAD_MEDIA_TYPE_LIST == this.media_browser_load_option)
		{
			deleteFilePathList = getFilePathSelected();
			lSize = deleteFilePathList.size();			
		}
		else if (this.media_browser_load_option == LOAD_MEDIA_TYPE_CONVERTED)
		{
			deleteIdList = getHistoryIdSelected();
			lSize = deleteIdList.size();
		}
		
		if (lSize == 0)
		{
			displayInfo(this.getString(R.string.video_browser_displayinfo_delete_title), 
					this.getString(R.string.video_browser_displayinfo_delete_msg));
			return;
		}
		// confirmation before deleting
		DialogInterface.OnClickListener yesButtonListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				// mDeleteTask stays set until the task's onPostExecute, so a confirmation while a
				// delete runs starts nothing.
				if (mDeleteTask == null)
				{
					mDeleteTask = new deleteVideoTask();
					mDeleteTask.execute();                        	
				}
			}
		};
		DialogInterface.OnClickListener noButtonListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {		
				//do nothing
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		StringBuffer strBuf = new StringBuffer();
		if (this.media_browser_load_option == LOAD_MEDIA_TYPE_BROWSE
				|| LOAD_MEDIA_TYPE_LIST == this.media_browser_load_option)
			strBuf.append(this.getString(R.string.video_browser_delete_video_msg)).append(lSize)
			.append(lSize == 1? 
					this.getString(R.string.video_browser_delete_video_msg_video):
						this.getString(R.string.video_browser_delete_video_msg_video_plural));
		else if (LOAD_MEDIA_TYPE_CONVERTED == this.media_browser_load_option)
		{
			strBuf.append(this.getString(R.string.video_browser_delete_video_msg)).append(lSize)
			.append(lSize == 1? 
					this.getString(R.string.video_browser_delete_converted_video):
						this.getString(R.string.video_browser_delete_converted_video_plural));
			strBuf.append(this.getString(R.string.video_browser_delete_video_note));
		}
		builder.setMessage(strBuf.toString())
		.setCancelable(false)
		.setPositiveButton(this.getString(R.string.button_yes), yesButtonListener)
		.setNegativeButton(this.getString(R.string.button_no), noButtonListener);
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Sends every selected file at once with ACTION_SEND_MULTIPLE; history rows use their
	 * converted file path. lSize was taken from the list filled for the current mode, so the loop
	 * reads that same list.
	 */
	private void handleManageShare()
	{
		int lSize = 0;
		if (this.media_browser_load_option == LOAD_MEDIA_TYPE_BROWSE
				|| LOAD_MEDIA_TYPE_LIST == this.media_browser_load_option)
		{
			mShareFilePathList = getFilePathSelected();
			lSize = mShareFilePathList.size();			
		}
		else if (LOAD_MEDIA_TYPE_CONVERTED == this.media_browser_load_option)
		{
			mShareHistoryList = getHistoryIdSelected();
			lSize = mShareHistoryList.size();
		}
		
		if (lSize == 0)
		{
			displayInfo(this.getString(R.string.video_browser_displayinfo_share_title), 
					this.getString(R.string.video_browser_displayinfo_share_msg));
			return;
		}
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND_MULTIPLE);
		intent.setType("video/*");	
		ArrayList<Uri> l_uris = new ArrayList<Uri>();
		for (int i = 0; i < lSize; ++i)
		{
			Uri l_fileUri = null;
			if (this.media_browser_load_option == LOAD_MEDIA_TYPE_BROWSE
					|| LOAD_MEDIA_TYPE_LIST == this.media_browser_load_option)
				l_fileUri = Uri.fromFile(new File(mShareFilePathList.get(i)));
			else if (LOAD_MEDIA_TYPE_CONVERTED == this.media_browser_load_option)
			{
				l_fileUri = Uri.fromFile(new File(mShareHistoryList.get(i).convertedName));
			}
			l_uris.add(l_fileUri);
		}
		intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, l_uris);		
		String msg = this.getString(R.string.video_browser_share_video_msg);
		try {
			this.startActivity(Intent.createChooser(intent, msg));
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(this, this.getString(R.string.video_browser_share_video_no_program), Toast.LENGTH_SHORT).show();
			if (ex != null && ex.getMessage() != null)
				Log.e("VideoBrowser", ex.getMessage());
			if (ex != null)
				ex.printStackTrace();
		}
	}

	/**
	 * Shares one file; both mode branches build the same file URI.
	 */
	private void shareSingleFile(File pFile) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.setType("video/*");
		Uri l_fileUri = null;
		if (this.media_browser_load_option == LOAD_MEDIA_TYPE_BROWSE
				|| LOAD_MEDIA_TYPE_LIST == this.media_browser_load_option)
			l_fileUri = Uri.fromFile(pFile);
		else if (LOAD_MEDIA_TYPE_CONVERTED == this.media_browser_load_option)
			l_fileUri = Uri.fromFile(pFile);
		intent.putExtra(Intent.EXTRA_STREAM, l_fileUri);
		String msg = this.getString(R.string.video_browser_share_video_msg);
		try {
			this.startActivity(Intent.createChooser(intent, msg));
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(this, this.getString(R.string.video_browser_share_video_no_program), Toast.LENGTH_SHORT).show();
			if (ex != null && ex.getMessage() != null)
				Log.e("VideoBrowser", ex.getMessage());
			if (ex != null)
				ex.printStackTrace();
		}
	}
	
	private void handleOutput()
	{
		Intent l_intent = new Intent();
		l_intent.setClass(mContext, SettingsConfig.class);
		startActivity(l_intent);
	}
	
	/**
	 * Offers two codec checks: option 0 asks whether the best codec for this device is installed,
	 * option 1 runs the extensive check for the current codec version. Results other than CODEC_OK
	 * lead to askInstallCodec.
	 */
	private void handleCodec()
	{
		final CharSequence [] VIEW_OPTIONS=
			{
				this.getString(R.string.video_browser_codec_get_best), 
				this.getString(R.string.video_browser_codec_check_valid)
			};
		AlertDialog.Builder l_builder = new AlertDialog.Builder(this);
		l_builder.setTitle(this.getString(R.string.video_browser_dialog_title));
		int lOption = 0;
		l_builder.setSingleChoiceItems(VIEW_OPTIONS, lOption, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
		        try {
		        	dialog.dismiss();
		        }
		        catch (Exception e) {
		        	if (e != null && e.getMessage() != null)
		        		Log.e("VideoBrowser", e.getMessage());
		        	if (e != null)
		        		e.printStackTrace();
		        }
		        switch (which)
		        {
		        case 0:
		        {
		        	int libCheckRv = CPUUtils.getCPUUtils(mContext).ifBestLibExist(mContext);
		        	// CODEC_OK means installed; CODEC_OLD asks for an update, and any other value
		        	// asks for a download.
		        	if (libCheckRv == CPUUtils.CODEC_OK)
		        		Toast.makeText(mContext, getString(R.string.video_browser_codec_installed), Toast.LENGTH_SHORT).show();
		        	else if (libCheckRv == CPUUtils.CODEC_OLD)
		        		askInstallCodec(INSTALL_CODEC_REASON_OLD);
		        	else
		        		askInstallCodec(INSTALL_CODEC_REASON_NOT_EXIST);
		        	
		        	break;
		        }
		        case 1:
		        {	
		        	// Same outcome mapping as option 0: CODEC_OK gives a toast, CODEC_OLD asks for
		        	// an update, anything else asks for a download.
		        	int libCheckRv = CPUUtils.getCPUUtils(mContext).ifLibExistExtensive(
		        			mContext, CPUUtils.CUR_CODEC_VERSION_CODE);
		        	if (libCheckRv == CPUUtils.CODEC_OK)
		        		Toast.makeText(mContext, getString(R.string.video_browser_current_codec_installed), Toast.LENGTH_SHORT).show();
		        	else if (libCheckRv == CPUUtils.CODEC_OLD)
		        		askInstallCodec(INSTALL_CODEC_REASON_OLD);
		        	else
		        		askInstallCodec(INSTALL_CODEC_REASON_NOT_EXIST);
		        	break;
		        }
		        }
			}
		});
		viewChoiceDialog = l_builder.create();
		viewChoiceDialog.show();
	}
	
	private void handleLanguage()
	{
		final CharSequence[] VIEW_OPTIONS ={"English", "中文（简体）"};
		AlertDialog.Builder l_builder = new AlertDialog.Builder(this);
		l_builder.setTitle(this.getString(R.string.video_browser_dialog_title));
		int lOption = 0;
		// Preselects the stored language: "en" gives 0, "zh_CN" gives 1, and any other stored
		// value leaves 0.
		if (LanguageSettingsStatic.getAppLocale(mContext).compareTo(
				Locale.ENGLISH.toString()) == 0)
			lOption = 0;
		else if (LanguageSettingsStatic.getAppLocale(mContext).compareTo(
				Locale.SIMPLIFIED_CHINESE.toString()) == 0)
			lOption = 1;
		l_builder.setSingleChoiceItems(VIEW_OPTIONS, lOption, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
		        try {
		        	dialog.dismiss();
		        }
		        catch (Exception e) {
		        	if (e != null && e.getMessage() != null)
		        		Log.e("VideoBrowser", e.getMessage());
		        	if (e != null)
		        		e.printStackTrace();
		        }
		        // A fresh Configuration carries only the new locale into updateConfiguration. The
		        // choice is saved so onCreate applies it on later starts; text already on screen
		        // is not rebuilt here.
		        Configuration config = new Configuration();
		        switch (which)
		        {
		        case 0:
		        {
		        	Locale.setDefault(Locale.ENGLISH);
		        	config.locale = Locale.ENGLISH;
		        	getBaseContext().getResources().updateConfiguration(config, 
		                    getBaseContext().getResources().getDisplayMetrics());
		            LanguageSettingsStatic.setAppLocale(mContext,
		            		Locale.ENGLISH.toString());
		        }
		        break;
		        case 1:
		        {
		        	Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
		         	config.locale = Locale.SIMPLIFIED_CHINESE;
		         	getBaseContext().getResources().updateConfiguration(config, 
		                     getBaseContext().getResources().getDisplayMetrics());
		            LanguageSettingsStatic.setAppLocale(mContext,
		            		Locale.SIMPLIFIED_CHINESE.toString());		            
		       }
		       break;
		       default:
		        	break;
		        }
		        Toast.makeText(mContext, getString(R.string.video_browser_language_toast), Toast.LENGTH_LONG).show();
			}
		});
		AlertDialog viewChoiceDialog = l_builder.create();
		viewChoiceDialog.show();
	}
	
	/**
	 * Opens this app's store page through a market URI.
	 */
	private void handleRate()
	{
		String marketUrl = "market://details?id=roman10.media.converter";
		Uri uri = Uri.parse(marketUrl);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);		
	}
	
	/**
	 * Shares a short text about the app through a chooser.
	 */
	private void handleShare()
	{
        final Intent l_shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        l_shareIntent.setType("text/plain");
        
        String l_title = getString(R.string.video_browser_share_app_title);
        String l_content = getString(R.string.video_browser_share_app_content);
        l_shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, l_title);
        l_shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, l_content);
        startActivity(Intent.createChooser(l_shareIntent, getString(R.string.video_browser_share_app_intent_title)));
	}
	
	/**
	 * When checkIfPro does not return 1, opens the store page of the key package; otherwise
	 * explains in a dialog.
	 */
	private void handleGetPro()
	{
		if (KeyUtils.checkIfPro(mContext, true) != 1)
		{
			Uri uri = Uri.parse("market://details?id=roman10.media.amckey");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);		
		}
		else
		{
			displayInfo(this.getString(R.string.video_browser_displayinfo_getpro_title), 
					this.getString(R.string.video_browser_displayinfo_getpro_msg));
		}
	}
	
	/**
	 * Three options: 0 and 1 open an email composer with a fixed subject and body for a feature
	 * request or a bug report, and 2 opens FailureDiagnoseDialog.
	 */
	private void handleFeedback()
	{
		final CharSequence[] VIEW_OPTIONS ={this.getString(R.string.video_browser_feedback_feature), this.getString(R.string.video_browser_feedback_bug), 
				this.getString(R.string.video_browser_feedback_fail)};
		AlertDialog.Builder l_builder = new AlertDialog.Builder(this);
		l_builder.setTitle(this.getString(R.string.video_browser_dialog_title));
		l_builder.setSingleChoiceItems(VIEW_OPTIONS, 0, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
		        try {
		        	dialog.dismiss();
		        }
		        catch (Exception e) {
		        	if (e != null && e.getMessage() != null)
		        		Log.e("VideoBrowser", e.getMessage());
		        	if (e != null)
		        		e.printStackTrace();
		        }
		        switch (which)
		        {
		        case 0:
		        {
		        	final Intent l_emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		        	l_emailIntent.setType("plain/text");
		        	String l_content = getString(R.string.video_browser_feedback_feature_content);
			        l_emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "feedback@example.com" });
			        l_emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "andcon 1.5: Request a Feature");
			        l_emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, l_content);
		            startActivity(l_emailIntent);
		            break;
		        }
		        case 1:
		        {
		        	final Intent l_emailBugIntent = new Intent(android.content.Intent.ACTION_SEND);
		        	l_emailBugIntent.setType("plain/text");
		        	String l_bugContent = getString(R.string.video_browser_feedback_bug_content);
		        	l_emailBugIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "feedback@example.com" });
		        	l_emailBugIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "andcon 1.5: Report a Bug");
		        	l_emailBugIntent.putExtra(android.content.Intent.EXTRA_TEXT, l_bugContent);
		            startActivity(l_emailBugIntent);
		            break;
		        }
		        case 2:
		        {
		        	Intent lFailIntent = new Intent(mContext, FailureDiagnoseDialog.class);
		        	startActivity(lFailIntent);
		       }
		       break;
		       default:
		        	break;
		        }
			}
		});
		AlertDialog viewChoiceDialog = l_builder.create();
		viewChoiceDialog.show();
	}
	
	/**
	 * Refuses to open the command screen while a conversion runs, and explains why in a dialog.
	 */
	private void handleFFmpeg()
	{
		if (VideoBrowserBgService.mRunFFmpeg)
		{
			displayInfo(this.getString(R.string.video_browser_displayinfo_ffmpeg_title), 
					this.getString(R.string.video_browser_displayinfo_ffmpeg_msg));			
		}
		else
		{
			Intent lIntent = new Intent();
			lIntent.setClass(mContext, FFmpegInterface.class);
			startActivity(lIntent);
		}
	}
	
	private void handleLicense()
	{
		displayInfo(this.getString(R.string.video_browser_displayinfo_license_title), 
				this.getString(R.string.video_browser_displayinfo_license_msg));	
	}
	
	/**
	 * Refuses while a conversion runs. Otherwise rebuilds the input list from selected rows of
	 * media type 1, the same filter the Convert button counted, clears old outputs and opens the
	 * options screen.
	 */
	private void askConvertOptions(int _numOfSelected){
		if(VideoBrowserBgService.mRunFFmpeg){
			Toast.makeText(mContext, getString(R.string.video_browser_convert_options_wait), Toast.LENGTH_LONG).show();
			return;
		}
		mInputFilePathList.clear();
		mOutputFilePathList.clear();
		int lSize = mSelected.size();
		for(int i = 0; i<lSize; i++){
			if(mSelected.get(i) && displayEntries.get(i).getMediaType() == 1){
				mInputFilePathList.add(displayEntries.get(i).getText());
			}
		}
		
		Intent lIntent = new Intent();
		lIntent.setClass(mContext, ConvertOptions.class);
		lIntent.putStringArrayListExtra(ConvertOptions.CONVERT_FILE_LIST, mInputFilePathList);
		
		// REQUEST_CONVERT_OPTIONS returns to onActivityResult with the chosen options.
		startActivityForResult(lIntent, REQUEST_CONVERT_OPTIONS);
	}
	
	/**
	 * Confirmation shown when target-size conversion had to split files; Yes starts the service,
	 * and No leaves the prepared commands unused.
	 */
	private void askIfStartVideoBrowserBgService(){
		DialogInterface.OnClickListener yesButtonListener = new DialogInterface.OnClickListener() {
			 public void onClick(DialogInterface arg0, int arg1) {
				 startVideoBrowserBgService();
		     }
		 };
		 
		
		 DialogInterface.OnClickListener noButtonListener = new DialogInterface.OnClickListener() {
			 public void onClick(DialogInterface arg0, int arg1) {
				 //do nothing
		     }
		 };
		 		
		 AlertDialog.Builder builder = new AlertDialog.Builder(this);
		 builder.setMessage(getString(R.string.video_browser_if_start_bg_msg) )
			.setCancelable(false)
			.setPositiveButton(getString(R.string.button_yes), yesButtonListener)
			.setNegativeButton(getString(R.string.button_no), noButtonListener);
		 AlertDialog ifConvertAlert = builder.create();
		 ifConvertAlert.show();
	}
	
	/**
	 * Shows the progress area, resets the batch counters and sends ACTION_START with the input
	 * list, mode and time window. The commands themselves are not in the intent; they stay in the
	 * static lists.
	 */
	private void startVideoBrowserBgService(){
		
		// start the progress bar
		progressBar.setVisibility(View.VISIBLE);
		progressText1.setVisibility(View.VISIBLE);
		progressText2.setVisibility(View.VISIBLE);
		progressText3.setVisibility(View.VISIBLE);
		progressText4.setVisibility(View.VISIBLE);
		
		progressBtn.setVisibility(View.VISIBLE);

		progressBar.setProgress(0);
		progressText1.setText("");
		progressText2.setText("");
		
		// Example: three inputs give part1 + "3" + the plural word + "..."; one input uses the
		// singular word.
		progressText3.setText(getString(R.string.video_browser_if_start_bg_msg_part1) + mInputFilePathList.size() + ((mInputFilePathList.size()==1)?(getString(R.string.video_browser_if_start_bg_msg_part2)):(getString(R.string.video_browser_if_start_bg_msg_part2_plural))) + "...");
		progressText4.setText("");

		Log.i("VideoBrowser","start VideoBrowserBgVideo service");

		mCurrentVideo = 0;
		mfailed = 0;
		msuccess = 0;
		minterrupted = 0;
				
		Intent lIntent = new Intent(mContext, VideoBrowserBgService.class);
		if(mInputFilePathList.size() == 0){
			Log.e("VideoBrowser", "mInputFilePathList size zero");
		}
		lIntent.putStringArrayListExtra(ConvertOptions.CONVERT_FILE_LIST, mInputFilePathList);
		
		lIntent.putExtra(VideoBrowserBgService.ACTION, VideoBrowserBgService.ACTION_START);
		
		lIntent.putExtra(VideoBrowserBgService.CONVERSION_MODE, convertMode);
		lIntent.putExtra(VideoBrowserBgService.CONVERSION_STIMES, mSTimeS);
		lIntent.putExtra(VideoBrowserBgService.CONVERSION_ETIMES, mETimeS);
	
		startService(lIntent);	
	}
	
	/**
	 * Starts preparation only when no task is pending; prepareTask is cleared in onPostExecute or
	 * when library loading fails.
	 */
	private void convertSelectedVideo(){
		//prepare the conversion in the background
		if(prepareTask == null){
			prepareTask = new PrepareDecodingTask();
			prepareTask.execute();		
		}
	}
	
	/**
	 * Parses "HH:MM:SS" by fixed character positions, so both strings must have exactly that
	 * shape. An end time of "00:00:00" means no end and returns null. In that case mSTimeS is the
	 * start and mETimeS is 0, to the end.
	 */
	private String getConvertDuration(String stime, String etime){
		String dtime = null;
		if(etime.equals("00:00:00")){
			dtime = null;
			// Example: "00:01:30" gives 0*3600 + 1*60 + 30 = 90 seconds.
			mSTimeS = Integer.valueOf(stime.substring(0, 2))*3600+Integer.valueOf(stime.substring(3, 5))*60+Integer.valueOf(stime.substring(6));
			mETimeS = 0;
		}else{
			int sh, sm, ss;
			int eh, em, es;
			sh = Integer.valueOf(stime.substring(0, 2));
			sm = Integer.valueOf(stime.substring(3, 5));
			ss = Integer.valueOf(stime.substring(6));
			eh = Integer.valueOf(etime.substring(0, 2));
			em = Integer.valueOf(etime.substring(3, 5));
			es = Integer.valueOf(etime.substring(6));
			
			mSTimeS = sh*3600+sm*60+ss;
			mETimeS = eh*3600+em*60+es;
			
			// Example: start "00:01:30" (90 s) and end "00:05:00" (300 s) give 210 s, split into 0
			// h, 3 min and 30 s and formatted as "00:03:30". An end at or before the start gives
			// "00:00:00", which PrepareDecodingTask treats as a whole-file conversion.
			int sdiff = mETimeS-mSTimeS;
			if(sdiff<=0){
				dtime = "00:00:00";
			}else{
				sh = sdiff / 3600;
				sdiff = sdiff % 3600;
				sm = sdiff / 60;
				ss = sdiff % 60;
				
				// Clears the shared buffer so toString returns only this result.
				fStrBuilder.setLength(0);
				dtime = formatter.format("%02d:%02d:%02d", sh, sm, ss).toString();
			}
	
		}
		
		return dtime;
	}
	
	/**
	 * Handles both requests started from this activity. A RESULT_OK intent must be non-null, since
	 * its extras are read without a check.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		//if nothing is returned, do nothing
		switch (requestCode) {
			case REQUEST_CONVERT_OPTIONS:
				if (resultCode == Activity.RESULT_OK) {
					Bundle extras = intent.getExtras();
					if(extras != null){
						// Each mode reads only the options its builder uses: 3 reads all video and
						// audio fields, 1 adds the target size but no video bitrate, 2 reads
						// container, codec, frame rate, resolution and audio codec, 4 reads audio
						// only, and 0 reads none.
						this.convertMode = extras.getInt("CONVERT_MODE", 0);
						Log.e("VideoBrowser","conversion mode: "+this.convertMode);
						this.selectedFolderPath = extras.getString("CONVERT_FOLDER");	
						if(this.convertMode == 3){			
							this.selectedContainer = extras.getInt("CONVERT_CONTAINER", 0);
			        		this.selectedCodec = intent.getStringExtra("CONVERT_CODEC");
			        		this.selectedFr = intent.getStringExtra("CONVERT_FPS");
			        		this.selectedRes = intent.getStringExtra("CONVERT_RESOLUTION");
			        		this.selectedVb = intent.getStringExtra("CONVERT_VBITRATE");
			        		this.selectedAudioCodec = intent.getIntExtra("CONVERT_AUDIO_CODEC", 0);
			        		this.selectedAr = intent.getStringExtra("CONVERT_AR");
			        		this.selectedAb = intent.getStringExtra("CONVERT_AB");
			        		this.selectedAbValue = intent.getIntExtra("CONVERT_AB_VALUE", 128);
							
						}else if(this.convertMode == 1){
							this.selectedTargetSize = intent.getFloatExtra("CONVERT_TARGET_SIZE", 10);
							this.selectedContainer = extras.getInt("CONVERT_CONTAINER", 0);
			        		this.selectedCodec = intent.getStringExtra("CONVERT_CODEC");
			        		this.selectedFr = intent.getStringExtra("CONVERT_FPS");
			        		this.selectedRes = intent.getStringExtra("CONVERT_RESOLUTION");
			        		this.selectedAudioCodec = intent.getIntExtra("CONVERT_AUDIO_CODEC", 0);
			        		this.selectedAr = intent.getStringExtra("CONVERT_AR");
			        		this.selectedAb = intent.getStringExtra("CONVERT_AB");
			        		this.selectedAbValue = intent.getIntExtra("CONVERT_AB_VALUE", 128);
						}else if(this.convertMode == 2){
							this.selectedContainer = extras.getInt("CONVERT_CONTAINER", 0);
							this.selectedCodec = intent.getStringExtra("CONVERT_CODEC");
			        		this.selectedFr = intent.getStringExtra("CONVERT_FPS");
			        		this.selectedRes = intent.getStringExtra("CONVERT_RESOLUTION");
			        		this.selectedAudioCodec = intent.getIntExtra("CONVERT_AUDIO_CODEC", 0);
			        	}else if(this.convertMode == 4){
			        		this.selectedAudioCodec = intent.getIntExtra("CONVERT_AUDIO_CODEC", 0);
			        		this.selectedAb = intent.getStringExtra("CONVERT_AB");
			        		this.selectedAbValue = intent.getIntExtra("CONVERT_AB_VALUE", 128);
		        			this.selectedAr = intent.getStringExtra("CONVERT_AR");	        			
			        	}			
										
						//grasp the start time and end time
						this.selectedSTime = intent.getStringExtra("CONVERT_STIME");
						// Start and end are read for every mode; getConvertDuration also sets
						// mSTimeS and mETimeS, and returns null for an open end.
						this.selectedETime = intent.getStringExtra("CONVERT_ETIME");
						this.selectedDTime = this.getConvertDuration(this.selectedSTime, this.selectedETime);
					}					
					
					// Preparation runs on RESULT_OK whether or not extras were present.
					convertSelectedVideo();
				} 
				break;
			case REQUEST_MOVE_DEST:
				if (resultCode == Activity.RESULT_OK) {
					// The move request carries the destination folder. A trailing "/" is added so
					// file names can be appended directly.
					mMoveDestPath = intent.getStringExtra("selectedfolder") + "/";
					
					if(mMoveTask == null){
			    		mMoveTask = new MoveVideoTask();
			    		mMoveTask.execute();		
			    	}	
				} 
				break;
			
			default:
				break;
		}
	}
	
	public void refreshUI(){		
		// Recomputes button widths so a rotation gets the new screen width.
		int l_btnWidth = getWindowManager().getDefaultDisplay().getWidth() / 4;
		btn_bottommenu2.setWidth(l_btnWidth);
		btn_bottommenu3.setMaxWidth(l_btnWidth);
		btn_bottommenu4.setWidth(l_btnWidth);
		btn_bottommenu5.setWidth(l_btnWidth);
		
		
		//sorting the result
		int lSortOption = SettingsStatic.getSortOption(mContext);
		// mSelected is index-matched to displayEntries, so the flags follow their entries.
		List<IconifiedTextSelected> lSelectedEntries = new ArrayList<IconifiedTextSelected>();
		// Keeps selections attached to their entries while sorting: the selected objects are
		// collected first, then each position's flag is set by whether its entry is in that list.
		// If sorting swaps two rows, their flags swap too. Sort option 0 is ascending, 1
		// descending, and any other value keeps the order.
		for(int i = 0; i < mSelected.size(); i++){
			if(mSelected.get(i)) lSelectedEntries.add(displayEntries.get(i));
		}
		if(lSortOption == 0){
			SortingUtilsStatic.sortRecordsByAZAsc(displayEntries);
		}else if(lSortOption == 1){
			SortingUtilsStatic.sortRecordsByAZDesc(displayEntries);
		}
		for(int i = 0; i < mSelected.size(); i++){
			mSelected.set(i, lSelectedEntries.contains(displayEntries.get(i)));
		}
	
		// A new adapter over the same static list, plus the scroll listener, so the list redraws
		// in the new order.
		SlowAdapter itla = new SlowAdapter(this);
		itla.setListItems(displayEntries);
		setListAdapter(itla);
		getListView().setOnScrollListener(this);
		
		// Fast scroll is turned on only above 30 rows.
		int l_size = displayEntries.size();
		try{
			if(l_size > 30){
				getListView().setFastScrollEnabled(true);
			}else{
				getListView().setFastScrollEnabled(false);
			}			
		}catch(Exception _e){
			_e.printStackTrace();
		}

		// Restores the saved row, clamped to the last one. Example: 5 rows and a saved position of
		// 8 select row 4; with no rows nothing is selected.
		if(mIfKeepPos == true){
			if(l_size > 0){
				if(prev_last_list_view_pos < l_size){
					getListView().setSelection(prev_last_list_view_pos);
				}else{
					getListView().setSelection(l_size - 1);
				}
			}
			
		}else{
			if(l_size > 0){
				if(last_list_view_pos < l_size){
					getListView().setSelection(last_list_view_pos);
				}else{
					getListView().setSelection(l_size - 1);
				}
			}
		}
		

		registerForContextMenu(getListView());

		//update the title
		String lMsg = currentDirectory.getAbsoluteFile().toString();
		// The title is the folder path plus the count of selected rows;
		// LoadImageVideoTask.onPostExecute overwrites it after loads.
		int pNumOfSelected = getNumOfEntriesSelected();
		setTitle(lMsg + " - " + pNumOfSelected);		
	}
	
	
	
	/**
	 * Drop-down with two actions: the first toggles select all and is labelled by whether every
	 * row is already selected, the second opens the sort dialog. The drop-down is dismissed after
	 * either.
	 */
	private void createTopRightMenu(View _v){
		ActionItem3 l_select_all = new ActionItem3();
		if(this.checkIfAllEntriesSelected() == false){
			l_select_all.setTitle(getString(R.string.top_menu_select_all));
			l_select_all.setIcon(getResources().getDrawable(R.drawable.topmenu_selectall));	
		}else{
			l_select_all.setTitle(getString(R.string.top_menu_unselect_all));
			l_select_all.setIcon(getResources().getDrawable(R.drawable.topmenu_unselectall));
		}

		ActionItem3 l_sort = new ActionItem3();
		l_sort.setTitle(getString(R.string.top_menu_sort));
		l_sort.setIcon(getResources().getDrawable(R.drawable.topmenu_sort));
		
		final QuickAction3 l_dropdown = new QuickAction3(mContext);
		l_dropdown.addActionItem(l_select_all);
		l_dropdown.addActionItem(l_sort);

		l_dropdown.setOnActionItemClickListener(new QuickAction3.OnActionItemClickListener() {		
			public void onItemClick(int pos) {
				if (pos == 0) { //Select all	
					if(checkIfAllEntriesSelected() == false){
						setAllEntriesSelected();	
						self.refreshUI();
					}
					else{
						setAllEntriesUnselected();	
						self.refreshUI();
					}
				} else if (pos == 1) { //Sort
					final CharSequence[] VIEW_OPTIONS = { getString(R.string.top_menu_sort_asec), getString(R.string.top_menu_sort_desc)};
					AlertDialog.Builder l_builder = new AlertDialog.Builder(VideoBrowser.this);
					l_builder.setTitle(getString(R.string.video_browser_dialog_title));

					//fetch last preference
					final int lOption = SettingsStatic.getSortOption(mContext);
					
					l_builder.setSingleChoiceItems(VIEW_OPTIONS, lOption, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							try{
								dialog.dismiss();
							}catch(Exception _e){
								if(_e != null && _e.getMessage() !=null){
									Log.e("VideoBrowser", _e.getMessage());
								}
								if(_e != null){
									_e.printStackTrace();
								}							
							}
							// Picking the option already stored does nothing; a new choice is
							// saved and applied by refreshUI.
							if(which != lOption){
								SettingsStatic.setSortOption(mContext, which);
								refreshUI();
							}
						}
					});
					AlertDialog viewChoiceDialog = l_builder.create();
					viewChoiceDialog.show();
				} 
				
				try{
					l_dropdown.dismiss();
                }catch(Exception _e){
                    if(_e != null && _e.getMessage() !=null){
                            Log.e("VideoBrowser", _e.getMessage());
                    }
                    if(_e != null){
                            _e.printStackTrace();
                    }
                }
				
			}
		});
		l_dropdown.show(_v);
		l_dropdown.setAnimStyle(4);
	}
	

	  
	@Override
	public void onConfigurationChanged(Configuration newConfig){
	        super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
	    Dialog mDialog;
	    ProgressDialog dialog;
	    
	    switch (id) {
		// DIALOG_LOAD_MEDIA is an indeterminate, cancelable loading dialog. Any other id returns
		// null.
		case DIALOG_LOAD_MEDIA:
			dialog = new ProgressDialog(this);
			dialog.setTitle(getString(R.string.video_browser_dialog_load_title));
			dialog.setMessage(getString(R.string.video_browser_dialog_load_msg));
			dialog.setIndeterminate(true);
			dialog.setCancelable(true);
			mDialog = dialog;
			break;

		default:
			mDialog = null;
	    }
	    return mDialog;
	}
	
	
	/**
	 * Used when storage is missing, so no mode or conversion can be started.
	 */
	private void disableButtons(){
		btn_bottommenu2.setEnabled(false);
		btn_bottommenu3.setEnabled(false);
		btn_bottommenu4.setEnabled(false);
		btn_bottommenu5.setEnabled(false);
	}
	
	/**
	 * Re-enables buttons 2, 3 and 5 except the one of the current mode, so that one stays marked.
	 * Button 4 is not touched here. Runs each time scrolling stops.
	 */
	private void enableButtons(){
		if(this.currentFocusedBtn != 2){
			btn_bottommenu2.setEnabled(true);
		}
		if(this.currentFocusedBtn != 3){
			btn_bottommenu3.setEnabled(true);
		}
		if(this.currentFocusedBtn != 5){
			btn_bottommenu5.setEnabled(true);
		}
	}
	
	/**
	 * Records the first visible row on every scroll event, so a later reload can scroll back to
	 * it.
	 */
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {		
		last_list_view_pos = view.getFirstVisiblePosition();		
	}

	/**
	 * While touching or flinging only mBusy is set. When scrolling stops, each visible row still
	 * tagged by SlowAdapter gets its icon: type 2 rows get a video thumbnail, or the default video
	 * icon when none can be made, and type 1 rows get none. A loaded icon is stored in the entry
	 * and the view, and the tag is cleared so the row is not loaded again.
	 */
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
 		
			enableButtons();
			mBusy = false;
			// load the icons of the visible rows that still lack one
			int first = view.getFirstVisiblePosition();
			// Child i of the list view shows row first + i of displayEntries.
			int count = view.getChildCount();
			for (int i = 0; i < count; i++) {
				IconifiedTextSelectedView t = (IconifiedTextSelectedView) view.getChildAt(i);
				if (t.getTag() != null) {
					String filename = displayEntries.get(first + i).getText();
					int l_type = displayEntries.get(first + i).getType();
					Drawable l_icon = null;
					if(l_type == 1){
						l_icon = null;
					}else if(l_type == 2){
						try{
							l_icon = IconUtilsStatic.getIconDrawableForVideo(mContext, filename);
							if(l_icon == null){
	                            l_icon = getResources().getDrawable(R.drawable.video);	                            
	                        }
						}catch(OutOfMemoryError e){
							//handle out of memory error
							for(int j=0; j<10; j++){
								// Out of memory: drops cached icons of up to ten rows that lie at
								// least a screen above the visible ones. Example: first 40 with 8
								// visible rows gives targets 32 down to 23; only targets above 0
								// are used. It then requests garbage collection and retries once;
								// a second OutOfMemoryError is not caught here.
								int l_releaseTarget = first - count - j;
								if(l_releaseTarget > 0){
									IconifiedTextSelected l_its = displayEntries.get(l_releaseTarget);
									IconifiedTextSelectedView l_itsv = (IconifiedTextSelectedView) getListView().getChildAt(l_releaseTarget);
									if(l_itsv != null){
										l_itsv.setIcon(null);
									}									
									if(l_its != null){
										Drawable l_dr = l_its.getIcon();
										l_its.setIcon(null);
										if(l_dr != null){
											l_dr.setCallback(null);
										}
									}									
								}
							}
							System.gc();
							//try on again!
							if(l_type == 1){
								l_icon = null;
							}else if(l_type == 2){
								l_icon = IconUtilsStatic.getIconDrawableForVideo(mContext, filename);
								if(l_icon == null){
		                            l_icon = getResources().getDrawable(R.drawable.video);	                            
		                        }
								
		                    }
						}
						
    					
                    }
					// The entry gets the result even when it is null; the view then keeps its
					// placeholder and its tag.
					displayEntries.get(first + i).setIcon(l_icon);	
					if(l_icon != null){
						t.setIcon(l_icon);
						t.setTag(null);
					}
					
				}
			}
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			mBusy = true;

			break;
		case OnScrollListener.SCROLL_STATE_FLING:
			mBusy = true;

			break;
		}
	}
	
	/**
	 * The id equals the position because SlowAdapter.getItemId returns the position. ".." goes up
	 * a level when a parent exists, a folder is opened, and a file gets the per-file popup. Before
	 * leaving a folder the position is saved in prev_last_list_view_pos and the current one reset
	 * to 0.
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		last_list_view_pos = position;
		

		if (displayEntries.get((int) id).getText().equals("..")) //go up one level
		{
			if (currentDirectory.getParent() != null)
			{
				prev_last_list_view_pos = last_list_view_pos;
				last_list_view_pos = 0;
				
				mIfKeepPos = false;
				browseTo(currentDirectory.getParentFile());
			}
		}
		else  // Navigate into the sub-directory, or show the file menu
		{
			File l_clickedFile =  new File(displayEntries.get((int) id).getText());
			if (l_clickedFile != null)
			{
				if (l_clickedFile.isDirectory())
				{
					prev_last_list_view_pos = last_list_view_pos;
					last_list_view_pos = 0;
					
					mIfKeepPos = false;
					
					browseTo(l_clickedFile);
				}
				else //showpopup window
				{
					showContextMenuForFile(l_clickedFile, position);

				}
			}
		}
	}

	/**
	 * Only directories are opened; anything else is ignored. The folder becomes currentDirectory
	 * and loadfolderpath, and the list reloads in the current mode.
	 */
	private void browseTo(File _dir)
	{
		
		if (_dir.isDirectory())
		{
			currentDirectory = _dir;

			loadfolderpath = currentDirectory.getAbsolutePath();
			loadMedia(media_browser_load_option);

		}
 
	}

	/**
	 * Per-file popup; the label set depends on whether the row is selected, and the tapped index
	 * is matched against the CON_ constants.
	 */
	private void showContextMenuForFile(final File _file, final int _pos)
	{
		
		currentFile = _file;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(VideoBrowser.this);
		builder.setTitle(getString(R.string.video_browser_context_menu_title));

		CharSequence[] items3;
		if (!VideoBrowser.isEntrySelected(_pos))
			items3 = items;
		else
			items3 = items2;
		builder.setItems(items3, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				switch (item)
				{
					// Flips the row's flag; refreshUI then redraws the checkboxes and the title
					// count.
					case CON_SELECT: //select/unselect
						if (VideoBrowser.isEntrySelected(_pos))
						{
							VideoBrowser.setEntryUnselected(_pos);
						}
						else
						{
							VideoBrowser.setEntrySelected(_pos);
						}
						
						// Keeps the scroll position across the refresh that redraws the checkbox.
						mIfKeepPos = true;
						prev_last_list_view_pos = last_list_view_pos;
						refreshUI();
						break;
					case CON_VIEW: //load file
					{
						Uri data = Uri.parse("file://" + _file.getAbsolutePath());
						Intent l_intent = new Intent(Intent.ACTION_VIEW);
						if (1 == checkFileExt(_file.getName()))//video file
						{
							l_intent.setDataAndType(data, "video/*");
							try
							{
								startActivity(l_intent);
							}
							catch (Exception e)
					 		{
								Toast.makeText(mContext, "Sorry, Cannot find an viewer for the file.", Toast.LENGTH_LONG).show();
								
					 			if (e != null && e.getMessage() != null)
					   				Log.e("VideoBrowser", e.getMessage());
					   			
					     		if (e != null)
					     			e.printStackTrace();
					 		}
						}
						else if (2 == checkFileExt(_file.getName()))//audio file
						{
							l_intent.setDataAndType(data, "audio/*");
							try
							{
								startActivity(l_intent);
							}
							catch (Exception e)
					 		{
					 			if (e != null && e.getMessage() != null)
					   				Log.e("VideoBrowser", e.getMessage());
					   			
					     		if (e != null)
					     			e.printStackTrace();
					     		
					     		Toast.makeText(mContext, "Sorry, Cannot find a player for the file.", Toast.LENGTH_LONG).show();
					 		}
						}
						break;
					}
					case CON_SHARE://share single file
						shareSingleFile(currentFile);
						break;
					case CON_INFO://display media dialog
						displayMediaInfo(currentFile);
						break;

					case CON_RENAME://rename
						displayRenameDialog(currentFile, _pos);
						
						break;
					// Deletes after confirmation and reloads the current folder in the current
					// mode.
					case CON_DELETE://remove 
					{
						DialogInterface.OnClickListener yesButtonListener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) { 
								_file.delete();
								mIfKeepPos = false;
								browseTo(currentDirectory);
							}
						};
						DialogInterface.OnClickListener noButtonListener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) { }
						};

						AlertDialog.Builder builder = new AlertDialog.Builder(VideoBrowser.this);
						builder.setMessage(getString(R.string.video_browser_delete_dialog_msg))
							   .setCancelable(false)
							   .setPositiveButton(getString(R.string.button_yes), yesButtonListener)
							   .setNegativeButton(getString(R.string.button_no), noButtonListener);
						AlertDialog deleteFileAlert = builder.create();
						deleteFileAlert.show();
						break;
					}
					default:
						break;
				}

			}
		});
		AlertDialog contextDialog = builder.create();
		contextDialog.show();
	}
	/**
	 * Returns 1 when both native libraries were loaded, else -1. Library names are appended to
	 * getLibPath directly, so that path must end with a separator. Throwable is caught because a
	 * failed load raises UnsatisfiedLinkError, an Error. Loading the same file again in one
	 * process is ignored, so callers may call this before each use.
	 */
	private int loadNativeLib(boolean ifShowToast){
		int ret = -1;
		String libPath = "";
		
		try
        {
        	// CODEC_NOT_EXIST and CODEC_OLD skip loading, so ret stays -1. ret becomes 1 only
        	// after both loads run without throwing.
        	int libCheckRv = CPUUtils.getCPUUtils(mContext).ifLibExist(mContext, CPUUtils.CUR_CODEC_VERSION_CODE);
        	if (libCheckRv != CPUUtils.CODEC_NOT_EXIST && libCheckRv != CPUUtils.CODEC_OLD)
        	{
        		libPath = CPUUtils.getCPUUtils(mContext).getLibPath(mContext);
        		System.load(libPath+"libffmpeg.so");
     			System.load(libPath+"libconverter.so");
     		
     			ret = 1;
        	}
 		}
        catch (Throwable e)
 		{
        	Log.e("VideoBrowser", libPath+"libffmpeg.so");
     		
     		// The toast appears only when asked; the loaders pass false, since for them a missing
     		// codec just means files are not probed.
     		if (ifShowToast)
     			Toast.makeText(mContext, "Error loading codec!\n" +
     					"Please make sure you have the codec installed properly.\n" +
     					"You may want to use Menu>Settings>Codec to check.\n" +
     					"Please contact us if you cannot figure it out!", 3).show();
			if (e != null && e.getMessage() != null)
       				Log.e("VideoBrowser", e.getMessage());
       			
         	if (e != null)
         			e.printStackTrace();
 		}
		return ret;
	}

	/**
	 * Rename dialog. OK builds the new path from the parent folder and the typed name, refuses an
	 * existing target, renames, and on success updates the row text and the stored path. The
	 * dialog closes after an attempt but stays open when the target exists.
	 */
	private void displayRenameDialog(final File pFile, final int pPos)
	{
		renameDialog = new Dialog(VideoBrowser.this);
		renameDialog.setContentView(R.layout.dialog_rename);				
		renameDialog.setTitle("Rename File");
		
		final EditText edit_name = (EditText) renameDialog.findViewById(R.id.dialog_rename_name_edit);
		edit_name.setSingleLine(false);
		Button btn_update = (Button) renameDialog.findViewById(R.id.dialog_rename_btn1);
		Button cancel_update = (Button) renameDialog.findViewById(R.id.dialog_rename_btn2);

		edit_name.setText(pFile.getName());
		
		btn_update.setOnClickListener(new View.OnClickListener() { //ok

			@Override
			public void onClick(View v) {
				// Example: renaming /sdcard/v/a.mp4 to b.mp4 targets /sdcard/v/b.mp4.
				String newName = pFile.getParent() + "/" + edit_name.getText().toString();
				File newFile = new File(newName); 
				if (newFile.exists()) //do not rename to a file already exist, otherwise the original file will be deleted
				{
					Toast.makeText(VideoBrowser.this.mContext, "File already exist", Toast.LENGTH_LONG).show();
				}
				else
				{
					// renameTo returns false when the rename fails; then only a toast appears and
					// no stored data changes.
					boolean ifSuccess = pFile.renameTo(newFile);
					
					if (ifSuccess)
					{
						VideoBrowser.displayEntries.get(pPos).setText(newFile.getAbsolutePath()) ;
						// The stored rows are matched by the old absolute path: in CONVERTED mode
						// the conname column of the converted table, in LIST mode the path column
						// of video_cache. BROWSE mode only updates the row.
						if (LOAD_MEDIA_TYPE_CONVERTED == media_browser_load_option)
						{
				    		mDh.openDatabaseForWrite();
				    		ContentValues cv = new ContentValues();
				    		
				    		cv.put("conname", newFile.getAbsolutePath());
				    		mDh.db.update("converted", cv, "conname=?", new String[]{pFile.getAbsolutePath()});
				    		mDh.close();
						}
						
						else if (LOAD_MEDIA_TYPE_LIST == media_browser_load_option)
						{
							DataHelperVideoCache dbvc = new DataHelperVideoCache(VideoBrowser.this.mContext);
				            try {
								dbvc.createDatabaseIfNotExist();
							} catch (IOException e) {
								Log.e("VideoBrowser", "create DataHelperVideoCache error");
								
								if (e != null && e.getMessage() != null)
					       			Log.e("VideoBrowser", e.getMessage());
					       			
					         	if (e != null)
					         		e.printStackTrace();						
							}
							
				    		dbvc.openDatabaseForWrite();
				    		ContentValues cv = new ContentValues();
				    		
				    		cv.put("path", newFile.getAbsolutePath());
				    		dbvc.db.update("video_cache", cv, 
				    				"path=?", new String[]{pFile.getAbsolutePath()});
				    		dbvc.close();
						}
				        				 
					}
					else
					{
						Toast.makeText(VideoBrowser.this.mContext, "Rename failed!", Toast.LENGTH_LONG).show();
					}
					
					try
					{
						renameDialog.dismiss();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
				

			}			
		});
		
		cancel_update.setOnClickListener(new View.OnClickListener() { //cancel

			@Override
			public void onClick(View v) {
				
				try
				{
					renameDialog.dismiss();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}


			}			
		});
		
		renameDialog.show();
		
	}

	private void displayMediaInfo(final File pFile)
	{
		mediaDialog = new Dialog(VideoBrowser.this);
		mediaDialog.setContentView(R.layout.media_info);				
		mediaDialog.setTitle("Media Info");
		
		TextView flen = (TextView) mediaDialog.findViewById(R.id.media_info_file_length_text);
		TextView vcodec = (TextView) mediaDialog.findViewById(R.id.media_info_video_codec_text);
		TextView vformat = (TextView) mediaDialog.findViewById(R.id.media_info_video_format_text);
		TextView vres = (TextView) mediaDialog.findViewById(R.id.media_info_video_res_text);
		TextView vbr = (TextView) mediaDialog.findViewById(R.id.media_info_video_bitrate_text);
		TextView vfr = (TextView) mediaDialog.findViewById(R.id.media_info_video_fr_text);
		TextView acodec = (TextView) mediaDialog.findViewById(R.id.media_info_audio_codec_text);
		TextView asr = (TextView) mediaDialog.findViewById(R.id.media_info_audio_sample_rate_text);
		TextView aab = (TextView) mediaDialog.findViewById(R.id.media_info_audio_bitrate_text);
		TextView ach = (TextView) mediaDialog.findViewById(R.id.media_info_audio_channels_text);
		
		Button okBtn = (Button) mediaDialog.findViewById(R.id.media_info_ok_btn);
		okBtn.setText("OK");
		okBtn.setOnClickListener(new View.OnClickListener() { //ok

			@Override
			public void onClick(View v) {
				try
				{
					mediaDialog.dismiss();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}


			}			
		});
		
    	// Shows the dialog only when the native libraries loaded; otherwise a toast.
    	if (loadNativeLib(true) < 0)    		
    	{
			Toast.makeText(mContext, "cannot retrieve media info due to native library error", Toast.LENGTH_LONG).show();
		}
    	else
    	{
    		

    	String filePath = pFile.getAbsolutePath();
    	// naMIInit opens the file for the getters below, and naMIClose releases it after all
    	// values are read.
    	naMIInit(filePath);
    	
    	int prSecs; //duration
    	int prAudioBitrate, prVideoBitrate, prSampleRate, prChannels;
    	float prVideoFr;
    	String prAudioCodecName, prVideoCodecName, prVideoFormatName;
    	int[] prVideoRes;
    	
    	prSecs = naMIGetDuration();
    	naMIGetBitrate();
    	
    	prVideoRes = naMIGetVideoResolution();
    	prVideoCodecName = naMIGetVideoCodecName();
    	prVideoFormatName = naMIGetVideoFormatName();
    	prVideoBitrate = naMIGetVideoBitrate();
    	prVideoFr = naMIGetVideoFRFloat();
    	
    	prAudioCodecName = naMIGetAudioCodecName();
    	prAudioBitrate = naMIGetAudioBitrate();
    	prSampleRate = naMIGetAudioSampleRate();
    	prChannels = naMIGetAudioChannels();
    	
    	naMIClose();
    	
    	// -1 marks an unknown number and null an unknown name, and both show as "N/A". Example:
    	// 3725 s gives 62 minutes and 5 s, then 1 hour and 2 minutes, shown as "01:02:05".
    	if (-1 == prSecs)
    		flen.setText("N/A");
    	else
    	{
    		int mins = prSecs/60;
    		prSecs = prSecs%60;
    		int hours = mins/60;
    		mins = mins%60;
    	
    		fStrBuilder.setLength(0);
    		flen.setText(formatter.format("%02d:%02d:%02d", hours, mins, prSecs).toString());
    	}
    	vcodec.setText(prVideoCodecName == null? "N/A" : prVideoCodecName);
    	
    	// The format name may list several names separated by commas. The first one the path ends
    	// with is shown, e.g. "mov,mp4,m4a" for clip.mp4 shows "mp4"; when none matches, i reaches
    	// formats.length and the full list is shown.
    	if (prVideoFormatName != null)
    	{
    		// pick the format name that matches the file's extension, else show them all
    		String[] formats = prVideoFormatName.split(",");
    		int i = 0;
    		for (i = 0; i < formats.length; i++)
    		{
    			if (filePath.endsWith(formats[i].trim()))
    			{
    				vformat.setText(formats[i].trim());
    				break;
    			}
    		}
    		if (formats.length == i)
    		{
    			vformat.setText(prVideoFormatName);
    		}
    	}
    	else
    	{
    		vformat.setText("N/A");
    	}
		
    	vres.setText(prVideoRes == null? "N/A" : (prVideoRes[0]+"x"+prVideoRes[1]));
    		
		if (-1 == prVideoBitrate)
			vbr.setText("N/A");
		else
			vbr.setText(prVideoBitrate+" kb/s");
    	
    		// A negative frame rate shows "N/A"; otherwise two decimals, e.g. 29.97 gives
    		// "29.97fps".
    		fStrBuilder.setLength(0);
    		vfr.setText(0 > prVideoFr ? "N/A" : formatter.format("%.2f", prVideoFr).toString() + "fps");
    		
        	acodec.setText(prAudioCodecName == null? "N/A" : prAudioCodecName);
        	
        	aab.setText(-1 == prAudioBitrate?"N/A":(prAudioBitrate+"kb/s"));
        	asr.setText(-1 == prSampleRate? "N/A" : (prSampleRate+"Hz"));			
        	ach.setText(-1 == prChannels? "N/A" : prChannels+""); 
        	mediaDialog.show();
    	}
	}
	
	/**
	 * Rewrites the count after the last '-' in the bar title. Example: "/sdcard/v - 2" with 3 rows
	 * selected becomes "/sdcard/v - 3"; any text after the count is dropped. A title without '-'
	 * makes subSequence throw, which is caught and logged.
	 */
	public void updateNumOfSelected()
	{
		
		try
		{
			int lNumOfSelected = getNumOfEntriesSelected();
			CharSequence lMsg = this.getBarTitle();
			//create the final Msg
			int lIndex = lMsg.toString().lastIndexOf("-");
			lMsg = lMsg.subSequence(0, lIndex);
			this.setTitle(lMsg+"- "+lNumOfSelected);
	
		}
		catch (Exception e)
		{
			if (e != null && e.getMessage() != null)
       			Log.e("VideoBrowser", e.getMessage());
       			
         	if (e != null)
         		e.printStackTrace();
		}
	}

	/**
	 * Recreates out.txt and out1.txt empty in the log folder, so DEFAULT_LOG_DEST_DIR must end
	 * with a separator. A missing file is fine, since delete then just returns false.
	 */
	private void clearLastOutput()
	{
		try
		{
			File f1 = new File(FileUtilsStatic.DEFAULT_LOG_DEST_DIR + "out.txt");
			f1.delete();
			f1.createNewFile();
			
			File f2 = new File(FileUtilsStatic.DEFAULT_LOG_DEST_DIR + "out1.txt");
			f2.delete();
			f2.createNewFile();
		}
		catch (IOException e)
 		{
 			if (e != null && e.getMessage() != null)
   				Log.e("VideoBrowser", e.getMessage());
   			
     		if (e != null)
     			e.printStackTrace();  
 		}
	}
	
    /**
     * Menu toggles the tab menu unless it is disabled; Back dismisses it when open. The event
     * always goes on to super, so Back also performs its normal action.
     */
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
    	
    	if (keyCode == KeyEvent.KEYCODE_MENU)
		{
    		if (mTabMenu != null && !g_disableMenu)
    		{
    			if (mTabMenu.isShowing())
    			{
    				try
    				{
    					mTabMenu.dismiss();
    				}
    				catch (Exception e)
    				{
    					if (e != null && e.getMessage() != null)
    		       			Log.e("VideoBrowser", e.getMessage());
    		       			
    		         	if (e != null)
    		         		e.printStackTrace();
    				}

    			}
    			else
    			{
    				
    				mTabMenu.showAtLocation(this.findViewById(R.id.video_browser_tab_menu), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    			}
    		}
		    
		}
    	else if (keyCode == KeyEvent.KEYCODE_BACK)
    	{
    		if (mTabMenu != null && !g_disableMenu && mTabMenu.isShowing())
    		{
    			try
    			{
    				mTabMenu.dismiss();
    			}
    			catch (Exception e)
				{
					if (e != null && e.getMessage() != null)
		       			Log.e("VideoBrowser", e.getMessage());
		       			
		         	if (e != null)
		         		e.printStackTrace();
				}
    		}
    	}


		return super.onKeyDown(keyCode, msg);
	}
	/**
	 * Dismisses the tab menu and every dialog kept in a field, plus the rating and tutorial
	 * dialogs, so no window stays attached to the stopped activity.
	 */
	@Override
	public void onStop()
	{  
	    super.onStop();

	    if (mTabMenu != null)
	    {
	    	try
			{
	    		mTabMenu.dismiss();
			}
			catch (Exception e)
			{
				if (e != null && e.getMessage() != null)
	       			Log.e("VideoBrowser", e.getMessage());
	       			
	         	if (e != null)
	         		e.printStackTrace();
			}
	    }
	    
	    try
	    {
		    if(viewChoiceDialog!=null)
		    	viewChoiceDialog.dismiss();
		    
		    
		    if(mediaDialog!=null)
		    	mediaDialog.dismiss();
		    
		    if (renameDialog != null)
		    	renameDialog.dismiss();
		    
		    if (infoAlert != null)
		    	infoAlert.dismiss();
	
		    AppRater.dismissRateDialog();
		    AppRater.dismissTrialDialog();
		    TutDialog.dismissTutDialog();
	    }
	    catch (Exception e)
	    {
	    	if (e.getMessage() != null)
	    		Log.e("VideoBrowser", e.getMessage());
	    	e.printStackTrace();
	    }

	}
	/**
	 * Native media-info calls: naMIInit opens a file, the getters read from it, and naMIClose
	 * releases it. They work only after the native libraries are loaded by loadNativeLib or
	 * PrepareDecodingTask.
	 */
	private static native int[] naMIGetVideoResolution();
	private static native int naMIGetDuration();
	private static native int naMIGetBitrate();
	private static native String naMIGetVideoCodecName();
	private static native String naMIGetAudioCodecName();
	private static native String naMIGetVideoFormatName();
	private static native float naMIGetVideoFRFloat();
	private static native int naMIGetVideoFR();
	private static native int naMIGetVideoBitrate();
	private static native int naMIGetAudioBitrate();
	private static native int naMIGetAudioSampleRate();
	private static native int naMIGetAudioChannels();
	private static native void naMIInit(String filePath);
	private static native void naMIClose();
	private static native int[] naGetVideoResolution(String fileName);
	/**
	 * The loaders keep a file probed by this call only when it returns 1 or 2.
	 */
	private static native int naMIGetMediaType();
	/**
	 * List adapter over displayEntries. For any entry without an icon it shows a placeholder and
	 * tags the row, leaving thumbnail creation to onScrollStateChanged; row checkboxes write
	 * straight into mSelected.
	 */
	private class SlowAdapter extends BaseAdapter{
		private List<IconifiedTextSelected> mItems = new ArrayList<IconifiedTextSelected>();
		private Context mContext;

		public SlowAdapter(Context c)
		{
			mContext = c;
		}
		
		/**
		 * Keeps the list reference, so later changes to that list show up in the adapter.
		 */
		public void setListItems(List<IconifiedTextSelected> lit)
		{
			mItems = lit;
		}
		
		public int getCount()
		{
			return mItems.size();
		}


		public Object getItem(int position)
		{
			return mItems.get(position);
		}


		/**
		 * Returns the position, which onListItemClick uses as an index into displayEntries.
		 */
		public long getItemId(int position)
		{
			return position;
		}


		public View getView(final int position, View convertView, ViewGroup parent) {
			IconifiedTextSelectedView btv = null;
				
			try
			{
				// Recycled rows are rebound with setData; otherwise a new row is built for the
				// entry.
				if (convertView == null) {
		        	btv = new IconifiedTextSelectedView(mContext, mItems.get(position));
		        } else {
		        	btv = (IconifiedTextSelectedView) convertView;
		        	btv.setData(mItems.get(position));
		        }
				
				// A row without an icon shows the default video drawable and is tagged with this
				// adapter; onScrollStateChanged treats any non-null tag as an icon still needed. A
				// row with an icon clears the tag.
				if (mBusy) {
			        if (mItems.get(position).getIcon()== null)
			        {		
			        	btv.setIcon(R.drawable.video);
			        	btv.setTag(this);
			        } else {
			        	btv.setIcon(mItems.get(position).getIcon()); 
			        	btv.setTag(null);
			        }
				} else {
					Drawable d = mItems.get(position).getIcon();
					if (d == null)
				    {		
						btv.setIcon(R.drawable.video);
					    btv.setTag(this);
					} else {
						btv.setIcon(mItems.get(position).getIcon()); 
					    btv.setTag(null);
					}
				} 
				// All media types hide the player icon and the background.
				if (mItems.get(position).getMediaType() == 0)
		        {
		        	btv.setPlayerIcon(View.INVISIBLE);
		        	btv.setBg(View.INVISIBLE);
		        } else if (mItems.get(position).getMediaType() == 1)
		        {
		        	btv.setPlayerIcon(View.INVISIBLE);
		        	btv.setBg(View.INVISIBLE);
		        } else {
		        	btv.setPlayerIcon(View.INVISIBLE);
		        	btv.setBg(View.INVISIBLE);
		        }
				
				// The position is stored on the checkbox because the view is recycled and the
				// listener must find the row it currently shows. A tap flips that flag and updates
				// the title count.
				btv.mCheckbox.setTag(position);
				btv.mCheckbox.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) { 
						int pos = (Integer)v.getTag();
						if (!mSelected.get(pos)) {
							setEntrySelected(pos);
							updateNumOfSelected();
						} else {
							setEntryUnselected(pos);
							updateNumOfSelected();
						}
					}
				});
				btv.mCheckbox.setChecked(mSelected.get(position));	
			} catch (Exception e) {
				if (e!=null && e.getMessage()!=null)
					Log.e("VideoBrowser", e.getMessage());
				if (e!=null)
					e.printStackTrace();
			}
	        return btv;
	    }
	}
	
	/**
	 * Dispatch table: the tab from mSelectedMenu and the tapped position pick the action. The
	 * tapped item is grayed, and the menu is dismissed after the action.
	 */
	class MenuItemClickEventListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			mTabMenu.setMenuItemSelected(position,  Color.GRAY);
			
			switch(mSelectedMenu) {
				case 0:
					switch(position) {
						case 0:
							handleMove();
							break;				
						case 1:
							handleDelete();
							break;
						case 2:
							handleManageShare();
							break;
					}
					
					break;
				case 1:
					switch(position) {
						case 0:
							handleOutput();
							break;
						case 1:
							handleCodec();
							break;
						case 2:
							handleLanguage();							
							break;
					}
					break;
				case 2:
					switch(position) {
						case 0:
							handleRate();		
							break;
						case 1:
							handleFeedback();
							break;
						case 2:		
							handleShare();							
							break;
						case 3:
							handleGetPro();
							break;
					}
					break;
				case 3:
					switch(position) {
						case 0:
							handleFFmpeg();							
							break;
						case 1:
							handleLicense();
							break;
					}	
					break;
			}
			
			if(mTabMenu != null && mTabMenu.isShowing()) {        	
				try {
					mTabMenu.dismiss();
		    	}
		    	catch(Exception e) {
		    		if(e != null && e.getMessage() != null)
		    			Log.e("VideoBrowser", e.getMessage());
		    		if(e != null)
		    			e.printStackTrace();
		    	}	  
			}					
		}		
	}
	
	
	/**
	 * Moves the captured files into mMoveDestPath in the background with a progress bar. In
	 * CONVERTED mode each history row's status is set to ST_REUSE before its file moves, and the
	 * database opened in onPreExecute is closed in onPostExecute.
	 */
	private class MoveVideoTask extends AsyncTask<Void,Integer,Void>{
		private ProgressDialog moveProgressDialog;
		private int mSize = 0;
		@Override
		protected void onPreExecute() {
			moveProgressDialog = new ProgressDialog(VideoBrowser.this);
			moveProgressDialog.setCancelable(false);
			moveProgressDialog.setMessage(getString(R.string.video_browser_move_video_pre_msg));
            moveProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL); 
            moveProgressDialog.setProgress(0);
            if(LOAD_MEDIA_TYPE_BROWSE == media_browser_load_option
            		|| LOAD_MEDIA_TYPE_LIST == media_browser_load_option ) {
            	mSize = mMoveFilePathList.size();            	
            }
            else if(LOAD_MEDIA_TYPE_CONVERTED == media_browser_load_option) {
            	mDh.openDatabaseForWrite();
            	mSize = mMoveHistoryList.size();
            }
            // The maximum is the number of captured items, so each published count moves the bar
            // one step.
            moveProgressDialog.setMax(mSize);
            moveProgressDialog.show();
		}
		@Override
		protected Void doInBackground(Void ... params) {
			// status[0] is written only for files that exist, so it keeps the last existing file's
			// outcome through later iterations; a copy of it is published each time.
			Integer[] status = new Integer[2];
			for (int i=0;i<mSize;i++) {
				boolean success;
				if(LOAD_MEDIA_TYPE_BROWSE == media_browser_load_option
	            		|| LOAD_MEDIA_TYPE_LIST == media_browser_load_option ) {
					File lf = new File(mMoveFilePathList.get(i));
					if(lf.exists()) {
						// A move is a rename into the destination folder; renameTo returns false
						// when that cannot be done, e.g. across file systems, and the failure is
						// reported. A file that no longer exists is skipped without a report.
						success = lf.renameTo(new File(mMoveDestPath + lf.getName()));
						if(success) {
							status[0] = 1;
						}
						else {
							status[0] = 0;
							Log.e("VideoBrowser", "failed to move file " + lf.getAbsolutePath());
						}									
					}				
				}
				else if(LOAD_MEDIA_TYPE_CONVERTED == media_browser_load_option) {
					ContentValues cv = new ContentValues();
					cv.put("status", DataHelper.ST_REUSE);
					int lRv = mDh.db.update("converted", cv, "id=" + mMoveHistoryList.get(i).id, null);
					if(lRv == -1)
						Log.e("VideoBrowser", "move history record update status failed");
					
					File lf = new File(mMoveHistoryList.get(i).convertedName);
					if(lf.exists()) {
						success = lf.renameTo(new File(mMoveDestPath + lf.getName()));
						if(success) {
							status[0] = 1;
						}
						else {
							status[0] = 0;
							Log.e("VideoBrowser", "failed to move file " + lf.getAbsolutePath());
						}									
					}
				}
				status[1] = i+1;
				// status[1] is the count done; after the third item it is 3, and the bar shows 3
				// of mSize.
				publishProgress(status.clone());
			}
			
			return null;
		}
		@Override
		protected void onProgressUpdate(Integer ...progress){
			// status stays unset while no existing file has been moved yet
			Integer status =progress[0];
			// A toast appears for each update whose published outcome is 0.
			if(status != null && status == 0)
				Toast.makeText(getApplicationContext(), getString(R.string.video_browser_move_video_post_fail_msg), 
						Toast.LENGTH_LONG).show();
					
	        int numOfFilesMoved = progress[1];
			moveProgressDialog.setProgress(numOfFilesMoved);
		}
		
		@Override
		protected void onPostExecute(Void params) {
			// Closes the database only for CONVERTED, the mode whose onPreExecute opened it, then
			// clears mMoveTask and reloads the current folder.
			if(LOAD_MEDIA_TYPE_CONVERTED == media_browser_load_option
					&& null != mDh)
				mDh.close();
			try {
				moveProgressDialog.dismiss();
			}
        	catch(Exception e) {
        		if(null != e && null != e.getMessage())
    				Log.e("VideoBrowser", e.getMessage());
    			if(null != e)
    				e.printStackTrace();
        	}
			
			mIfKeepPos = false;
			mMoveTask = null;
			browseTo(currentDirectory);
		}
	}
	
	/**
	 * Deletes the captured files in the background with a progress bar. In CONVERTED mode each
	 * history row's status is set to ST_REUSE before its file is deleted; missing files are
	 * skipped.
	 */
	private class deleteVideoTask extends AsyncTask<Void,Integer,Void>{
		private ProgressDialog deleteProgressDialog;
		private int mSize = 0;
		@Override
		protected void onPreExecute() {
			deleteProgressDialog = new ProgressDialog(VideoBrowser.this);
			deleteProgressDialog.setCancelable(false);
            if(LOAD_MEDIA_TYPE_BROWSE == media_browser_load_option
            		|| LOAD_MEDIA_TYPE_LIST == media_browser_load_option ) {
            	mSize = deleteFilePathList.size();                	
            	deleteProgressDialog.setMessage(getString(R.string.video_browser_delete_video_pre));
            }
            else if(LOAD_MEDIA_TYPE_CONVERTED == media_browser_load_option) {
            	mDh.openDatabaseForWrite();
            	mSize = deleteIdList.size();
            	deleteProgressDialog.setMessage(getString(R.string.video_browser_delete_video_pre_history));
            }	
            deleteProgressDialog.setMax(mSize);
            deleteProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL); 
            deleteProgressDialog.setProgress(0);
            deleteProgressDialog.show();
		}
		@Override
		protected Void doInBackground(Void ... params) {
			for (int i=0;i<mSize;i++) {
				if(LOAD_MEDIA_TYPE_BROWSE == media_browser_load_option
	            		|| LOAD_MEDIA_TYPE_LIST == media_browser_load_option ) {
					File lf = new File(deleteFilePathList.get(i));
					if(lf.exists()) {
						lf.delete();	
					}				
				}
				else if(LOAD_MEDIA_TYPE_CONVERTED == media_browser_load_option) {
					ContentValues cv = new ContentValues();
					cv.put("status", DataHelper.ST_REUSE);
					int lRv = mDh.db.update("converted", cv, "id=" + deleteIdList.get(i).id, null);
					if(lRv == -1)
						Log.e("VideoBrowser", "delete history record update status failed");
					
					File lf = new File(deleteIdList.get(i).convertedName);
					if(lf.exists()) {
						lf.delete();	
					}
				}
				// Publishes the count done, e.g. 2 after the second item.
				publishProgress(i+1);
			}
			
			return null;
		}
		
		@Override
		protected void onProgressUpdate(Integer ...progress){
	        int numOfFilesDeleted =progress[0];
			deleteProgressDialog.setProgress(numOfFilesDeleted);
		}
		
		@Override
		protected void onPostExecute(Void params) {
			// Closes the database opened for CONVERTED mode, clears mDeleteTask so another delete
			// may start, reloads the folder and then asks the system to rescan external storage.
			if(LOAD_MEDIA_TYPE_CONVERTED == media_browser_load_option
					&& null != mDh)
				mDh.close();
			try {
				deleteProgressDialog.dismiss();
			}
        	catch(Exception e) {
        		if(null != e && null != e.getMessage())
    				Log.e("VideoBrowser", e.getMessage());
    			if(null != e)
    				e.printStackTrace();
        	}
			
			mIfKeepPos = false;
			mDeleteTask = null;
			browseTo(currentDirectory);	
			
			// ask the media scanner to rescan external storage
            try {
            	sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,  
						Uri.parse("file://" +  Environment.getExternalStorageDirectory())));            	         	
            }
            catch(Exception e) {
            	if(null != e)
    				e.printStackTrace();
            	Log.e("VideoBrowser", "sendBroadcast error");
            }
		}
	}
	
	/**
	 * Progress payload of LoadImageVideoTask: the count reached and the path being checked.
	 */
	private class LoadProgressPacket {
		public int progress = 0;
		public String filename = "";

		public LoadProgressPacket() {
		}
	}	
	
	/**
	 * Loads rows for the current mode into tmpDisplayEntries on a background thread and copies
	 * them into the static lists in onPostExecute. onPreExecute opens what the mode needs: the
	 * video_cache database for LIST, a cursor over the converted table for CONVERTED.
	 */
	private class LoadImageVideoTask extends AsyncTask<Void, LoadProgressPacket, Void> {
		/**
		 * Progress count for LIST mode, advanced per top-level entry during a scan or per cached
		 * row.
		 */
		private int lCheckedFolders;
		private LoadProgressPacket lpp;			
		ProgressDialog loadProgressDialog;
		/**
		 * Rows built off the UI thread; the static lists change only in onPostExecute, on the UI
		 * thread.
		 */
		List<IconifiedTextSelected> tmpDisplayEntries = new ArrayList<IconifiedTextSelected>();
		Drawable folderIcon;
		File loadRoot;
		
		Cursor mCursor;
		Cursor dbvcCursor = null;
		DataHelperVideoCache dbvc;
		
		
		@Override
		protected void onPreExecute() {
			lpp = new LoadProgressPacket();
			tmpDisplayEntries.clear();
			folderIcon = getResources().getDrawable(R.drawable.secretfolderv33);

			loadProgressDialog = new ProgressDialog(VideoBrowser.this);
			loadProgressDialog.setCancelable(false);
			loadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			loadProgressDialog.setProgress(0);

			// BROWSE: the bar's maximum is the number of names in the folder, or 0 when the folder
			// cannot be listed.
			if (VideoBrowser.this.media_browser_load_option == LOAD_MEDIA_TYPE_BROWSE) {
				loadRoot = new File(mLoadDir);

				loadProgressDialog
				.setMessage(VideoBrowser.this
						.getString(R.string.video_browser_converted_load_in_progress));				

				String[] lNames = loadRoot.list();
				loadProgressDialog.setMax(lNames == null ? 0 : lNames.length);
			} else if (LOAD_MEDIA_TYPE_LIST == VideoBrowser.this.media_browser_load_option) {
				loadRoot = new File(mLoadDir);
				
				loadProgressDialog
					.setMessage(VideoBrowser.this
							.getString(R.string.video_browser_converted_load_list_in_progress));				
				
				dbvc = new DataHelperVideoCache(mContext);
				try {
					dbvc.createDatabaseIfNotExist();
				} catch (IOException e) {
					Log.e("VideoBrowser", "create DataHelperVideoCache error");
					if (e != null && e.getMessage() != null) {
						Log.e("VideoBrowser", e.getMessage());
					}
					if (e != null) {
						e.printStackTrace();
					}
				}

				dbvc.openDatabaseForWrite();
				
				//count the cached records to size the progress bar
				int lCount = 100;
				// Sizes the bar by the cached row count, or 100 when the count query fails.
				try {
					String lQuery = "select count(*) from video_cache";
					dbvcCursor = dbvc.db.rawQuery(lQuery, null);
					if (dbvcCursor != null && dbvcCursor.moveToFirst()) {
						lCount = dbvcCursor.getInt(0);
					}	
				} catch (Exception e) {
					if (e != null && e.getMessage() != null) {
						Log.e("VideoBrowser", e.getMessage());
					}
					if (e != null) {
						e.printStackTrace();
					}
					lCount = 100;
				} finally {
					if (dbvcCursor != null) {
						dbvcCursor.close();
					}											
				}

				String[] lNames = loadRoot.list();
				// A scan follows when the cache is empty or a reload is forced, and a scan reports
				// only top-level entries, so the bar uses that number instead.
				if ((lCount == 0) || media_browser_force_reload)
					lCount = lNames == null ? 0 : lNames.length;
				
				lCheckedFolders = 0;
				
				loadProgressDialog.setMax(lCount);			
			} else if (LOAD_MEDIA_TYPE_CONVERTED == VideoBrowser.this.media_browser_load_option) {
				// CONVERTED: rows with status 1; the cursor and the database stay open until
				// onPostExecute closes them.
				VideoBrowser.this.mDh.openDatabaseForWrite();
				mCursor = VideoBrowser.this.mDh.db.query("converted", null, "status=1", null, 
						null, null, null);				
				
				loadProgressDialog.setMessage(VideoBrowser.this
						.getString(R.string.video_browser_converted_load_converted));

				loadProgressDialog.setMax(mCursor.getCount());
			}
			loadProgressDialog.show();
		}

		/**
		 * pReload true wipes video_cache and rescans from _dir. Otherwise the cached paths are
		 * read: each row publishes progress, rows whose file is gone are deleted from the cache,
		 * and the rest become rows. An empty cache falls back to a scan. The cursor and the
		 * database are closed at the end in every case.
		 */
		private void getAllVideos(File _dir, List<IconifiedTextSelected> pDisplayEntries, boolean pReload){
			if (pReload){ //need to reload from sd card			
				// Wiping first keeps paths of removed files out of the cache; the scan inserts a
				// fresh row for every file it keeps.
				dbvc.db.delete("video_cache", null, null);
				boolean nativeCheck = true;
				// Without the native libraries the scan cannot probe files with an ambiguous
				// extension, so nativeCheck tells it to use the size rule instead.
				if (VideoBrowser.this.loadNativeLib(false) < 0)
					nativeCheck = false;
				getVideosFromDirectoryRecur(_dir, pDisplayEntries, dbvc, 0, nativeCheck);
			}
			else {//read from db to increase performance
				dbvcCursor = dbvc.db.query("video_cache", null, null, null, null, null, null);
				if (dbvcCursor != null && dbvcCursor.moveToFirst()) {	
					do {
						String videoFilePath = dbvcCursor.getString(DataHelperVideoCache.PathCol);

						File lFile = new File(videoFilePath);

						// report the cached file's path
						lCheckedFolders++;
						lpp.progress = lCheckedFolders;
						lpp.filename = videoFilePath;

						publishProgress(lpp);

						// A path whose file is gone is removed from the cache, so later unforced
						// loads do not read it again.
						if (!lFile.exists()) { // the file no longer exists
							int lRv = dbvc.db.delete("video_cache", "path=?", new String[] {videoFilePath});
							//db deletion failed
							if (lRv == -1) {
								Log.e("VideoBrowser", "delete obsolete DataHelperVideoCache record failed");
							}
						} else {
							Drawable videoIcon = null;
							int l_iconType = 2;
							
							if (number_of_icons < 10) {
								videoIcon = IconUtilsStatic.getIconDrawableForVideo(
										mContext, lFile.getAbsolutePath());
								number_of_icons++;
								l_iconType = 22;
							}							
							
							// Adds the file to the file list
							pDisplayEntries.add(new IconifiedTextSelected(lFile.getPath(), videoIcon,
									false, true, l_iconType, 1, -1, lFile.length()));
							mSelected.add(false);
						}
					} while (dbvcCursor.moveToNext());
				}
				else {	
					boolean nativeCheck = true;
					if (VideoBrowser.this.loadNativeLib(false) < 0)
						nativeCheck = false;				
					getVideosFromDirectoryRecur(_dir, pDisplayEntries, dbvc, 0, nativeCheck);
				}
			}			
				
			if (dbvcCursor != null) dbvcCursor.close();
			if (dbvc != null) dbvc.close();
		}
	
		/**
		 * Recursive scan. Levels 0 to 10 are read and a call at level 11 returns, so folders more
		 * than ten levels below _dir are not read. Only level 0 reports progress, matching the bar
		 * maximum set in onPreExecute. Each file kept becomes a row and is inserted into
		 * video_cache.
		 */
		private void getVideosFromDirectoryRecur(File _dir, List<IconifiedTextSelected> pDisplayEntries, DataHelperVideoCache dbvc,
				int pLevel, boolean pNativeCheck) {

			if (10 < pLevel) {
				Log.i("VideoBrowser", "getVideosFromDirectoryRecur more than 10 levels");
				return;
			}
			// grab all the contents of the current directory in an array list
			File[] files = _dir.listFiles();
			// listFiles returns null for a folder that cannot be read, so that folder is skipped.
			if (files == null) return;
			// now loop through the current directory looking for suitable files
			for (File currentFile : files) {

				if (pLevel == 0) { // only top level reports progress
					lCheckedFolders++;
					lpp.progress = lCheckedFolders;
					lpp.filename = currentFile.getAbsolutePath();
					publishProgress(lpp);
				}
				if (currentFile.isDirectory()) { // if current file is a
													// directory
					getVideosFromDirectoryRecur(currentFile, pDisplayEntries, dbvc, pLevel + 1, pNativeCheck);
				} else { // then we have a file
					// check the file extension
					String l_filename = currentFile.getName();
					// Extension code 3 (audio or video): with native support the file is kept only
					// when naMIGetMediaType returns 1 or 2; without it, files under 10000 bytes
					// are skipped. Code 1 is kept without probing, and any other code is skipped.
					if (3 == VideoBrowser.this.checkFileExt(l_filename)) {
						if (pNativeCheck) {
							Log.i("VideoBrowser", currentFile.getAbsolutePath());
							naMIInit(currentFile.getAbsolutePath());
							int type = naMIGetMediaType();
							if (!((1 == type) || (2 == type))) {
								naMIClose();
								continue;
							}
							naMIClose();
						} else if (currentFile.length() < 10000) // skip files smaller than 10000 bytes
							continue;
					} else if (1 != VideoBrowser.this.checkFileExt(l_filename))
						continue;
					// Adds the file to the file list

					Drawable videoIcon = null;
					// The first ten kept files, counted by number_of_icons, get a thumbnail
					// attempt and icon type 22; later ones get no icon and type 2.
					int l_iconType = 2;
					if (number_of_icons < 10) {
						videoIcon = IconUtilsStatic.getIconDrawableForVideo(
								mContext, currentFile.getAbsolutePath());

						number_of_icons++; // only get thumbnails for the first
											// 10 icons
						l_iconType = 22;
					}
					pDisplayEntries.add(new IconifiedTextSelected(currentFile.getPath(), videoIcon,
							false, true, l_iconType, 1, -1, currentFile.length()));
					mSelected.add(false);
					
					ContentValues cv = new ContentValues();
					cv.put("path", currentFile.getPath());
					
					// An insert failure is only logged, so the row still shows but is missing from
					// the cache on the next unforced load.
					try {
						long rv = dbvc.db.insert("video_cache", null, cv);			
						//db insertion failed
						if (-1L == rv) {
							Log.e("VideoBrowser", "insert DataHelperVideoCache record failed");
						}
					} catch (Exception e) {
						e.printStackTrace();
						Log.e("VideoBrowser", "getVideosFromDirectoryRecur: failed to insert to db ");
					}
				}

			} // end of for loop
		} // end of getVideosFromDirectoryRecur	
		
		/**
		 * BROWSE lists the folder's direct children, LIST delegates to getAllVideos, and CONVERTED
		 * walks the cursor. Each branch resets number_of_icons before building rows.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			int lCnt = 0;
			
			if (VideoBrowser.this.media_browser_load_option == LOAD_MEDIA_TYPE_BROWSE) {							
				if (loadRoot.isDirectory()) {
					number_of_icons = 0;
					// BROWSE sets currentDirectory to the folder actually loaded, for titles and
					// the Home action.
					currentDirectory = loadRoot;
					if (loadRoot.isDirectory()) { // if select entry is a directory
						// grab all the contents of the current directory in an array
						// list
						File[] files = loadRoot.listFiles();
						// An unreadable folder returns with no rows, so the list becomes empty.
						if (files == null)
							return null;
						// now loop through the current directory looking for suitable
						// files
						boolean nativeCheck = true;
						if (VideoBrowser.this.loadNativeLib(false) < 0) {
							nativeCheck = false;
						}
						for (File currentFile : files) {
							// Folders are added as rows with the folder icon. Files pass the same
							// extension rules as the recursive scan, except that without native
							// support an ambiguous file is kept whatever its size.
							if (currentFile.isDirectory()) {							
								tmpDisplayEntries.add(new IconifiedTextSelected(currentFile.getPath(),
										folderIcon, false, false, 0, -1, 1, -1));							
							} else { // then we have a file
								// check the file extension
								String l_filename = currentFile.getName();
								if (3 == VideoBrowser.this
										.checkFileExt(l_filename)) {
									if (nativeCheck) {
										naMIInit(currentFile.getAbsolutePath());
										int type = naMIGetMediaType();
										if (!((1 == type) || (2 == type))) {
											naMIClose();
											continue;
										}
										naMIClose();
									}
								} else if (1 != VideoBrowser.this
										.checkFileExt(l_filename))
									continue;
								// Adds the file to the file list

								Drawable videoIcon = null;
								int l_iconType = 2;
								
								//only get thumbnails for the first 10 icons
								if (number_of_icons < 10) {
									videoIcon = IconUtilsStatic.getIconDrawableForVideo(
											mContext, currentFile.getAbsolutePath());
									number_of_icons++; 
									l_iconType = 22;									
								}

								tmpDisplayEntries.add(new IconifiedTextSelected(currentFile.getPath(),
										videoIcon, false, true, l_iconType, 1, -1, currentFile.length()));

							}

							// Skipped files continue before this line, so they do not advance the
							// bar. Example: 10 names with 3 skipped leave the bar at 7 of 10.
							lCnt++;

							// report the file's path
							lpp.progress = lCnt;
							lpp.filename = currentFile.getAbsolutePath();

							publishProgress(lpp);
						}
					}
				}											
			}
			else if (LOAD_MEDIA_TYPE_LIST == VideoBrowser.this.media_browser_load_option) {							
				number_of_icons = 0;
				getAllVideos(loadRoot, tmpDisplayEntries, VideoBrowser.this.media_browser_force_reload);								
			} else if (LOAD_MEDIA_TYPE_CONVERTED == VideoBrowser.this.media_browser_load_option) {					

				// An empty result leaves the list empty.
				if (mCursor.moveToFirst()) {
					number_of_icons = 0;
					lCnt = 0;
					do {										
						String convertedName = mCursor.getString(DataHelper.ConvertedNameCol);
						int lId = mCursor.getInt(DataHelper.IdCol);

						File lFile = new File(convertedName);
						// A converted file that no longer exists gets status ST_REUSE, so it drops
						// out of the status=1 query next time; an existing one becomes a row
						// carrying its record id and both sizes.
						if (!lFile.exists()) {
							ContentValues cv = new ContentValues();
							cv.put("status", DataHelper.ST_REUSE);
							 int lRv = VideoBrowser.this.mDh.db.update("converted", cv, "id=" + mCursor.getInt(DataHelper.IdCol), null);							
							//db update failed
							if (lRv == -1) {
								Log.e("VideoBrowser", "show history record cannot find file update status failed");
							}
						} else {
							int oriSize = mCursor.getInt(DataHelper.OriSizeCol);
							int convertedSize = mCursor.getInt(DataHelper.ConvertedSizeCol);

							Drawable speedIcon = null;
							int lIconType = 2;						
							
							if (number_of_icons < 10) {
								speedIcon = IconUtilsStatic.getIconDrawableForVideo(
										mContext, convertedName);						
								number_of_icons++;															
								lIconType = 22;
							}

							tmpDisplayEntries.add(new IconifiedTextSelected(convertedName, 
									speedIcon, false, true, lId, lIconType, 2, -1, oriSize,
									convertedSize));											
						}
						// Every cursor row counts toward progress, found or not, so the bar
						// reaches the cursor count set in onPreExecute.
						lCnt++;

						// report the converted file's path
						lpp.progress = lCnt;
						lpp.filename = convertedName;

						publishProgress(lpp);
					} while (mCursor.moveToNext());
				}

			}							
			return null;
		}

		@Override
		protected void onProgressUpdate(LoadProgressPacket... progress) {
			try {
				LoadProgressPacket pp = progress[0];
				loadProgressDialog.setProgress(pp.progress);
				// The message uses the list-loading string plus the current path, whatever the
				// mode.
				loadProgressDialog
						.setMessage(VideoBrowser.this
								.getString(R.string.video_browser_converted_load_list_in_progress)
								+ "\n\n" + pp.filename);
			} catch (Exception e) {
				Log.e("VideoBrowser", "load media progress update error");
			}
		}		
		
		@Override
		protected void onPostExecute(Void result) {
			// Refills both static lists in place with one false flag per row, so selection is
			// cleared after every load and the lists stay index-matched.
			displayEntries.clear();
			mSelected.clear();
			int size = tmpDisplayEntries.size();
			for (int i = 0; i < size; i++) {
				displayEntries.add(tmpDisplayEntries.get(i));
				mSelected.add(false);
			}

			// Closes the cursor and the database that onPreExecute opened for option 2.
			if (LOAD_MEDIA_TYPE_CONVERTED == VideoBrowser.this.media_browser_load_option) {				
				if (mCursor != null) {
					mCursor.close();
				}
				if (VideoBrowser.this.mDh != null) {
					VideoBrowser.this.mDh.close();
				}
			}

			// refreshUI sorts, rebinds and sets a title; the title below replaces it.
			VideoBrowser.this.refreshUI();
			try {
				loadProgressDialog.dismiss();				
			} catch (Exception e) {
				if (e != null && e.getMessage() != null) {
					Log.e("VideoBrowser", e.getMessage());
				}
				if (e != null) {
					e.printStackTrace();
				}
			}	

			String lMsg;
			if (VideoBrowser.this.media_browser_load_option == LOAD_MEDIA_TYPE_BROWSE) {
				lMsg = currentDirectory.getAbsoluteFile().toString();
			}
			else {
				// Outside BROWSE the title shows a row count instead of a folder, e.g. part1 +
				// "12" + the video word.
				lMsg = VideoBrowser.this
						.getString(R.string.video_browser_title_part1)
						+ displayEntries.size()
						+ VideoBrowser.this
								.getString(R.string.video_browser_video);
			} 
			
			int pNumOfSelected = VideoBrowser.this
					.getNumOfEntriesSelected();
			VideoBrowser.this
			.setTitle(lMsg
					+ " - "
					+ pNumOfSelected
					+ VideoBrowser.this
							.getString(R.string.video_browser_part3));

			// Ends a forced reload: clears the flag and stops the refresh item's indicator. The
			// flag is set only by the refresh action, which also stores loaderItem.
			if (VideoBrowser.this.media_browser_force_reload) {
				VideoBrowser.this.media_browser_force_reload = false;
				try {
					VideoBrowser.this.loaderItem.setLoading(false);				
				} catch (Exception e) {
					if (e != null && e.getMessage() != null) {
						Log.e("VideoBrowser", e.getMessage());
					}
					if (e != null) {
						e.printStackTrace();
					}
				}
			}
			
		}
	}
    
	/**
	 * Turns the inputs into ffmpeg commands. onPreExecute loads the native libraries and resets
	 * the shared lists, doInBackground opens each input with naMIInit, reads its streams and
	 * builds a command for the chosen mode, and onPostExecute aligns the input list with the
	 * outputs and starts the service. The native getters used by the helper methods read the file
	 * opened last by naMIInit.
	 */
	private class PrepareDecodingTask extends AsyncTask<Void, Integer, Void> {
 
    	ProgressDialog prepareProgressDialog;
    	ArrayList<String> appendedInputFilePathList;
    	/**
    	 * Every argument, file paths included, is followed by this delimiter, and the output path
    	 * comes last without one.
    	 */
    	private String DELIMITER = "*";
    	@Override
    	protected void onPreExecute() {
    		String libPath = "";
    		try 
    	    {
    			// If either library fails to load, the task is cancelled before the dialog is
    			// created, so nothing is converted and the next Convert starts a new task.
    			libPath = CPUUtils.getCPUUtils(mContext).getLibPath(mContext);
    			System.load(libPath + "libffmpeg.so"); 
    			System.load(libPath + "libconverter.so");
    	    } catch (Throwable e) {
    	    	Log.e("VideoBrowser", libPath + "libffmpeg.so");
    			Toast.makeText(mContext, "Error loading codec!\n" +
    			             "Please make sure you have the codec installed properly.\n" +
    			             "You may want to use Menu>Settings>Codec to check.\n" +
    			             "Please contact us if you cannot figure it out!", 3).show();
    			 if (e!=null && e.getMessage()!=null)
				    	Log.e("VideoBrowser", e.getMessage());
				    if (e!=null)
					    e.printStackTrace();
    			prepareTask = null;
    			cancel(true);
    			return;      	       	
    	      
    	    }
    		// Reached only when both libraries loaded. The bar's maximum is the number of inputs,
    		// and progress is the index of the file just prepared.
    		prepareProgressDialog = new ProgressDialog(VideoBrowser.this);
    		prepareProgressDialog.setCancelable(false);
    		prepareProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    		prepareProgressDialog.setProgress(0);
    		prepareProgressDialog.setMessage(getString(R.string.video_browser_prepare_converting_pre));
    		prepareProgressDialog.setMax(mInputFilePathList.size());
    		prepareProgressDialog.show();
    		// Command and skip lists restart empty for this batch; mOutputFilePathList was already
    		// cleared in askConvertOptions.
    		mConversionCmds.clear();
    		mConversionCmdsAlt.clear();
 			
    		// Creates the output folder before any output names are checked in it.
    		FileUtilsStatic.createDirIfNotExist(selectedFolderPath);
 			reduceSizeHasMultiple = false;
 			appendedInputFilePathList = new ArrayList<String>();
 			
 			mInputFileIfSkip.clear();
 			for (int i = 0; i < mInputFilePathList.size(); i++) {
 				mInputFileIfSkip.add(false);
 			}
    	}
	
	/**
	 * Default profile. Example with both streams copied:
	 * ffmpeg*-i*IN*-c:v*copy*-c:a*copy*-strict*experimental*-threads*0*OUT. When video is
	 * re-encoded, pVCodec 1 selects libx264 and any other value mpeg4, with the bitrate in kb/s,
	 * the size as WxH and the frame rate with two decimals, e.g. 25.0 gives "25.00". Audio that is
	 * not copied uses libfaac. pVCodec 1 also adds -y.
	 */
	private String defaultFormConversionCmd(String pInputFPath, String pOutputFPath, boolean pIfVCopy, int pVCodec, int pVb, int res[], float pFr, 
    		boolean pIfACopy,
    		String pACodec, String pAb, String pASr,
    		boolean pIfPartial, String pStartTime, String pDuration) {
    	StringBuilder strBuilder = new StringBuilder();
    	strBuilder.append("ffmpeg").append(DELIMITER).append("-i").append(DELIMITER).append(pInputFPath).append(DELIMITER);
    	if (pIfVCopy)
    	{
    		strBuilder.append("-c:v").append(DELIMITER).append("copy").append(DELIMITER);
    	} else {
    		if (1 == pVCodec) {
        		strBuilder.append("-vcodec").append(DELIMITER).append("libx264").append(DELIMITER);
        	} else {    		
        		strBuilder.append("-vcodec").append(DELIMITER).append("mpeg4").append(DELIMITER);
        		strBuilder.append("-me_method").append(DELIMITER).append("zero").append(DELIMITER);
        	}
        	fStrBuilder.setLength(0);
        	strBuilder.append("-vb").append(DELIMITER).append(pVb).append("k").append(DELIMITER)
        	.append("-s").append(DELIMITER).append(res[0]).append("x").append(res[1]).append(DELIMITER)
        	.append("-r").append(DELIMITER).append(formatter.format("%.2f", pFr).toString()).append(DELIMITER);    	
    	}
    	if (pIfACopy)
    	{
    		strBuilder.append("-c:a").append(DELIMITER).append("copy").append(DELIMITER);
    	} else {
    		strBuilder.append("-acodec").append(DELIMITER).append("libfaac").append(DELIMITER)
        	.append("-ab").append(DELIMITER).append(pAb).append(DELIMITER)
        	.append("-ar").append(DELIMITER).append(pASr).append(DELIMITER);   
        
    	}
    	strBuilder.append("-strict").append(DELIMITER).append("experimental").append(DELIMITER);
    	strBuilder.append("-threads").append(DELIMITER).append("0").append(DELIMITER);
    	// A null duration means open-ended, so only the start is given; otherwise both start and
    	// length, each in "HH:MM:SS" form.
    	if (pIfPartial) {
    		if ( null == pDuration ) {
        		strBuilder.append("-ss").append(DELIMITER).append(pStartTime).append(DELIMITER);
        	} else {
        		strBuilder.append("-ss").append(DELIMITER).append(pStartTime).append(DELIMITER)
        		.append("-t").append(DELIMITER).append(pDuration).append(DELIMITER);
        	}
    	}
    	if (1 == pVCodec) {
    		strBuilder.append("-y").append(DELIMITER);
    	}
    	strBuilder.append(pOutputFPath);
    	Log.i("VideoBrowser", "default profile: " + strBuilder.toString());
    	return strBuilder.toString();
    }
    
    /**
     * Manual profile: every video setting comes from the caller, and pVb already carries its unit,
     * e.g. "800k". mp2 audio gets no -ab or -ar.
     */
    private String manualFormConversionCmd(String pInputFPath, String pOutputFPath, String pVCodec, String pVb, String pVres, float pFr, 
    		String pACodec, String pAb, String pASr,
    		boolean pIfPartial, String pStartTime, String pDuration) {
    	StringBuilder strBuilder = new StringBuilder();
    	strBuilder.append("ffmpeg").append(DELIMITER).append("-i").append(DELIMITER).append(pInputFPath).append(DELIMITER);
    	strBuilder.append("-vcodec").append(DELIMITER).append(pVCodec).append(DELIMITER);
    	strBuilder.append("-me_method").append(DELIMITER).append("zero").append(DELIMITER);
    	fStrBuilder.setLength(0);
    	strBuilder.append("-vb").append(DELIMITER).append(pVb).append(DELIMITER)
    	.append("-s").append(DELIMITER).append(pVres).append(DELIMITER)
    	.append("-r").append(DELIMITER).append(formatter.format("%.2f", pFr).toString()).append(DELIMITER);    	
    	   	
    	strBuilder.append("-acodec").append(DELIMITER).append(pACodec).append(DELIMITER);
    	if (!pACodec.equals("mp2")){
    		strBuilder.append("-ab").append(DELIMITER).append(pAb).append(DELIMITER)
    		.append("-ar").append(DELIMITER).append(pASr).append(DELIMITER);
    	}
    	strBuilder.append("-strict").append(DELIMITER).append("experimental").append(DELIMITER);
    	strBuilder.append("-threads").append(DELIMITER).append("0").append(DELIMITER);
    	if (pIfPartial) {
    		if ( null == pDuration ) {
        		strBuilder.append("-ss").append(DELIMITER).append(pStartTime).append(DELIMITER);
        	} else {
        		strBuilder.append("-ss").append(DELIMITER).append(pStartTime).append(DELIMITER)
        		.append("-t").append(DELIMITER).append(pDuration).append(DELIMITER);
        	}
    	}
    	strBuilder.append(pOutputFPath);
    	Log.i("VideoBrowser", "manual profile: " + strBuilder.toString());
    	return strBuilder.toString();
    }
    
    /**
     * Quality profile: -sameq takes the place of a video bitrate; otherwise it is built like the
     * manual profile.
     */
    private String qualityFormConversionCmd(String pInputFPath, String pOutputFPath, String pVCodec, String pVres, float pFr, 
		String pACodec, String pAb, String pASr,
		boolean pIfPartial, String pStartTime, String pDuration) {
	StringBuilder strBuilder = new StringBuilder();
	strBuilder.append("ffmpeg").append(DELIMITER).append("-i").append(DELIMITER).append(pInputFPath).append(DELIMITER);
	strBuilder.append("-vcodec").append(DELIMITER).append(pVCodec).append(DELIMITER);
	strBuilder.append("-sameq").append(DELIMITER);	//keep the source quality
	fStrBuilder.setLength(0);
	strBuilder.append("-s").append(DELIMITER).append(pVres).append(DELIMITER)
	.append("-r").append(DELIMITER).append(formatter.format("%.2f", pFr).toString()).append(DELIMITER);    	
	   	
	strBuilder.append("-acodec").append(DELIMITER).append(pACodec).append(DELIMITER);
	if (!pACodec.equals("mp2")){
		strBuilder.append("-ab").append(DELIMITER).append(pAb).append(DELIMITER)
		.append("-ar").append(DELIMITER).append(pASr).append(DELIMITER);
	}
	strBuilder.append("-strict").append(DELIMITER).append("experimental").append(DELIMITER);
	strBuilder.append("-threads").append(DELIMITER).append("0").append(DELIMITER);
	if (pIfPartial) {
		if ( null == pDuration ) {
    		strBuilder.append("-ss").append(DELIMITER).append(pStartTime).append(DELIMITER);
    	} else {
    		strBuilder.append("-ss").append(DELIMITER).append(pStartTime).append(DELIMITER)
    		.append("-t").append(DELIMITER).append(pDuration).append(DELIMITER);
    	}
	}
	strBuilder.append(pOutputFPath);
	Log.i("VideoBrowser", "quality profile: " + strBuilder.toString());
	return strBuilder.toString();
}
    
    /**
     * Target-size profile. pVb is in bits per second without a unit, e.g. 300000, and the window
     * is given in whole seconds; when partial, both -ss and -t are added.
     */
    private String reduceSizeFormConversionCmd(String pInputFPath, String pOutputFPath, String pVCodec, int pVb, String pVres, float pFr, 
    		String pACodec, String pAb, String pASr,
    		boolean pIfPartial, int pStartTime, int pDuration) {
    	StringBuilder strBuilder = new StringBuilder();
    	strBuilder.append("ffmpeg").append(DELIMITER).append("-i").append(DELIMITER).append(pInputFPath).append(DELIMITER);
    	strBuilder.append("-vcodec").append(DELIMITER).append(pVCodec).append(DELIMITER);
    	strBuilder.append("-vb").append(DELIMITER).append(pVb).append(DELIMITER);
    	fStrBuilder.setLength(0);
    	strBuilder.append("-s").append(DELIMITER).append(pVres).append(DELIMITER)
    	.append("-r").append(DELIMITER).append(formatter.format("%.2f", pFr).toString()).append(DELIMITER);    	
    	   	
    	strBuilder.append("-acodec").append(DELIMITER).append(pACodec).append(DELIMITER);
    	if (!pACodec.equals("mp2")){
    		strBuilder.append("-ab").append(DELIMITER).append(pAb).append(DELIMITER)
    		.append("-ar").append(DELIMITER).append(pASr).append(DELIMITER);
    	}
    	strBuilder.append("-strict").append(DELIMITER).append("experimental").append(DELIMITER);
    	strBuilder.append("-threads").append(DELIMITER).append("0").append(DELIMITER);
    	if (pIfPartial) {
	    	strBuilder.append("-ss").append(DELIMITER).append(pStartTime).append(DELIMITER)
	    	.append("-t").append(DELIMITER).append(pDuration).append(DELIMITER);
    	}
    	strBuilder.append(pOutputFPath);
		Log.i("VideoBrowser", "reduce size profile: " + strBuilder.toString());
    	return strBuilder.toString();
    }
    
    /**
     * Audio-only profile. pACodec 1 adds -acodec libfaac; other values add no codec option, so
     * ffmpeg picks the default for the output extension, which is .mp3 for those values here.
     */
    private String audioProfileFormConversionCmd(String pInputFPath, String pOutputFPath, int pACodec, String pAb, String pASr, 
    		boolean pIfPartial, String pStartTime, String pDuration) {
    	StringBuilder strBuilder = new StringBuilder();
    	strBuilder.append("ffmpeg").append(DELIMITER).append("-i").append(DELIMITER).append(pInputFPath).append(DELIMITER);
    	if (1 == pACodec) {
    		strBuilder.append("-acodec").append(DELIMITER).append("libfaac").append(DELIMITER);
    	}
    	strBuilder.append("-ab").append(DELIMITER).append(pAb).append(DELIMITER);
    	strBuilder.append("-ar").append(DELIMITER).append(pASr).append(DELIMITER);
    	strBuilder.append("-strict").append(DELIMITER).append("experimental").append(DELIMITER);
    	strBuilder.append("-threads").append(DELIMITER).append("0").append(DELIMITER);
    	if (pIfPartial) {
    		if ( null == pDuration ) {
        		strBuilder.append("-ss").append(DELIMITER).append(pStartTime).append(DELIMITER);
        	} else {
        		strBuilder.append("-ss").append(DELIMITER).append(pStartTime).append(DELIMITER)
        		.append("-t").append(DELIMITER).append(pDuration).append(DELIMITER);
        	}
    	}
    	strBuilder.append(pOutputFPath);
    	Log.i("VideoBrowser", "audio profile: " + strBuilder.toString());
    	return strBuilder.toString();    	
    }
    
    /**
     * Sample rate for the file opened by naMIInit: the chosen one, or the source's when forced or
     * when the chosen value is "0". The source rate is clamped to 8000-48000 Hz, with 22050 when
     * unknown; e.g. 96000 gives 48000.
     */
    private String getAudioSR(boolean pForceOriginal) {
    	String ar = selectedAr;
    	if (pForceOriginal || selectedAr.compareTo("0") == 0) {
    		//use original audio sample rate
			int audioSR = naMIGetAudioSampleRate();
			if (audioSR < 0) {
				audioSR = 22050;
			} else if (audioSR < 8000) {
				audioSR = 8000;
			} else if (audioSR > 48000) {
				audioSR = 48000;
			}
			ar = String.valueOf(audioSR);			
		}
    	return ar;
    }
    
    /**
     * Audio bitrate in kb/s with a "k" suffix. The source value replaces the chosen one when
     * forced or when the chosen string is "0", capped at 320 with 128 for unknown. For AAC
     * (mp3OrAAC 1) a ratio cap applies. Example: mono at 22050 Hz and 128: 128000/22050 is about
     * 5.8, over 5.6, so ab becomes (int)(22050*5.6/1000) = 123 times 1 channel, giving "123k". pSR
     * must be a plain number.
     */
    private String getAudioBR(boolean pForceOriginal, int mp3OrAAC, String pSR) { //pSR is in a string format
    	int audioBitrate = naMIGetAudioBitrate();
		int ab = selectedAbValue;
		if (pForceOriginal || selectedAb.compareTo("0") == 0) { 			
			if (audioBitrate < 0) {
				audioBitrate = 128;
			} else if (audioBitrate > 320) {
				audioBitrate = 320;
			}
			ab = audioBitrate;
		}
		if (1 == mp3OrAAC) {
			int nc = naMIGetAudioChannels();
			//keep bitrate / sample rate at most 5.6
			int psri = Integer.parseInt(pSR);
			if (ab*1000.0/psri > 5.6) {
				ab = (int)(psri * 5.6/1000) * nc;
			}					
		} 
		return String.valueOf(ab) + "k";
    }

    //same as getAudioBR, but returns the bitrate as an int
    private int getAudioBRInt(boolean pForceOriginal, int mp3OrAAC, String pSR) { //pSR is in a string format
    	// Same computation as getAudioBR; mode 1 needs the number itself to subtract the audio
    	// share from the size budget.
    	int audioBitrate = naMIGetAudioBitrate();
		int ab = selectedAbValue;
		if (pForceOriginal || selectedAb.compareTo("0") == 0) { 			
			if (audioBitrate < 0) {
				audioBitrate = 128;
			} else if (audioBitrate > 320) {
				audioBitrate = 320;
			}
			ab = audioBitrate;
		}
		if (1 == mp3OrAAC) {
			int nc = naMIGetAudioChannels();
			//keep bitrate / sample rate at most 5.6
			int psri = Integer.parseInt(pSR);
			if (ab*1000.0/psri > 5.6) {
				ab = (int)(psri * 5.6/1000) * nc;
			}					
		} 
		return ab;
    }
		/**
		 * One pass per input. A missing file is marked skipped without a notice; a file under 5120
		 * bytes is reported with -300. Otherwise the file is opened with naMIInit, a mode branch
		 * picks an unused output name and builds the command, and after the branch the file is
		 * closed, the command stored and progress published. A branch that skips a file closes it
		 * itself and continues.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			for (int i = 0; i < mInputFilePathList.size(); i++) {
				// Base name between the last '/' and the last '.', e.g. "/sdcard/v/clip.avi" gives
				// "clip"; outputs are named base + counter + extension.
				String fileNameWithoutExt = mInputFilePathList.get(i).substring(mInputFilePathList.get(i).lastIndexOf("/")+1, mInputFilePathList.get(i).lastIndexOf("."));
				String fileName = "";
				String conversionCmd = "";
				StringBuffer cmdBuffer = new StringBuffer();
				File inputF = new File(mInputFilePathList.get(i));
				if (inputF.exists() == false) {
					Log.e("VideoBrowser", "********file does not exist....");
					mInputFileIfSkip.set(i,true);
				}
				else if (inputF.length() < 5120L) {//file may be damaged if smaller than 5K bytes
					publishProgress(-300);//-300 for broken file
					Log.e("VideoBrowser", "******file smaller than 5KB");
					mInputFileIfSkip.set(i,true);
				}
				else {
					naMIInit(mInputFilePathList.get(i));//init native media info
					// Mode 0 copies each stream when its codec and size allow it, and otherwise
					// re-encodes with values taken from the source.
					if (VideoBrowser.this.convertMode == 0) {
						int j;
						//get video stream information and media information from the file
						String prVideoCodec = naMIGetVideoCodecName();
						boolean ifVideoCopy = true;
						int prVideoBitrate = -1;
						float prVideoFR = -1;

						if (prVideoCodec == null) {
							Log.e("VideoBrowser", "no video found in file: "  + mInputFilePathList.get(i));
							naMIClose();
							publishProgress(-100);//-100 for no video
							mInputFileIfSkip.set(i,true);
							continue;
						}
						
						// Video is copied only when the resolution is known, non-zero and within
						// 1280x720. Larger sources are scaled by their long-to-short side ratio:
						// 1440x1080 (1.33) gives 640x480, 2160x1440 (1.5) gives 720x480, and
						// 1920x1080 (1.78) gives 640x360.
						int[] prVideoRes = naMIGetVideoResolution();

						if (prVideoRes == null) {
							prVideoRes = new int[2];
							prVideoRes[0] = 480;
							prVideoRes[1] = 360;
							ifVideoCopy = false;

						}
						else if (prVideoRes[0] == 0 || prVideoRes[1] == 0) {
							prVideoRes[0] = 480;
							prVideoRes[1] = 360;
							ifVideoCopy = false;
						}
						else if (prVideoRes[0] > 1280 || prVideoRes[1] > 720) {
							float asp;
							if (prVideoRes[0] > prVideoRes[1]) {
								asp = (float) prVideoRes[0]/prVideoRes[1];
							}
							else {
								asp = (float) prVideoRes[1]/prVideoRes[0];
							}

							if (asp < 1.34) {//it is 4:3
								prVideoRes[0] = 640;
								prVideoRes[1] = 480;
							}
							else if (asp > 1.34 && asp < 1.51) {//around 3:2
								prVideoRes[0] = 720;
								prVideoRes[1] = 480;
							}
							else {//wider, e.g. 16:9
								prVideoRes[0] = 640;
								prVideoRes[1] = 360;
							}
							ifVideoCopy = false;
						}
						else {
							//do nothing
						}

						Log.i("VideoBrowser", "video res " + prVideoRes[0] + ":" + prVideoRes[1] + ":" + ifVideoCopy);

						// Only h263, mpeg4 and h264 video is copied; other codecs are re-encoded.
						if ((prVideoCodec.compareTo("h263") == 0)
								||(prVideoCodec.compareTo("mpeg4") == 0)
								||(prVideoCodec.compareTo("h264") == 0)) {
						}
						else {
							ifVideoCopy = false;
						}	

						// Re-encoding takes the source bitrate in kb/s, 800 when unknown and at
						// most 10000, and the source frame rate, 25 when unknown and at most 60.
						if (ifVideoCopy == false) {
							prVideoBitrate = naMIGetVideoBitrate();
							if (prVideoBitrate < 0) {
								prVideoBitrate = 800;
							}
							else if (prVideoBitrate > 10000) {
								prVideoBitrate = 10000;
							}
							prVideoFR = naMIGetVideoFRFloat();
							if (prVideoFR < 0) {
								prVideoFR = 25.0F;
							}
							else if (prVideoFR > 60.0F) {
								prVideoFR = 60.0F;
							}
						}

						//get audio stream information
						//audio is copied only for AAC, AMR-NB and AMR-WB
						String prAudioCodec = naMIGetAudioCodecName();
						// AAC, AMR-NB and AMR-WB audio is copied; other audio is encoded to AAC at
						// the source rate and bitrate, capped by getAudioBR. With no audio both
						// values stay "0".
						boolean ifAudioCopy = false;
						String prAudioBitrate = "0";
						String prAudioSR = "0";
						if (prAudioCodec == null) {
							//no audio stream
						}
						else {
							if ((prAudioCodec.compareTo("aac") == 0)
									||(prAudioCodec.compareTo("amrnb") == 0)
									||(prAudioCodec.compareTo("amrwb") == 0)) {
								ifAudioCopy = true;
							}
							else {
								//other audio is encoded to AAC
								prAudioSR = getAudioSR(true);
								prAudioBitrate = getAudioBR(true,1, prAudioSR);
							}
						}

						// Partial when the duration is null (a start with no end) or not
						// "00:00:00"; "00:00:00" means the whole file.
						boolean ifPartial = false;
						if (VideoBrowser.this.selectedDTime == null) {
							ifPartial = true;
						}
						else if (VideoBrowser.this.selectedDTime.compareTo("00:00:00") != 0) {
							ifPartial = true;
						}
						
						// Copied AMR audio or copied h263 video needs .3gp, everything else .mp4.
						// The loop takes the first free counter: with clip0.mp4 and clip1.mp4
						// present, j is 2 and the output is clip2.mp4.
						String ext = ".mp4";//default ext is mp4

						//find out the filename that does not exist, in order not to overwrite
						if ((ifAudioCopy == true) && (prAudioCodec != null) &&
								(prAudioCodec.compareTo("amrnb") == 0
										|| prAudioCodec.compareTo("amrwb") == 0)) {
							ext = ".3gp";
							for (j = 0; new File(selectedFolderPath+fileNameWithoutExt+j+ext).exists(); j++);
						}
						else if (ifVideoCopy == true && prVideoCodec.compareTo("h263") == 0) {
							ext = ".3gp";
							for (j = 0; new File(selectedFolderPath+fileNameWithoutExt+j+ext).exists(); j++);
						}
						else {//otherwise mp4
							for (j = 0; new File(selectedFolderPath+fileNameWithoutExt+j+ext).exists(); j++);
						}

						fileName = selectedFolderPath+fileNameWithoutExt+j+ext;
						// The main command uses mpeg4 (pVCodec 0) and goes into mConversionCmds
						// after the branch; the libx264 variant goes into mConversionCmdsAlt now,
						// so both lists keep one entry per mode-0 output.
						conversionCmd = defaultFormConversionCmd(mInputFilePathList.get(i), fileName, ifVideoCopy, 0,
								prVideoBitrate, prVideoRes, prVideoFR, ifAudioCopy, "libfaac", prAudioBitrate,prAudioSR,
								ifPartial, VideoBrowser.this.selectedSTime, VideoBrowser.this.selectedDTime);

						String altConversionCmd = defaultFormConversionCmd(mInputFilePathList.get(i), fileName, ifVideoCopy, 1,
								prVideoBitrate, prVideoRes, prVideoFR, ifAudioCopy, "libfaac", prAudioBitrate,prAudioSR,
										ifPartial, VideoBrowser.this.selectedSTime, VideoBrowser.this.selectedDTime);
						mConversionCmdsAlt.add(altConversionCmd);
						mOutputFilePathList.add(fileName);
					}
					//manual conversion
					else if (VideoBrowser.this.convertMode == 3) {
						// Mode 3: manual settings, with "0" and "0x0" resolved from the source
						// like mode 0. Container 0 to 4 maps to .3gp, .mp4, .avi, .vob and .mpg.
						int j;

						//find out the filename that does not exist, in order not to overwrite
						if (naMIGetVideoCodecName() == null) {
							Log.e("VideoBrowser", "no video found in file: "  + mInputFilePathList.get(i));
							naMIClose();
							publishProgress(-100);//-100 for no video
							mInputFileIfSkip.set(i,true);
							continue;
						}
						
						if (VideoBrowser.this.selectedContainer == 0) {
							for (j = 0; new File(selectedFolderPath+fileNameWithoutExt+j+".3gp").exists(); j++);
							fileName = selectedFolderPath+fileNameWithoutExt+j+".3gp";
						}
						else if (VideoBrowser.this.selectedContainer == 1) {
							for (j = 0; new File(selectedFolderPath+fileNameWithoutExt+j+".mp4").exists(); j++);
							fileName = selectedFolderPath+fileNameWithoutExt+j+".mp4";
						}
						else if (VideoBrowser.this.selectedContainer == 2) {
							for (j = 0; new File(selectedFolderPath+fileNameWithoutExt+j+".avi").exists(); j++);
							fileName = selectedFolderPath+fileNameWithoutExt+j+".avi";
						}
						else if (VideoBrowser.this.selectedContainer == 3) {
							for (j = 0; new File(selectedFolderPath+fileNameWithoutExt+j+".vob").exists(); j++);
							fileName = selectedFolderPath+fileNameWithoutExt+j+".vob";
						}
						else if (VideoBrowser.this.selectedContainer == 4) {
							for (j = 0; new File(selectedFolderPath+fileNameWithoutExt+j+".mpg").exists(); j++);
							fileName = selectedFolderPath+fileNameWithoutExt+j+".mpg";
						}


						//now add parameters

						//bit rate
						String prVb = VideoBrowser.this.selectedVb;
						// The source bitrate gets a "k" suffix here because the manual builder
						// passes the string on unchanged.
						if (prVb.compareTo("0")==0)
						{
							int prVideoBitrate = naMIGetVideoBitrate();
							if (prVideoBitrate < 0) {
								prVideoBitrate = 800;
							}
							else if (prVideoBitrate > 10000) {
								prVideoBitrate = 10000;
							}
							prVb = String.valueOf(prVideoBitrate)+"k";
						}

						//frame rate
						float prVideoFR = Float.parseFloat(VideoBrowser.this.selectedFr);
						// Parsed first, then replaced by the source rate when the choice is "0",
						// with the same default and cap as mode 0.
						if (VideoBrowser.this.selectedFr.compareTo("0")==0) {
							prVideoFR = naMIGetVideoFRFloat();
							if (prVideoFR < 0) {
								prVideoFR = 25.0F;
							}
							else if (prVideoFR > 60.0F) {
								prVideoFR = 60.0F;
							}
						}

						//resolution
						String prRes = VideoBrowser.this.selectedRes;
						// "0x0" means source resolution, scaled with the same ratio rules as mode
						// 0.
						if (VideoBrowser.this.selectedRes.compareTo("0x0")==0) {
							int[] prVideoRes = naMIGetVideoResolution();
							if (prVideoRes == null) {
								prVideoRes = new int[2];
								prVideoRes[0] = 480;
								prVideoRes[1] = 360;

							}
							else if (prVideoRes[0] == 0 || prVideoRes[1] == 0) {
								prVideoRes[0] = 480;
								prVideoRes[1] = 360;
							}
							else if (prVideoRes[0] > 1280 || prVideoRes[1] > 720) {
								float asp;
								if (prVideoRes[0] > prVideoRes[1]) {
									asp = (float) prVideoRes[0]/prVideoRes[1];
								}
								else {
									asp = (float) prVideoRes[1]/prVideoRes[0];
								}

								if (asp < 1.34) {//it is 4:3
									prVideoRes[0] = 640;
									prVideoRes[1] = 480;
								}
								else if (asp > 1.34 && asp < 1.51) {//around 3:2
									prVideoRes[0] = 720;
									prVideoRes[1] = 480;
								}
								else {//wider, e.g. 16:9
									prVideoRes[0] = 640;
									prVideoRes[1] = 360;
								}
							}
							else {
								//do nothing
							}

							prRes = String.valueOf(prVideoRes[0])+"x"+String.valueOf(prVideoRes[1]);
						}

						//audio bit rate & sampling rate
						String prAr = getAudioSR(false);
						// Not forced: the chosen sample rate and bitrate are used unless set to
						// "0", and the AAC cap is applied whatever audio codec was chosen.
						String prAb = getAudioBR(false,1, prAr);

						boolean ifPartial = false;
						if (VideoBrowser.this.selectedDTime == null) {
							ifPartial = true;
						}
						else if (VideoBrowser.this.selectedDTime.compareTo("00:00:00") != 0) {
							ifPartial = true;
						}

						String audioCodec;
						// Audio codec choice 2 is mp2; any other choice is AAC through libfaac.
						if (2 == VideoBrowser.this.selectedAudioCodec) {
							audioCodec = "mp2";
						}
						else {
							audioCodec = "libfaac";
						}

						conversionCmd = manualFormConversionCmd(mInputFilePathList.get(i), fileName, VideoBrowser.this.selectedCodec, prVb,
								prRes, prVideoFR, audioCodec,prAb, prAr, ifPartial, VideoBrowser.this.selectedSTime, VideoBrowser.this.selectedDTime);
						mOutputFilePathList.add(fileName);
					}
					else if (convertMode == 2) {
						// Mode 2: quality profile, with file naming, frame rate and resolution
						// handled as in mode 3; audio takes the source sample rate and bitrate.
						int j;

						//find out the filename that does not exist, in order not to overwrite
						if (naMIGetVideoCodecName() == null) {
							Log.e("VideoBrowser", "no video found in file: "  + mInputFilePathList.get(i));
							naMIClose();
							publishProgress(-100);//-100 for no video
							mInputFileIfSkip.set(i,true);
							continue;
						}
						
						if (VideoBrowser.this.selectedContainer == 0) {
							for (j = 0; new File(selectedFolderPath+fileNameWithoutExt+j+".3gp").exists(); j++);
							fileName = selectedFolderPath+fileNameWithoutExt+j+".3gp";
						}
						else if (VideoBrowser.this.selectedContainer == 1) {
							for (j = 0; new File(selectedFolderPath+fileNameWithoutExt+j+".mp4").exists(); j++);
							fileName = selectedFolderPath+fileNameWithoutExt+j+".mp4";
						}
						else if (VideoBrowser.this.selectedContainer == 2) {
							for (j = 0; new File(selectedFolderPath+fileNameWithoutExt+j+".avi").exists(); j++);
							fileName = selectedFolderPath+fileNameWithoutExt+j+".avi";
						}
						else if (VideoBrowser.this.selectedContainer == 3) {
							for (j = 0; new File(selectedFolderPath+fileNameWithoutExt+j+".vob").exists(); j++);
							fileName = selectedFolderPath+fileNameWithoutExt+j+".vob";
						}
						else if (VideoBrowser.this.selectedContainer == 4) {
							for (j = 0; new File(selectedFolderPath+fileNameWithoutExt+j+".mpg").exists(); j++);
							fileName = selectedFolderPath+fileNameWithoutExt+j+".mpg";
						}


						//now add parameters

						//bit rate
						String prVb = VideoBrowser.this.selectedVb;
						if (prVb.compareTo("0")==0) {
							int prVideoBitrate = naMIGetVideoBitrate();
							if (prVideoBitrate < 0) {
								prVideoBitrate = 800;
							}
							else if (prVideoBitrate > 10000) {
								prVideoBitrate = 10000;
							}
							prVb = String.valueOf(prVideoBitrate)+"k";
						}

						//frame rate
						float prVideoFR = Float.parseFloat(VideoBrowser.this.selectedFr);
						if (VideoBrowser.this.selectedFr.compareTo("0")==0) {
							prVideoFR = naMIGetVideoFRFloat();
							if (prVideoFR < 0) {
								prVideoFR = 25.0F;
							}
							else if (prVideoFR > 60.0F) {
								prVideoFR = 60.0F;
							}
						}

						//resolution
						String prRes = VideoBrowser.this.selectedRes;
						if (VideoBrowser.this.selectedRes.compareTo("0x0")==0) {
							int[] prVideoRes = naMIGetVideoResolution();
							if (prVideoRes == null) {
								prVideoRes = new int[2];
								prVideoRes[0] = 480;
								prVideoRes[1] = 360;

							}
							else if (prVideoRes[0] == 0 || prVideoRes[1] == 0) {
								prVideoRes[0] = 480;
								prVideoRes[1] = 360;
							}
							else if (prVideoRes[0] > 1280 || prVideoRes[1] > 720) {
								float asp;
								if (prVideoRes[0] > prVideoRes[1]) {
									asp = (float) prVideoRes[0]/prVideoRes[1];
								}
								else {
									asp = (float) prVideoRes[1]/prVideoRes[0];
								}

								if (asp < 1.34) {//it is 4:3
									prVideoRes[0] = 640;
									prVideoRes[1] = 480;
								}
								else if (asp > 1.34 && asp < 1.51) {//around 3:2
									prVideoRes[0] = 720;
									prVideoRes[1] = 480;
								}
								else {//wider, e.g. 16:9
									prVideoRes[0] = 640;
									prVideoRes[1] = 360;
								}
							}
							else {
								//do nothing
							}

							prRes = String.valueOf(prVideoRes[0])+"x"+String.valueOf(prVideoRes[1]);
						}

						//audio bit rate & sampling rate
						String prAr = getAudioSR(true);
						String prAb = getAudioBR(true,1, prAr);

						boolean ifPartial = false;
						if (VideoBrowser.this.selectedDTime == null) {
							ifPartial = true;
						}
						else if (VideoBrowser.this.selectedDTime.compareTo("00:00:00") != 0) {
							ifPartial = true;
						}

						String audioCodec;
						if (2 == VideoBrowser.this.selectedAudioCodec) {
							audioCodec = "mp2";
						}
						else {
							audioCodec = "libfaac";
						}

						conversionCmd = qualityFormConversionCmd(mInputFilePathList.get(i), fileName, VideoBrowser.this.selectedCodec,
								prRes, prVideoFR, audioCodec,prAb, prAr, ifPartial, VideoBrowser.this.selectedSTime, VideoBrowser.this.selectedDTime);
						mOutputFilePathList.add(fileName);
					}
					else if (VideoBrowser.this.convertMode == 1) {
						// Mode 1: target size. The video bitrate is derived from the size budget;
						// when it would fall below a floor, the input is split into segments, each
						// converted at the floor rate to fit the target size on its own.
						int j;

						if (naMIGetVideoCodecName() == null) {
							Log.e("VideoBrowser", "no video found in file: "  + mInputFilePathList.get(i));
							naMIClose();
							publishProgress(-100);//-100 for no video
							mInputFileIfSkip.set(i,true);
							continue;
						}

						String outputFileExt = ".3gp";

						//find out the filename that does not exist, in order not to overwrite
						if (VideoBrowser.this.selectedContainer == 0) {
							// The counter must be free for both the single-file name and the first
							// segment name, since either form may be written; fileName holds the
							// path without an extension.
							for (j = 0; new File(selectedFolderPath+fileNameWithoutExt+j+".3gp").exists()||new File(selectedFolderPath+fileNameWithoutExt+j+"_segment_0.3gp").exists(); j++);
							fileName = selectedFolderPath+fileNameWithoutExt+j;
							outputFileExt = ".3gp";
						}
						else if (VideoBrowser.this.selectedContainer == 1) {
							for (j = 0; new File(selectedFolderPath+fileNameWithoutExt+j+".mp4").exists()||new File(selectedFolderPath+fileNameWithoutExt+j+"_segment_0.mp4").exists(); j++);
							fileName = selectedFolderPath+fileNameWithoutExt+j;
							outputFileExt = ".mp4";
						}
						else if (VideoBrowser.this.selectedContainer == 2) {
							for (j = 0; new File(selectedFolderPath+fileNameWithoutExt+j+".avi").exists()||new File(selectedFolderPath+fileNameWithoutExt+j+"_segment_0.avi").exists(); j++);
							fileName = selectedFolderPath+fileNameWithoutExt+j;
							outputFileExt = ".avi";
						}
						else if (VideoBrowser.this.selectedContainer == 3) {
							for (j = 0; new File(selectedFolderPath+fileNameWithoutExt+j+".vob").exists()||new File(selectedFolderPath+fileNameWithoutExt+j+"_segment_0.vob").exists(); j++);
							fileName = selectedFolderPath+fileNameWithoutExt+j;
							outputFileExt = ".vob";
						}
						else if (VideoBrowser.this.selectedContainer == 4) {
							for (j = 0; new File(selectedFolderPath+fileNameWithoutExt+j+".mpg").exists()||new File(selectedFolderPath+fileNameWithoutExt+j+"_segment_0.mpg").exists(); j++);
							fileName = selectedFolderPath+fileNameWithoutExt+j;
							outputFileExt = ".mpg";
						}

						// The input is listed once here and once more for each extra segment, so
						// appendedInputFilePathList ends with one entry per output.
						appendedInputFilePathList.add(mInputFilePathList.get(i));

						// An unknown duration (-1) becomes 1 s and 0 becomes 3600 s, so the
						// division below never divides by zero.
						int duration = naMIGetDuration();
						if (duration < 0) {
							duration = 1;
						}
						else if (duration == 0) {
							duration = 3600;
						}
						Log.i("VideoBrowser", "input video duration: "+duration);
						//audio sampling rate and bit rate
						String prAr = getAudioSR(false);
						int prAbInt = getAudioBRInt(false,1, prAr);
						String prAb = String.valueOf(prAbInt)+"k";
						// The source video bitrate in kb/s becomes bits per second; an unknown -1
						// becomes -1000.
						int prVideoBitrate = naMIGetVideoBitrate()*1000;
						// Example: 10 MB, 128 kb/s audio and 60 s: 10485760 bytes minus 16000
						// bytes/s times 60 leaves 9525760; divided by 60 gives 158762, and times 8
						// gives 1270096 bit/s, so one file. With 600 s instead, 10485760 - 9600000
						// = 885760, /600 = 1476, *8 = 11808, below the floor, so the file is
						// split.
						int targetVbValue = (int) (selectedTargetSize*1024*1024-prAbInt*1000/8*duration)/duration*8;
						boolean ifMultiple = false;
						// The floor is 300000 bit/s, or twice the source bitrate when the source
						// is known and below that.
						int minTh = (prVideoBitrate>0 && prVideoBitrate<300000)?prVideoBitrate*2:300000;
						// At or below the floor the rate is raised to it and both split flags are
						// set; above 10000000 bit/s it is capped.
						if (targetVbValue <= minTh) {
							targetVbValue = minTh;
							reduceSizeHasMultiple = true;
							ifMultiple = true;
						}
						else if (targetVbValue > 10000000) {
							targetVbValue = 10000000;
						}

						//frame rate
						float prVideoFR = Float.parseFloat(VideoBrowser.this.selectedFr);
						if (VideoBrowser.this.selectedFr.compareTo("0")==0) {
							prVideoFR = naMIGetVideoFRFloat();
							if (prVideoFR < 0) {
								prVideoFR = 25.0F;
							}
							else if (prVideoFR > 60.0F) {
								prVideoFR = 60.0F;
							}
						}

						//resolution
						String prRes = VideoBrowser.this.selectedRes;
						if (VideoBrowser.this.selectedRes.compareTo("0x0")==0) {
							int[] prVideoRes = naMIGetVideoResolution();
							if (prVideoRes == null) {
								prVideoRes = new int[2];
								prVideoRes[0] = 480;
								prVideoRes[1] = 360;

							}
							else if (prVideoRes[0] == 0 || prVideoRes[1] == 0) {
								prVideoRes[0] = 480;
								prVideoRes[1] = 360;
							}
							else if (prVideoRes[0] > 1280 || prVideoRes[1] > 720) {
								float asp;
								if (prVideoRes[0] > prVideoRes[1]) {
									asp = (float) prVideoRes[0]/prVideoRes[1];
								}
								else {
									asp = (float) prVideoRes[1]/prVideoRes[0];
								}

								if (asp < 1.34) {//it is 4:3
									prVideoRes[0] = 640;
									prVideoRes[1] = 480;
								}
								else if (asp > 1.34 && asp < 1.51) {//around 3:2
									prVideoRes[0] = 720;
									prVideoRes[1] = 480;
								}
								else {//wider, e.g. 16:9
									prVideoRes[0] = 640;
									prVideoRes[1] = 360;
								}
							}
							else {
								//do nothing
							}

							prRes = String.valueOf(prVideoRes[0])+"x"+String.valueOf(prVideoRes[1]);
						}


						String audioCodec;
						if (2 == VideoBrowser.this.selectedAudioCodec) {
							audioCodec = "mp2";
						}
						else {
							audioCodec = "libfaac";
						}

						//build the conversion command(s), split into segments if the target size is too small
						if (ifMultiple == true) {
							// Each full-length segment is built and stored inside the loop. The
							// last one, holding the remainder, is stored after the branch like
							// every other mode's command, so command order matches output order.
							int st=0;
							// Segment length = target bits / total bitrate, at least 1 s. For
							// example, 83886080 / (64000 + 300000) gives 230 s, so 600 s splits into
							// 230, 230 and 140 starting at 0, 230 and 460.
							int segmentDuration = Math.max(1, (int) (selectedTargetSize*1024*1024*8/(prAbInt*1000+targetVbValue)));
							// Segments are named base_segment_N plus the extension, counting from
							// 0, e.g. clip0_segment_0.mp4 and then clip0_segment_1.mp4.
							int remainedDuration = duration;
							int segmentCnt = 0;
							while (remainedDuration > segmentDuration) {
								String outputFPath = fileName+"_segment_"+segmentCnt+outputFileExt;
								conversionCmd = reduceSizeFormConversionCmd(mInputFilePathList.get(i), outputFPath, VideoBrowser.this.selectedCodec,
										targetVbValue, prRes, prVideoFR, audioCodec,prAb,
										prAr, true, st, segmentDuration);	
								mOutputFilePathList.add(outputFPath);

								segmentCnt++;
								st += segmentDuration;
								mConversionCmds.add(conversionCmd);
								remainedDuration -= segmentDuration;
								appendedInputFilePathList.add(mInputFilePathList.get(i));
							}

							String outputFPath = fileName+"_segment_"+segmentCnt+outputFileExt;
							conversionCmd = reduceSizeFormConversionCmd(mInputFilePathList.get(i), outputFPath, VideoBrowser.this.selectedCodec,
									targetVbValue, prRes, prVideoFR, audioCodec,prAb,
									prAr, true, st, remainedDuration);	
							mOutputFilePathList.add(outputFPath);
						}

						else {
							// Single output: base plus extension, converted whole; the chosen
							// start and end times are not applied in this mode.
							String outputFPath = fileName+outputFileExt;
							conversionCmd = reduceSizeFormConversionCmd(mInputFilePathList.get(i), outputFPath, VideoBrowser.this.selectedCodec,
									targetVbValue, prRes, prVideoFR, audioCodec,prAb,
									prAr, false, 0, 0);	
							mOutputFilePathList.add(outputFPath);
						}


					}
					else if (convertMode == 4) {
						// Mode 4: audio only. A file without audio is skipped with -200. Codec 1
						// writes .aac; 0 and any other value write .mp3.
						int j;
						if (naMIGetAudioCodecName() == null) {
							naMIClose();
							Log.i("VideoBrowser", "no audio inside the file "+mInputFilePathList.get(i));
							publishProgress(-200);//-200 for no audio
							mInputFileIfSkip.set(i,true);
							continue;
						}
						
						if (selectedAudioCodec == 0) {
							for (j = 0; new File(selectedFolderPath+fileNameWithoutExt+j+".mp3").exists(); j++);
							fileName = selectedFolderPath+fileNameWithoutExt+j+".mp3";
						}
						else if (selectedAudioCodec == 1) {
							for (j = 0; new File(selectedFolderPath+fileNameWithoutExt+j+".aac").exists(); j++);
							fileName = selectedFolderPath+fileNameWithoutExt+j+".aac";
						}
						else {
							for (j = 0; new File(selectedFolderPath+fileNameWithoutExt+j+".mp3").exists(); j++);
							fileName = selectedFolderPath+fileNameWithoutExt+j+".mp3";
						}



						cmdBuffer.setLength(0);
						String prAr = getAudioSR(false);
						// The ratio cap applies only when the chosen codec is 1 (AAC).
						String prAb = getAudioBR(false,VideoBrowser.this.selectedAudioCodec, prAr);

						boolean ifPartial = false;
						if (VideoBrowser.this.selectedDTime == null) {
							ifPartial = true;
						}
						else if (VideoBrowser.this.selectedDTime.compareTo("00:00:00") != 0) {
							ifPartial = true;
						}
						
						conversionCmd = audioProfileFormConversionCmd(mInputFilePathList.get(i), fileName, 
								VideoBrowser.this.selectedAudioCodec, prAb,
								prAr, ifPartial, VideoBrowser.this.selectedSTime, VideoBrowser.this.selectedDTime);	
						mOutputFilePathList.add(fileName);
					}

					// Each mode branch that reaches here has stored its output path, so the
					// command is added in the same order.
					naMIClose();//close native mi
					mConversionCmds.add(conversionCmd);
					Log.i("VideoBrowser", conversionCmd);
					//update UI
					publishProgress(i + 1);
				}
			}
			return null;
		}

		/**
		 * Negative values are skip notices: -100 no video, -200 no audio, -300 under 5 KB. Other
		 * values set the bar.
		 */
		@Override
		protected void onProgressUpdate(Integer... progress) {
			if(-100 == progress[0]) {
				Toast.makeText(mContext, "Skipped Some files without video stream.",
    					Toast.LENGTH_LONG).show();
			}
			else if(-200 == progress[0]) {
				Toast.makeText(mContext, "Skipped Some files without audio stream.",
    					Toast.LENGTH_LONG).show();
			}	
			else if(-300 == progress[0]) {
				Toast.makeText(mContext, "Skipped Some files less than 5 KB.",
    					Toast.LENGTH_LONG).show();
			}
			else {
				prepareProgressDialog.setProgress(progress[0]);
			}
		}

		/**
		 * Brings mInputFilePathList in line with the outputs before the service reads it: mode 1
		 * replaces it with the per-segment list when segments were added, and other modes drop
		 * every input marked skipped. An empty result ends with a toast; otherwise the service
		 * starts, after a confirmation when any file was split.
		 */
		@Override
		protected void onPostExecute(Void result) {
			
			if(convertMode == 1) {
				int lAppendedFilePathListLen = appendedInputFilePathList.size();
				if(lAppendedFilePathListLen > mInputFilePathList.size()) {
					mInputFilePathList.clear();
					for(int i=0;i<lAppendedFilePathListLen;i++) {
						mInputFilePathList.add(appendedInputFilePathList.get(i));
					}
				}	
			}
			else {
				ArrayList<String> newInputFileList = new ArrayList<String>();
				for(int i=0;i<mInputFileIfSkip.size();i++) {
					if(mInputFileIfSkip.get(i) == false) {
						newInputFileList.add(mInputFilePathList.get(i));
					}
				}
				mInputFilePathList.clear();
				mInputFilePathList = newInputFileList;
			}			
        	try {
        		prepareProgressDialog.dismiss();
        	}
        	catch(Exception e) {
        		if(null != e && null != e.getMessage())
    				Log.e("VideoBrowser", e.getMessage());
    			if(null != e)
    				e.printStackTrace();
        	}	
			if(mInputFilePathList.size() == 0) {
				Toast.makeText(mContext, "No file for conversion", Toast.LENGTH_LONG).show();
			}		
			else {
				if(reduceSizeHasMultiple) {
					askIfStartVideoBrowserBgService();
	        	}
				else {
					startVideoBrowserBgService();
				}
			}						
			// Cleared last so a new Convert can start another preparation.
			prepareTask = null;
		}
	}
}
