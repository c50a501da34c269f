/*
 * Runs video conversions in the background by handing each job to ffmpegService and polling a
 * progress file that it writes. onStart reads the intent's action. A start action records the
 * mode, trim times and file list (or a single command) and launches BatchFFmpegTask, while stop
 * actions message ffmpegService and tear down the batch. The task's worker thread steps through
 * files indexed by the static VideoBrowser.mCurrentVideo, sizes each input through native calls,
 * starts the converter, then reads the progress file every one to two seconds until a result line
 * appears. Results advance shared counters, post status notifications and add rows to the
 * converted table, while onProgressUpdate mirrors progress into static views on VideoBrowser or
 * FFmpegInterface and into the foreground notification.
 */
package roman10.media.converter;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import roman10.database.DataHelper;
import roman10.media.ffmpeg.ffmpegService;
import roman10.settings.SettingsStatic;
import roman10.utils.DateTimeUtilsStatic;
import roman10.utils.EnvUtils;
import roman10.utils.FileUtilsStatic;

/**
 * A started service that is never bound: each startService intent lands in onStart, and the fields
 * below persist between intents, so a stop intent acts on the task launched by an earlier start
 * intent.
 */
public class VideoBrowserBgService extends Service
{
	private static final String TAG = "VideoBrowserBgService";
	/**
	 * Intent extra key holding one of the ACTION_* codes; onStart treats a missing key as
	 * ACTION_STOP, so an intent with extras but no action cancels everything.
	 */
	public static final String ACTION = "BG_SERVICE_ACTION";
	public static final int ACTION_START = 0;
	public static final int ACTION_STOP_ONE = 1;
	public static final int ACTION_STOP = 2;
	public static final int ACTION_FFMPEG_START = 10;
	/**
	 * Extra key for the mode number; the worker and UI branch on modes 0, 1, 4 and 10, where mode
	 * 10 runs the single command under FFMPEG_CONVERSION_COMMAND instead of the file list.
	 */
	public static final String CONVERSION_MODE = "CONVERSION_MODE";
	public static final String CONVERSION_STIMES = "CONSS"; //conversion start time (in seconds)
	public static final String CONVERSION_ETIMES = "CONES"; //conversion end time (in seconds)
	/**
	 * Extra key for the space-separated command used in mode 10; the worker takes token 2 as the
	 * input path and the last token as the output path.
	 */
	public static final String FFMPEG_CONVERSION_COMMAND = "FFMPEG_CMD";

	/**
	 * Distinct notification ids, so each kind replaces only its own kind; the progress id is also
	 * the id passed to startForeground.
	 */
	private static final int UPDATE_CONVERSION_STATUS_SUCCESS_ID = 1;
	private static final int UPDATE_CONVERSION_STATUS_FAIL_ID = 2;
	private static final int UPDATE_CONVERSION_STATUS_INTERRUPT_ID = 3;
	private static final int UPDATE_CONVERSION_ERROR_NOTIFY = 4;
	private static final int UPDATE_CONVERSION_PROGRESS = 12;

	/**
	 * Mode of the current batch, written by onStart on the main thread and read both by the worker
	 * thread and by the main-thread callbacks.
	 */
	private int mConversionMode = 0;
	/**
	 * Trim window in seconds from the start intent, zero meaning none. The worker resets mSTimeS
	 * to 0 when it exceeds a file's duration, and that reset carries over to every later file in
	 * the batch.
	 */
	private int mSTimeS, mETimeS;

	private String mConversionCmd;
	/**
	 * Set by the worker from the mode 10 command before the converter starts, then read by
	 * startFFmpegService and by the result bookkeeping.
	 */
	private String mCurrentFilePath = ""; //this stores the path for ffmpeg interface
	/**
	 * Inner-loop flag, true while one file's conversion is being polled; cleared by a result line,
	 * by a detected dead converter, or by a missing progress file after the batch has stopped.
	 */
	private boolean mRunCurrentFFmpeg;
	/**
	 * Outer-loop flag for the whole batch, static so it outlives a task instance; set true by the
	 * worker, cleared by stopBatchFFmpeg, by reaching the end of the list and, in mode 10, after
	 * the single command finishes.
	 */
	public static boolean mRunFFmpeg = false;
	/**
	 * Files to convert, replaced wholesale by each start intent and indexed by the static
	 * VideoBrowser.mCurrentVideo, which the worker advances after every finished, failed or
	 * skipped file.
	 */
	public ArrayList<String> mInputFPathList = new ArrayList<String>();
	private Context mContext;
	/**
	 * Partial wake lock created once per service instance; the null check in onStart keeps
	 * repeated intents from acquiring it more than once, matching the single release in onDestroy.
	 */
	PowerManager.WakeLock wl;
	/**
	 * Handle to the running batch; onPostExecute sets it back to null, which lets
	 * startFFmpegBatchTask launch a new one.
	 */
	private BatchFFmpegTask mBatchFFmpegTask = null;

	private NotificationManager mNm;

	@Override
	public IBinder onBind(Intent intent) 
	{
		// Returning null refuses binding; control arrives only through start intents.
		return null;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onStart(Intent intent, int startid)
	{
		//receive control signal to start the conversions
		Log.i(TAG, "onStart");

		// Application context kept for the task, notifications and toasts, which outlive any
		// single intent.
		mContext = getApplicationContext();

		// A partial wake lock keeps the CPU running while polling with the screen off. The first
		// intent acquires it, and it is released in onDestroy.
		if (wl == null)
		{
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, 
					"VideoBrowserBgService");
			wl.acquire();
		}

		mNm = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		if (intent != null && intent.getExtras() != null)
		{
			// A missing action defaults to ACTION_STOP, so an intent whose extras carry no action
			// falls through to the stop-all branch.
			int action = intent.getExtras().getInt(ACTION, ACTION_STOP);
			if (action == ACTION_START)
			{
				mConversionMode = intent.getExtras().getInt(CONVERSION_MODE, 0);
				Log.i(TAG, "conversion mode " + mConversionMode);
				mSTimeS = intent.getExtras().getInt(CONVERSION_STIMES, 0);
				mETimeS = intent.getExtras().getInt(CONVERSION_ETIMES, 0);
				// The list's first entry titles the initial notification, so a start intent needs
				// a non-empty CONVERT_FILE_LIST.
				mInputFPathList = intent.getExtras().getStringArrayList(ConvertOptions.CONVERT_FILE_LIST);
				// The notification has to be built before startForeground, which posts
				// progressNotification under the progress id; later updateProgressOnStatusBar
				// calls replace it under that same id.
				notifyProgressOnStatusBar(mInputFPathList.get(0), 0, 0, "estimating...");
				startForeground(UPDATE_CONVERSION_PROGRESS, progressNotification);
				startFFmpegBatchTask();
			}
			else if (action == ACTION_STOP_ONE)
			{
				//need to tell ffmpegService to stop
				stopFFmpegService();
				// Only the converter is told to stop. The batch flags stay set, so the worker
				// keeps polling and moves on to the next file once a result line, or a stalled and
				// stopped converter, ends the current one.
				Log.i(TAG, "stop current conversion");	
			}
			else if (action == ACTION_FFMPEG_START)
			{
				// The default mode here is 10, and the worker splits mConversionCmd and reads
				// token 2, so this extra must hold at least three space-separated tokens.
				mConversionMode = intent.getExtras().getInt(CONVERSION_MODE, 10);
				mConversionCmd = intent.getExtras().getString(FFMPEG_CONVERSION_COMMAND);
				Log.i(TAG, "conversion mode " + mConversionMode);
				// The task is launched before the notification is built, so the title uses
				// mCurrentFilePath as an earlier run left it (empty on the first run), not the
				// path the worker is about to parse.
				startFFmpegBatchTask();
				notifyProgressOnStatusBar(mCurrentFilePath, 0, 0, "estimating...");
				startForeground(UPDATE_CONVERSION_PROGRESS, progressNotification);
			}
			else //stop all
			{
				//terminate service and stop conversion (if any running)
				stopFFmpegService();
				// stopFFmpegService goes first so the converter is already told to stop while
				// stopBatchFFmpeg clears mRunFFmpeg, drops foreground state and hides the progress
				// views.
				stopBatchFFmpeg();
				Toast.makeText(getApplicationContext(), 
						"All conversions cancelled!", Toast.LENGTH_SHORT).show();
				Log.i(TAG, "stop all conversion");
			}
		}

	}

	@Override
	public void onDestroy() 
	{
		Log.i(TAG, "service destroyed");
		// Releases the lock taken by the first onStart; wl is non-null only if onStart has run at
		// least once.
		wl.release();
	}	

	/**
	 * Posts a one-off error under its own id, with an auto-cancel tap that opens VideoBrowser;
	 * startFFmpegService calls it just before it aborts the batch.
	 */
	private void notifyErrorOnStatusBar(String pErrorTitle, String pErrorContent)
	{
		int icon = R.drawable.amcnoti_fail;
		CharSequence tickerText = pErrorTitle;
		long when = System.currentTimeMillis();

		Context context = getApplicationContext();
		CharSequence contentTitle = pErrorTitle;
		CharSequence contentText = pErrorContent;
		Intent notificationIntent = new Intent(context, VideoBrowser.class);
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
		Notification notification = builder.setContentTitle(contentTitle).setSmallIcon(icon)
				.setTicker(tickerText).setWhen(when).setContentText(contentText)
				.setContentIntent(contentIntent).setAutoCancel(true).build();

		mNm.notify(UPDATE_CONVERSION_ERROR_NOTIFY, notification);
	}
	/**
	 * Built by notifyProgressOnStatusBar and handed to startForeground; updateProgressOnStatusBar
	 * posts new notifications under the same id without changing this field.
	 */
	private Notification progressNotification;
	/**
	 * Refreshes the progress notification from onProgressUpdate. The title shows percent to two
	 * decimals, so 37.5 becomes "37.50%". Mode 4 labels the rate kbits/s and the other modes fps.
	 * With no setWhen call, the builder uses the current time, unlike the fixed time in
	 * notifyProgressOnStatusBar.
	 */
	@SuppressWarnings("deprecation")
	private void updateProgressOnStatusBar(String pFilePath, double pProgress, long pRate, String pTimeLeft)
	{
		String notiTitle = getString(R.string.video_browser_bg_converting) + pFilePath +": " + String.format("%.2f", pProgress) + "%";
		StringBuffer lStrBuf = new StringBuffer();
		if (mConversionMode == 4)
		{			
			lStrBuf.append(getString(R.string.video_browser_bg_converting_rate)).append(pRate).append("kbits/s; ").append(getString(R.string.video_browser_bg_converting_time_left)).append(pTimeLeft);		
		}
		else
		{
			lStrBuf.append(getString(R.string.video_browser_bg_converting_rate)).append(pRate).append("fps; ").append(getString(R.string.video_browser_bg_converting_time_left)).append(pTimeLeft);
		}

		Intent notificationIntent = new Intent(mContext, VideoBrowser.class);
		PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, notificationIntent, 0);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
		Notification notification = builder.setContentTitle(notiTitle).setContentText(lStrBuf.toString())
				.setContentIntent(contentIntent)
				.setSmallIcon(R.drawable.amcnoti).setAutoCancel(true).build();
		mNm.notify(UPDATE_CONVERSION_PROGRESS, notification);
	}

	/**
	 * Builds the first progress notification, shown before any progress is read; the title always
	 * reads 0.00% and the rate label is frames/s whatever the mode.
	 */
	@SuppressWarnings("deprecation")
	private void notifyProgressOnStatusBar(String pFilePath, double pProgress, long pRate, String pTimeLeft)
	{
		String notiTitle = "Converting " + pFilePath +": 0.00%";
		int icon = R.drawable.amcnoti;
		//a fixed extreme time keeps the progress notification at one end of the list
		long when = Long.MAX_VALUE - 100;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
		{
			when = -when;
		}

		StringBuffer lStrBuf = new StringBuffer();
		lStrBuf.append(getString(R.string.video_browser_bg_converting_rate)).append(pRate).append("frames/s; ").append(getString(R.string.video_browser_bg_converting_time_left)+"~").append(pTimeLeft);

		Intent notificationIntent = new Intent(mContext, VideoBrowser.class);
		PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, notificationIntent, 0);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
		progressNotification = builder.setContentTitle(notiTitle).setContentText(lStrBuf.toString())
				.setContentIntent(contentIntent).setWhen(when)
				.setSmallIcon(icon).setAutoCancel(true).build();
		mNm.notify(UPDATE_CONVERSION_PROGRESS, progressNotification);
	}

	/**
	 * Posts one file's outcome. Status 1 is success, 2 is cancel, 3 and 4 are two further failure
	 * texts, and 0 or any other code uses the generic failure text. pVideoConversionDone is the
	 * running count for that outcome, and a count of exactly 1 picks the singular string; a second
	 * success reads 2 followed by the plural string.
	 */
	@SuppressWarnings("deprecation")
	private void notifyOnStatusBar(int pVideoConversionDone, String pLastVideoName, int status)
	{
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager nm = (NotificationManager) getSystemService(ns);
		int icon;
		CharSequence tickerText;

		// The ticker shows only the file name, while the content text below uses the full path.
		String videoName = new File(pLastVideoName).getName();

		if (status == 0)
		{
			icon = R.drawable.amcnoti_fail;
			tickerText = getString(R.string.video_browser_bg_conversion_video) + videoName +getString(R.string.video_browser_bg_conversion_fail);
		}
		else if (status == 1)
		{			
			icon = R.drawable.amcnoti_success;
			tickerText = getString(R.string.video_browser_bg_conversion_video) + videoName +getString(R.string.video_browser_bg_conversion_done);
		}
		else if (status == 2)
		{
			icon = R.drawable.amcnoti_cancel;
			tickerText = getString(R.string.video_browser_bg_conversion_video) + videoName +getString(R.string.video_browser_bg_conversion_cancel);
		}
		else if (status == 3)
		{
			icon = R.drawable.amcnoti_fail;
			tickerText = getString(R.string.video_browser_bg_conversion_video) + videoName +getString(R.string.video_browser_bg_conversion_res_fail);
		}
		else if (status == 4)
		{
			icon = R.drawable.amcnoti_fail;
			tickerText = getString(R.string.video_browser_bg_conversion_video) + videoName +getString(R.string.video_browser_bg_conversion_format_fail);
		}
		else
		{
			icon = R.drawable.amcnoti_fail;
			tickerText = getString(R.string.video_browser_bg_conversion_video) + videoName +getString(R.string.video_browser_bg_conversion_fail);
		}
		long when = System.currentTimeMillis();

		Context context = getApplicationContext();
		CharSequence contentTitle;
		CharSequence contentText;
		if (status == 1)
		{
			contentTitle = 
					pVideoConversionDone + (pVideoConversionDone==1?getString(R.string.video_browser_bg_conversion_noti_file_has):getString(R.string.video_browser_bg_conversion_noti_file_have))
					+ getString(R.string.video_browser_bg_conversion_noti_content_title_1);
			contentText = pLastVideoName + getString(R.string.video_browser_bg_conversion_noti_content_text_1);
		}
		else if (status == 0)
		{
			contentTitle = 
					pVideoConversionDone + (pVideoConversionDone==1?getString(R.string.video_browser_bg_conversion_noti_file_has):getString(R.string.video_browser_bg_conversion_noti_file_have))
					+ getString(R.string.video_browser_bg_conversion_noti_content_title_0);
			contentText = pLastVideoName + getString(R.string.video_browser_bg_conversion_noti_content_text_0);
		}
		else if (status == 2)
		{
			contentTitle = 
					pVideoConversionDone + (pVideoConversionDone==1?getString(R.string.video_browser_bg_conversion_noti_file_conversion_has):getString(R.string.video_browser_bg_conversion_noti_file_conversion_have))
					+ getString(R.string.video_browser_bg_conversion_noti_content_title_2);
			contentText = pLastVideoName + getString(R.string.video_browser_bg_conversion_noti_content_text_2);
		}
		else if (status == 3)
		{
			contentTitle = 
					pVideoConversionDone + (pVideoConversionDone==1?getString(R.string.video_browser_bg_conversion_noti_file_conversion_has):getString(R.string.video_browser_bg_conversion_noti_file_conversion_have))
					+ getString(R.string.video_browser_bg_conversion_noti_content_title_others);
			contentText = pLastVideoName + getString(R.string.video_browser_bg_conversion_noti_content_text_others);
		}
		else if (status == 4)
		{
			contentTitle = 
					pVideoConversionDone + (pVideoConversionDone==1?getString(R.string.video_browser_bg_conversion_noti_file_conversion_has):getString(R.string.video_browser_bg_conversion_noti_file_conversion_have))
					+ getString(R.string.video_browser_bg_conversion_noti_content_title_not_supported);
			contentText = pLastVideoName + getString(R.string.video_browser_bg_conversion_noti_content_text_not_supported);
		}
		else
		{
			contentTitle = 
					pVideoConversionDone + (pVideoConversionDone==1?getString(R.string.video_browser_bg_conversion_noti_file_has):getString(R.string.video_browser_bg_conversion_noti_file_have))
					+ getString(R.string.video_browser_bg_conversion_noti_content_title_0);
			contentText = pLastVideoName + getString(R.string.video_browser_bg_conversion_noti_content_text_0);
		}

		Intent notificationIntent;
		// A tap opens the output directory for statuses 1 and 3 and the diagnose dialog for 0 and
		// 4; any other status opens external storage.
		if (status == 1 || status == 3)
		{
			notificationIntent = new Intent(context, VideoBrowser.class);
			notificationIntent.putExtra(VideoBrowser.VIDEO_BROWSER_LOAD_PATH_STR, SettingsStatic.getCurrentOutputDir(getApplicationContext()));
		}
		else if (status == 0 || status == 4)
		{
			notificationIntent = new Intent(context, FailureDiagnoseDialog.class);
		}
		else
		{
			notificationIntent = new Intent(context, VideoBrowser.class);
			notificationIntent.putExtra(VideoBrowser.VIDEO_BROWSER_LOAD_PATH_STR, EnvUtils.getExternalStoragePath());
		}
		// FLAG_UPDATE_CURRENT lets these extras replace those of an earlier matching pending
		// intent with request code 0, so the load path stays current.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
		Notification notification = builder.setSmallIcon(icon).setTicker(tickerText).setWhen(when)
				.setAutoCancel(true).setContentTitle(contentTitle).setContentText(contentText)
				.setContentIntent(contentIntent).build();
		// Only codes 0 to 4 reach a notify call; 0, 3 and 4 share the fail id, so the newest of
		// them replaces an older one still showing.
		if (status == 1)
		{
			nm.notify(UPDATE_CONVERSION_STATUS_SUCCESS_ID, notification);
		}
		else if (status == 0)
		{
			nm.notify(UPDATE_CONVERSION_STATUS_FAIL_ID, notification);
		}
		else if(status == 2)
		{
			nm.notify(UPDATE_CONVERSION_STATUS_INTERRUPT_ID, notification);
		}
		else if (status == 3)
		{
			nm.notify(UPDATE_CONVERSION_STATUS_FAIL_ID, notification);
		}
		else if(4 == status)
		{
			nm.notify(UPDATE_CONVERSION_STATUS_FAIL_ID, notification);
		}
	}

	/**
	 * Removes the progress notification by id; stopBatchFFmpeg calls this after stopForeground.
	 */
	private void cancelNotifyProgressOnStatusBar()
	{
		String ns = Context.NOTIFICATION_SERVICE;
		NotificationManager nm = (NotificationManager) getSystemService(ns);
		nm.cancel(UPDATE_CONVERSION_PROGRESS);
	}

	/**
	 * Asks ffmpegService to stop its current run by starting it with FSC set to 1;
	 * startFFmpegService uses FSC set to 0 to begin a run.
	 */
	private void stopFFmpegService()
	{
		Intent l_intent = new Intent(getApplicationContext(), ffmpegService.class);
		l_intent.putExtra("FSC", 1);
		startService(l_intent);
	}

	/**
	 * Scans the running services for ffmpegService by its fully qualified class name. The worker
	 * calls this only after three unchanged polls, to tell a dead converter from a slow one.
	 */
	private boolean isFFmpegServiceRunning()
	{
		boolean instanceFlag = false;
		//check if ffmpeg service is running
		ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) 
		{
			if ("roman10.media.ffmpeg.ffmpegService".equals(service.service.getClassName())) 
			{
				instanceFlag =  true;
				break;
			}
		}

		return instanceFlag;
	}
	
	/**
	 * Called on the main thread from onStart and onPostExecute. Depending on the mode, it hides
	 * the static progress views of VideoBrowser or FFmpegInterface, each behind a null check
	 * because that screen may not exist.
	 */
	public void stopBatchFFmpeg()
	{	
		//hide the progress views
		if(mConversionMode != 10)
		{
			if(VideoBrowser.progressBar != null)
			{
				VideoBrowser.progressBar.setVisibility(View.GONE);
			}
			if(VideoBrowser.progressText1 != null)
			{
				VideoBrowser.progressText1.setVisibility(View.GONE);
			}
			if(VideoBrowser.progressText2 != null)
			{
				VideoBrowser.progressText2.setVisibility(View.GONE);
			}
			if(VideoBrowser.progressText3 != null)
			{
				VideoBrowser.progressText3.setVisibility(View.GONE);
			}
			if(VideoBrowser.progressText4 != null)
			{
				VideoBrowser.progressText4.setVisibility(View.GONE);
			}
			if(VideoBrowser.progressBtn != null)
			{
				VideoBrowser.progressBtn.setVisibility(View.GONE);
			}
		}
		else
		{
			if(FFmpegInterface.progressBar != null)
			{
				FFmpegInterface.progressBar.setVisibility(View.GONE);
			}
			if(FFmpegInterface.progressText1 != null)
			{
				FFmpegInterface.progressText1.setVisibility(View.GONE);
			}
			if(FFmpegInterface.progressText2 != null)
			{
				FFmpegInterface.progressText2.setVisibility(View.GONE);
			}
			if(FFmpegInterface.progressText3 != null)
			{
				FFmpegInterface.progressText3.setVisibility(View.GONE);
			}
			if(FFmpegInterface.progressText4 != null)
			{
				FFmpegInterface.progressText4.setVisibility(View.GONE);
			}
			// btnOk's presence also gates editCmd, so editCmd is taken to be set whenever btnOk
			// is.
			if(FFmpegInterface.btnOk != null)
			{
				FFmpegInterface.btnOk.setText("OK");
				FFmpegInterface.editCmd.setEnabled(true);
			}
		}
		// Clearing this flag makes the worker leave its outer loop once the current file's polling
		// ends.
		mRunFFmpeg = false;
		stopForeground(true);
        cancelNotifyProgressOnStatusBar();
	}

	/**
	 * Launches a task only when none is recorded or the batch flag is down; otherwise the request
	 * is only logged, although onStart has already overwritten the mode, times and file list that
	 * the running worker reads.
	 */
	private void startFFmpegBatchTask()
	{
		if (mBatchFFmpegTask==null || mRunFFmpeg==false)
		{
			mBatchFFmpegTask = new BatchFFmpegTask();
			mBatchFFmpegTask.execute();
		}
		else
		{
			Log.e(TAG, "a conversion batch task is already running");
		}
	}

	/**
	 * Native probes. The worker stores naGetVideoLength's result as the frame total and
	 * naGetVideoDuration's as seconds, treats a negative result as an unreadable input and
	 * replaces zero with 1000 frames or 100 seconds.
	 */
	private native int naGetVideoLength(String fileName);
	private static native int naGetVideoDuration(String fileName);

	/**
	 * doInBackground runs the whole batch on a worker thread, while onProgressUpdate and
	 * onPostExecute touch the UI on the main thread; each ProgressPacket carries one update
	 * between them.
	 */
	private class BatchFFmpegTask extends AsyncTask<Void, ProgressPacket, Void>
	{
		/**
		 * Per-file totals: frames for most modes and duration for time-based estimates. Mode 4
		 * derives a KB total and keeps the last KB count to compute a rate between polls.
		 */
		private long mTotalNumberOfFrames; 
		private long mTotalAudioSizeInKB; 
		private long mTotalDurationInSeconds; 
		private long mTotalAudioConvertedSizeInKB; 
		private String mCurrentFileName;
		DataHelper mDh;
		private String mDestFilePath = ""; //for ffmpeg interface
		/**
		 * Attempt number for the current file in mode 0: 0 selects the primary command and 1 the
		 * alternate; reset whenever the batch moves to another file.
		 */
		private int trialCnt;
		/**
		 * Replaced per file by the frame-count tiers in doInBackground; mode 4 also divides by it
		 * in whole seconds when it derives a rate.
		 */
		private int sleepInterval = 2000; //sleep 2s between each check
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			mTotalNumberOfFrames = 0;
			mTotalAudioSizeInKB = 0;
			mTotalDurationInSeconds = 0;
			mTotalAudioConvertedSizeInKB = 0;
			trialCnt = 0;
			mDh = new DataHelper(mContext);
			mDh.openDatabaseForWrite();
		}

		/**
		 * Checks storage, then starts ffmpegService with the input path, command, batch position
		 * and expected frames. Returns -1 after posting an error and stopping the converter when
		 * external storage is missing or free space is below the input's size, as with 500 MB free
		 * against a 700 MB source. Returns 0 once the start intent is sent.
		 */
		private int startFFmpegService(int pMethod, long pFrames)
		{
					File videoSrcFile = null;
					if (mConversionMode != 10)
					{
						// Mode 10 uses mCurrentFilePath, which the worker sets from the command
						// before calling here.
						videoSrcFile = new File(mInputFPathList.get(VideoBrowser.mCurrentVideo));
					}
					else
					{
						videoSrcFile = new File(mCurrentFilePath);
					}
					if (!EnvUtils.is_external_storage_available())
					{
						notifyErrorOnStatusBar("No external storage", "No external storage available, please make sure your external storage is properly inserted!");
						stopFFmpegService();
						return -1;
					}
					else if (EnvUtils.getAvailableSDSpace() < videoSrcFile.length())
					{
						notifyErrorOnStatusBar("Not enough space", "You don't have enough storage space! Conversion aborted!");
						stopFFmpegService();
						return -1;
					}
					{
						//start the converter wait for the conversion done signal
						Intent l_intent = new Intent(getApplicationContext(), ffmpegService.class);
						l_intent.putExtra("FSC", 0);
						if (mConversionMode != 10)
						{
							l_intent.putExtra("FSCF", mInputFPathList.get(VideoBrowser.mCurrentVideo));
							// pMethod is trialCnt: 0 picks the command list that VideoBrowser
							// prepared, and any other value picks the alternate list at the same
							// index.
							if (pMethod==0)
							{
								l_intent.putExtra("FSCC", VideoBrowser.mConversionCmds.get(VideoBrowser.mCurrentVideo));
							}
							else
							{
								l_intent.putExtra("FSCC", VideoBrowser.mConversionCmdsAlt.get(VideoBrowser.mCurrentVideo));	
							}
							l_intent.putExtra("FFSCTOT", mInputFPathList.size());
							// The position is 1-based, so index 0 of a 3-file list sends 1 of 3.
							l_intent.putExtra("FFSCCUR", VideoBrowser.mCurrentVideo + 1);
						}
						else
						{
							l_intent.putExtra("FSCF", mCurrentFilePath);
							l_intent.putExtra("FSCC", mConversionCmd);
							l_intent.putExtra("FFSCTOT", 1);
							l_intent.putExtra("FFSCCUR", 1);
						}

						// The trim-scaled frame total and the mode go with every start, in both
						// branches.
						l_intent.putExtra("FSCFRAMES", pFrames);
						l_intent.putExtra("FFSCPRO", mConversionMode);
						startService(l_intent);
					}
					return 0;
			
		}

		/**
		 * Registers an output with MediaStore; failures are only logged. Called with "mp4" for
		 * every success, so the MIME type is video/mp4 whatever the real container is.
		 */
		private void addFileToDeviceDB(File outFile, String fileType)
		{
			try
			{
				long fileSize = outFile.length();	
				String mimeType = "video/" + fileType;		
				ContentValues values = new ContentValues();
				values.put(MediaStore.Video.Media.DATA, outFile.getAbsolutePath());
				values.put(MediaStore.Video.Media.TITLE, outFile.getName());
				values.put(MediaStore.Video.Media.SIZE, fileSize);
				values.put(MediaStore.Video.Media.MIME_TYPE, mimeType);
				getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
			}
			catch (Exception ex)
			{
				Log.e(TAG, "addFileToDeviceDB error");
			}
			
		}
		
		/**
		 * pp holds the latest parsed poll and is the object published to the main thread; lastPp
		 * is a copy of the last published state, used to detect stalls.
		 */
		private ProgressPacket pp, lastPp;
		/**
		 * The outer loop picks a file, sizes it, resets the progress file, starts the converter
		 * and polls until a result. It exits when the list runs out, the batch flag drops, a
		 * storage check fails or the mode 10 input is missing. An unexpected exception ends the
		 * batch through the catch at the bottom, and onPostExecute still runs.
		 */
		@Override
		protected Void doInBackground(Void... params)
		{
			try
			{
				int rv = 0, lNoProgressCnt = 0;
				pp = new ProgressPacket();
				lastPp = new ProgressPacket();
				mRunFFmpeg = true;
				long lTimeToConvert = 0;
				while (mRunFFmpeg)
				{
					// The static index reaching the list end ends the batch; mode 10 has no list
					// and ends through mRunFFmpeg instead.
					if (mConversionMode != 10 && VideoBrowser.mCurrentVideo>=mInputFPathList.size())
					{
						Log.i(TAG, "*****all conversion tasks done*****");
						mRunFFmpeg = false;
						return null;
					}
					// Type 100 tells the main thread to reset the progress views for the file
					// about to start.
					pp.msgType = 100;
					pp.currentVideo = VideoBrowser.mCurrentVideo;
					publishProgress(pp);
					if (4==mConversionMode)
					{
						mCurrentFileName = new File(mInputFPathList.get(VideoBrowser.mCurrentVideo)).getName();
						mTotalDurationInSeconds = naGetVideoDuration(mInputFPathList.get(VideoBrowser.mCurrentVideo));
						// An unreadable input is counted as failed, reported with status 4 and
						// skipped, and the loop continues with the next index.
						if (mTotalDurationInSeconds < 0)
						{
							VideoBrowser.mfailed++;
							VideoBrowser.mCurrentVideo ++;
							trialCnt = 0;
							notifyOnStatusBar(VideoBrowser.mfailed, mInputFPathList.get(VideoBrowser.mCurrentVideo-1), 4);
							continue;
						}
						if (0 == mTotalDurationInSeconds)
						{
							mTotalDurationInSeconds = 100;
						}

						// Trim arithmetic: a 120 s file with start 30 and end 90 gives 60 s; with
						// end 0 or past the duration and start 30 it gives 90 s; a start past the
						// duration is first dropped to 0.
						if (mSTimeS > mTotalDurationInSeconds)
						{
							mSTimeS = 0;
						}
						if (0 < mETimeS && mETimeS < mTotalDurationInSeconds)
						{
							if (mSTimeS >= 0)
							{
								mTotalDurationInSeconds = mETimeS - mSTimeS;
							}
						}
						else if (mSTimeS > 0)
						{
							mTotalDurationInSeconds -= mSTimeS;
						}

						Log.i(TAG, "converting " + mCurrentFileName +"; total no of seconds: " + mTotalDurationInSeconds);
					}
					else if (10 == mConversionMode)
					{
						//check file existence
						String delims = "[ ]+";
						// Splits on runs of spaces, so "ffmpeg -i in.avi out.mp4" yields in.avi as
						// the input and out.mp4 as the output.
						String[] cmdStr = mConversionCmd.split(delims);
						Log.i(TAG, "ffmpeg command: " + mConversionCmd + ";" +cmdStr[2]);

						mCurrentFilePath = cmdStr[2];
						if (!new File(mCurrentFilePath).exists())
						{
							Log.e(TAG,mCurrentFilePath + " no exist...");
							// Type 1001 reports the missing input on screen, and returning ends
							// the batch through onPostExecute.
							pp.msgType = 1001;
							pp.currentVideo = VideoBrowser.mCurrentVideo;
							publishProgress(pp);
							return null;
						}

						mCurrentFileName = new File(mCurrentFilePath).getName();
						if (cmdStr.length > 0)
						{
							mDestFilePath = cmdStr[cmdStr.length-1];
						}
						// Mode 10 keeps the full frame count, with no trim scaling.
						mTotalNumberOfFrames = naGetVideoLength(mCurrentFilePath);
						if (mTotalNumberOfFrames == 0)
						{
							mTotalNumberOfFrames = 1000;
						}
						
						Log.i(TAG, "input file name: " + mCurrentFileName +"; output file name: " + mDestFilePath);
					}
					else
					{
						mCurrentFileName = new File(mInputFPathList.get(VideoBrowser.mCurrentVideo)).getName();				
						mTotalNumberOfFrames = naGetVideoLength(mInputFPathList.get(VideoBrowser.mCurrentVideo));
						if (mTotalNumberOfFrames < 0)
						{
							VideoBrowser.mfailed++;
							VideoBrowser.mCurrentVideo ++;
							trialCnt = 0;
							notifyOnStatusBar(VideoBrowser.mfailed, mInputFPathList.get(VideoBrowser.mCurrentVideo-1), 4);
							continue;
						}
						if (0 == mTotalNumberOfFrames)
						{
							mTotalNumberOfFrames = 1000;
						}

						Log.i(TAG, "mTotalNumberOfFrames: " + mTotalNumberOfFrames);

						// Mode 1 keeps the raw frame count; other list modes scale it to the trim
						// window.
						if (1 != mConversionMode)
						{
							mTotalDurationInSeconds = naGetVideoDuration(mInputFPathList.get(VideoBrowser.mCurrentVideo));
							if (mTotalDurationInSeconds < 0)
							{
								VideoBrowser.mfailed++;
								VideoBrowser.mCurrentVideo ++;
								trialCnt = 0;
								notifyOnStatusBar(VideoBrowser.mfailed, mInputFPathList.get(VideoBrowser.mCurrentVideo-1), 4);
								continue;
							}
							if (0 == mTotalDurationInSeconds)
							{
								mTotalDurationInSeconds = 100;
							}
							if (mSTimeS > mTotalDurationInSeconds)
							{
								mSTimeS = 0;
							}
							long actualDurationInSeconds = mTotalDurationInSeconds;
							if (0 < mETimeS && mETimeS < mTotalDurationInSeconds)
							{
								if (mSTimeS >= 0)
								{
									actualDurationInSeconds = mETimeS - mSTimeS;
								}
							}
							else if (mSTimeS > 0)
							{
								actualDurationInSeconds = mTotalDurationInSeconds - mSTimeS;
							}
							// Frames are scaled by the trimmed share of the duration, so 3000
							// frames over 120 s trimmed to 60 s gives 1500. Multiplying first
							// keeps integer division from rounding the ratio down to zero.
							mTotalNumberOfFrames = mTotalNumberOfFrames * actualDurationInSeconds /mTotalDurationInSeconds;
						}
						Log.i(TAG, "converting " + mCurrentFileName +"; total no of frame: " + mTotalNumberOfFrames);
					}

					//remove the previous file
					File progFile = new File(FileUtilsStatic.DEFAULT_LOG_DEST_DIR + "out");
					if (progFile.exists())
					{
						progFile.delete();
					}
					try
					{
						progFile.getParentFile().mkdirs();
						progFile.createNewFile();
					}
					catch (IOException ioe)
					{
						if (ioe!=null && ioe.getMessage()!=null)
						{
							Log.e(TAG, ioe.getMessage()) ;   					   		
						}
						if (ioe != null)
						{
							ioe.printStackTrace();
						}
					}

					// trialCnt doubles as the command choice for startFFmpegService.
					rv = startFFmpegService(trialCnt, mTotalNumberOfFrames);
					if (rv == -1)
					{
						//no external storage or not enough space
							return null;
					}
					
					updateProgressOnStatusBar(mCurrentFileName, 0, 0, "estimating...");
					mRunCurrentFFmpeg = true;
					// Poll period by size: over 10000 frames 2000 ms, over 1000 frames 1500 ms,
					// otherwise 1000 ms; 5000 frames polls every 1.5 s.
					if (mTotalNumberOfFrames > 10000)
					{
						sleepInterval = 2000;
					}
					else if (mTotalNumberOfFrames > 1000)
					{
						sleepInterval = 1500;
					}
					else
					{
						sleepInterval = 1000;
					}
					lNoProgressCnt = 0;
					// Start time for the lasttime column written when the result arrives.
					lTimeToConvert = System.currentTimeMillis();
					while (mRunCurrentFFmpeg)
					{						
						SystemClock.sleep(sleepInterval);
						if (progFile.exists())
						{
							try 
							{
								// Only the first line is read; its first digit is the message
								// type, and fixed columns after it carry the numbers.
								BufferedReader br = new BufferedReader(new FileReader(new File(FileUtilsStatic.DEFAULT_LOG_DEST_DIR + "out")));
								String progressLine = br.readLine();
								if (null != progressLine && !progressLine.equals(""))
								{								
									// Fixed-width fields: types 1 and 2 hold a 12-digit count at
									// indices 1 to 12 and a 12-digit rate at 13 to 24, type 2 adds
									// a 7-digit seconds value at 25 to 31, and type 4 uses 8 and 6
									// digits. A short or non-numeric line throws and is logged by
									// the catches below.
									pp.msgType = Integer.valueOf(progressLine.subSequence(0, 1).toString());   								   						
									if (pp.msgType == 1)
									{
										pp.convertedFrame = Long.valueOf(progressLine.substring(1, 13)); 
										pp.convertRate = Long.valueOf(progressLine.substring(13, 25));   								
									}
									else if (pp.msgType == 2)
									{
										pp.convertedFrame = Long.valueOf(progressLine.substring(1, 13)); 
										pp.convertRate = Long.valueOf(progressLine.substring(13, 25));   								
										pp.numOfSecondsSoFar = Integer.valueOf(progressLine.substring(25, 32)); 
										Log.i(TAG, "time: " + pp.numOfSecondsSoFar + "; converted bytes: " + pp.convertedFrame + "; convert rate: " + pp.convertRate);   								
									}
									else if (pp.msgType == 4)
									{
										pp.convertedFrame = Long.valueOf(progressLine.substring(1, 9)); 
										pp.convertRate = Long.valueOf(progressLine.substring(9, 15));   								
									}
									else if (pp.msgType == 3)
									{
										// Type 3 is the result line, and its second character is
										// the outcome: 0 failure, 1 success, 2 interrupted, and 3
										// a failure with its own text.
										mRunCurrentFFmpeg = false;
										//for ffmpeg interface, once ffmpeg finishes its jobs, it stops
										if (mConversionMode == 10)
										{
											mRunFFmpeg = false;
										}
										int convertres = Integer.valueOf(progressLine.substring(1, 2));
										if (convertres == 0)
										{
											// Mode 0 retries: the first failure raises trialCnt to
											// 1 and reruns the same index with the alternate
											// command; the second counts the file as failed and
											// moves on.
											if (mConversionMode == 0)
											{
												trialCnt ++;
												if (trialCnt == 2)
												{
													VideoBrowser.mfailed++;
													VideoBrowser.mCurrentVideo ++;
													trialCnt = 0;
													notifyOnStatusBar(VideoBrowser.mfailed, mInputFPathList.get(VideoBrowser.mCurrentVideo-1), 0);
												}
												else
												{
													// the file runs again with the alternative command; that result is recorded
													br.close();
													continue;
												}
											}
											else if (mConversionMode != 10)
											{
												// Other list modes fail without a retry; outside
												// mode 0 trialCnt never leaves 0, so no reset is
												// needed.
												VideoBrowser.mfailed++;
												VideoBrowser.mCurrentVideo ++;
												notifyOnStatusBar(VideoBrowser.mfailed, mInputFPathList.get(VideoBrowser.mCurrentVideo-1), 0);
												
											}
											else
											{
												// Mode 10 reports a count of 1, having no batch
												// counter.
												notifyOnStatusBar(1, mCurrentFileName, 0);
											}
										}
										else if(convertres == 1)
										{
											if (mConversionMode != 10)
											{
												VideoBrowser.msuccess++;
												VideoBrowser.mCurrentVideo ++;
												trialCnt = 0;
												notifyOnStatusBar(VideoBrowser.msuccess, mInputFPathList.get(VideoBrowser.mCurrentVideo-1), 1);		
											}
											else
											{
												notifyOnStatusBar(1, mCurrentFileName, 1);
												
											}
										}
										else if(convertres == 2)
										{
											if (mConversionMode != 10)
											{
												VideoBrowser.minterrupted++;
												VideoBrowser.mCurrentVideo ++;
												trialCnt = 0;
												notifyOnStatusBar(VideoBrowser.minterrupted, mInputFPathList.get(VideoBrowser.mCurrentVideo-1), 2);
											}
											else
											{
												notifyOnStatusBar(1, mCurrentFileName, 2);
												
											}

										}
										else if(convertres == 3)
										{
											if (mConversionMode != 10)
											{
												VideoBrowser.mfailed++;
												VideoBrowser.mCurrentVideo ++;
												trialCnt = 0;
												notifyOnStatusBar(VideoBrowser.mfailed, mInputFPathList.get(VideoBrowser.mCurrentVideo-1), 3);
											}
											else
											{
												notifyOnStatusBar(1, mCurrentFileName, 3);
												
											}
										}

										//record the conversion result in the database
										String lQuery = "select max(id) as max_id from converted";
										Cursor lCursor;
										lCursor = mDh.db.rawQuery(lQuery, null);

										int newRecordId = 0;
										if(lCursor.moveToFirst()){
											newRecordId = lCursor.getInt(0) + 1;
										}
										else
										{
											Log.e(TAG, "something is wrong, we cannot get max id");
										}

										ContentValues cv = new ContentValues();
										String lOriFilePath;
										if (mConversionMode != 10)
										{
											// The index was already advanced, so the finished file
											// sits at mCurrentVideo - 1.
											lOriFilePath = mInputFPathList.get(VideoBrowser.mCurrentVideo - 1);
										}
										else
										{
											lOriFilePath = mCurrentFilePath;
										}
										File lOldFile = new File(lOriFilePath);
										// Format columns keep the extension with its dot, such as
										// ".avi".
										cv.put("oriformat", lOriFilePath.substring(lOriFilePath.lastIndexOf(".")));
										cv.put("oriname", lOriFilePath);
										cv.put("orisize", lOldFile.length());
										
										String lConFilePath;
										if (mConversionMode != 10)
										{
											lConFilePath = VideoBrowser.mOutputFilePathList.get(VideoBrowser.mCurrentVideo - 1);
										}
										else
										{
											lConFilePath = mDestFilePath;
										}
										File lNewFile = new File(lConFilePath);
										cv.put("conformat",  lConFilePath.substring(lConFilePath.lastIndexOf(".")));
										cv.put("conname", lConFilePath);
										cv.put("consize", lNewFile.length());

										// Status mapping: outcome 0 is stored as fail, 1 as
										// success with a MediaStore entry, and 2 and 3 both as
										// cancel.
										if (convertres == 0)
										{
											cv.put("status", DataHelper.ST_FAIL);

										}
										else if(convertres == 1)
										{
											addFileToDeviceDB(lNewFile, "mp4");
											cv.put("status", DataHelper.ST_SUCCESS);

										}
										else
										{
											cv.put("status", DataHelper.ST_CANCEL);
										}

										String conFinishTime = DateTimeUtilsStatic.get_current_date_time_format1_str();
										cv.put("finishtime", conFinishTime);

										long conLastTime = (System.currentTimeMillis() - lTimeToConvert)/1000;
										cv.put("lasttime", conLastTime);
										cv.put("id", newRecordId);
										lCursor.close();
										// A row whose status is -1 is overwritten, id included,
										// before any new row is appended, so such rows are reused
										// first; only the first one found is taken.
										lCursor = mDh.db.query("converted", new String[]{"id"}, "status=-1", null, null, null,null);

										long lRv;
										if (lCursor.moveToFirst())
										{
											int reuseId = lCursor.getInt(0);
											lRv = mDh.db.update("converted", cv, "id=" + reuseId, null);
										}
										else
										{
											lRv = mDh.db.insert("converted", null, cv);
										}

										if (lRv ==-1)
										{
											Log.e(TAG,"insert conversion result failed");
										}
										if (lCursor!=null)
										{
											lCursor.close();
										}
										
										// Mode 10 also logs the command to ffmpeghistory, using
										// the same id and reuse rules.
										if(mConversionMode == 10)
										{
											lQuery = "select max(id) as max_id from ffmpeghistory";
											lCursor = mDh.db.rawQuery(lQuery, null);

											newRecordId = 0;
											if(lCursor.moveToFirst()){
												newRecordId = lCursor.getInt(0) + 1;
											}
											else
											{
												Log.e(TAG, "ffmpeg interface: something is wrong, we cannot get max id");
											}

											lCursor.close();
											cv = new ContentValues();
											cv.put("id", newRecordId);
											cv.put("command", mConversionCmd);
											
											cv.put("edtime", conFinishTime);
											cv.put("conlast", conLastTime);
											if (convertres == 0)
											{
												cv.put("status", DataHelper.ST_FAIL);
											}
											else if(convertres == 1)
											{
												cv.put("status", DataHelper.ST_SUCCESS);
											}
											else
											{
												cv.put("status", DataHelper.ST_CANCEL);
											}
											
											lCursor = mDh.db.query("ffmpeghistory", new String[]{"id"}, "status=-1", null, null, null,null);
											
											if (lCursor.moveToFirst())
											{
												int reuseId = lCursor.getInt(0);
												lRv = mDh.db.update("ffmpeghistory", cv, "id=" + reuseId, null);
											}
											else
											{
												lRv = mDh.db.insert("ffmpeghistory", null, cv);
											}

											if (lRv ==-1)
											{
												Log.e(TAG,"ffmpeg interface: insert conversion result failed");
											}
											if (lCursor!=null)
											{
												lCursor.close();
											}
										}
									}	
									else
									{
										Log.e(TAG, "unknown msg type received from ffmpeg: " + pp.msgType);
									}		
								}
								if (br!=null)
								{
									// Closes the reader on every normal path except the retry
									// continue, which closes it itself.
									br.close();
								}
							}
							catch (FileNotFoundException e)
							{
								// Read errors are only logged; the finally block still runs its
								// stall check.
								if (e!=null && e.getMessage()!=null)
								{
									Log.e(TAG, e.getMessage()) ;   					   		
								}
								if (e != null)
								{
									e.printStackTrace();
								}
							}	        			
							catch (IOException ioe)
							{
								if (ioe!=null && ioe.getMessage()!=null)
								{
									Log.e(TAG, ioe.getMessage()) ;   					   		
								}
								if (ioe != null)
								{
									ioe.printStackTrace();
								}
							}
							catch (Exception ex)
							{
								if (ex!=null && ex.getMessage()!=null)
								{
									Log.e(TAG, ex.getMessage()) ;   					   		
								}
								if (ex != null)
								{
									ex.printStackTrace();
								}
							}
							finally
							{
								// Runs after every poll, the retry continue included. A changed
								// packet is copied and published. An identical packet counts as no
								// progress, and on exactly the third identical poll the
								// converter's process is checked.
								if (!lastPp.compare(pp))
								{
									lNoProgressCnt = 0;
									lastPp.copyFromPP(pp);
									pp.currentVideo = VideoBrowser.mCurrentVideo;
									publishProgress(pp);
								}
								else
								{
									lNoProgressCnt ++;
									// The count keeps rising past 3, so a slow but live converter
									// is checked and logged only once per stall, until progress
									// changes again.
									if (lNoProgressCnt == 3)
									{
										if (!isFFmpegServiceRunning())
										{
											Log.e(TAG, "ffmpeg service is killed...");
											mRunCurrentFFmpeg = false;
											// A dead converter in mode 0 follows the same
											// two-attempt rule, announcing the retry with type
											// 102. Other list modes publish 101 and skip the file,
											// and mode 10 publishes 101 and ends the batch.
											if (mConversionMode == 0)
											{
												trialCnt ++;
												if (trialCnt == 2)
												{
													VideoBrowser.mfailed++;
													VideoBrowser.mCurrentVideo ++;
													trialCnt = 0;
													notifyOnStatusBar(VideoBrowser.mfailed, mInputFPathList.get(VideoBrowser.mCurrentVideo-1), 0);
												}
												else
												{
													pp.msgType = 102;
													pp.currentVideo = VideoBrowser.mCurrentVideo;
													publishProgress(pp);
												}

											}
											else if(mConversionMode != 10)
											{
												pp.msgType = 101;
												pp.currentVideo = VideoBrowser.mCurrentVideo;
												publishProgress(pp);
												VideoBrowser.mfailed++;
												VideoBrowser.mCurrentVideo ++;
												notifyOnStatusBar(VideoBrowser.mfailed, mInputFPathList.get(VideoBrowser.mCurrentVideo-1), 0);
											}
											else if(mConversionMode == 10)
											{
												mRunFFmpeg = false;
												pp.msgType = 101;
												pp.currentVideo = VideoBrowser.mCurrentVideo;
												publishProgress(pp);
												notifyOnStatusBar(1, mCurrentFilePath, 0);
												
											}
										}
										else
										{
											Log.e(TAG, "ffmpeg service is too slow");							
										}
									}
								}
							}
						}
						else
						{
							// A missing file keeps the poll going while the batch runs; once the
							// batch flag drops it ends the current file too.
							Log.e(TAG, "no progress file found!!!");
							if (!mRunFFmpeg)
							{
								mRunCurrentFFmpeg = false;
							}
						}
					}
					// Leaves the outer loop as soon as the batch is stopped, instead of starting
					// the next index.
					if(!mRunFFmpeg)
					{
						break;
					}
				}
			}
			catch (Exception ex)
			{
				if (ex!=null && ex.getMessage()!=null)
				{
					Log.e(TAG, ex.getMessage()) ;    					   		
				}
				if (ex != null)
				{
					ex.printStackTrace();
				}
			}
			return null;
		}

		/**
		 * Runs on the main thread for each publishProgress and dispatches on msgType: 100 resets
		 * the views, 101 reports failure, 102 announces a retry, 1001 a missing input, and every
		 * other type (1 to 4 from the file) refreshes the progress text, bar and notification.
		 */
		protected void onProgressUpdate(ProgressPacket... progress) 
		{
			ProgressPacket pp = progress[0];
			if (pp.msgType == 100)
			{
				if (mConversionMode == 4)
				{
					if (VideoBrowser.progressText1 != null)
					{
						VideoBrowser.progressText1.setText("0/? (0.00%)");
						// The bar is zeroed only once a KB total exists, because that total comes
						// from the first rate reading of an earlier update.
						if (VideoBrowser.progressBar !=null && mTotalAudioSizeInKB > 0)
						{
							VideoBrowser.progressBar.setProgress(0);
						}
					}
					if (VideoBrowser.progressText2 != null)
					{
						VideoBrowser.progressText2.setText("estimating...");
					}
					if (VideoBrowser.progressText3 != null)
					{
						VideoBrowser.progressText3.setText(new File(mInputFPathList.get(pp.currentVideo)).getName());
					}
					if (VideoBrowser.progressText4 != null)
					{
						VideoBrowser.progressText4.setText("?kbits/s");
					}
				}
				else if (mConversionMode != 10)
				{
					//update UI to start over
					if (VideoBrowser.progressText1 != null)
					{
						VideoBrowser.progressText1.setText("0/? (0.00%)");
						if (VideoBrowser.progressBar !=null && mTotalNumberOfFrames > 0)
						{
							VideoBrowser.progressBar.setProgress(0);
						}
					}
					if (VideoBrowser.progressText2 != null)
					{
						VideoBrowser.progressText2.setText("estimating...");
					}
					if (VideoBrowser.progressText3 != null)
					{
						VideoBrowser.progressText3.setText(new File(mInputFPathList.get(pp.currentVideo)).getName());
					}
					if (VideoBrowser.progressText4 != null)
					{
						VideoBrowser.progressText4.setText("?frame/s");
					}
				}
				else
				{
					//update UI to start over
					if (FFmpegInterface.progressText1 != null)
					{
						FFmpegInterface.progressText1.setText("0/? (0.00%)");
						if (FFmpegInterface.progressBar !=null && mTotalNumberOfFrames > 0)
						{
							FFmpegInterface.progressBar.setProgress(0);
						}
					}
					if (FFmpegInterface.progressText2 != null)
					{
						FFmpegInterface.progressText2.setText("estimating...");
					}
					if (FFmpegInterface.progressText3 != null)
					{
						FFmpegInterface.progressText3.setText(mCurrentFileName);
					}
					if (FFmpegInterface.progressText4 != null)
					{
						FFmpegInterface.progressText4.setText("?frame/s");
					}
				}
			}
			else if (pp.msgType == 101)
			{
				// A dialog is shown when VideoBrowser reports itself visible; otherwise, or if
				// showing the dialog throws, a toast is used.
				boolean ifToast = false;
				if (mConversionMode != 10)
				{
					if (VideoBrowser.ifSeen)
					{
						try
						{
						displayInfo("Conversion Failed",
								"Please try another setting, or use the recommended setting.");
						}
						catch (Exception ex)
						{
							Log.e(TAG, "Conversion failed, display info error");
							if (ex!=null && ex.getMessage()!=null)
							{
								Log.e(TAG, ex.getMessage()) ;    					   		
							}
							if (ex != null)
							{
								ex.printStackTrace();
							}
							ifToast = true;
						}
					}
					else
					{
						ifToast = true;
					}
					if (ifToast)
					{
						try
						{	
						Toast.makeText(mContext, 
								"Video Conversion Failed! Please try another setting, or use the recommended setting.", Toast.LENGTH_LONG).show();
						}
						catch (Exception ex)
						{
							Log.e(TAG, "conversion failed toast");
							if (ex!=null && ex.getMessage()!=null)
							{
								Log.e(TAG, ex.getMessage()) ;    					   		
							}
							if (ex != null)
							{
								ex.printStackTrace();
							}
						}
					}
				}
				else
				{
					if (FFmpegInterface.ifSeen)
					{
						// In mode 10 the message goes straight into the output text view, with no
						// dialog attempt.
						String failMsg = "ffmpeg command failed.\n";
						FFmpegInterface.textOutput.setText(failMsg);
					}
					else
					{
						ifToast = true;
					}
					if (ifToast)
					{
						try
						{	
						Toast.makeText(mContext, 
								"ffmpeg command failed.", Toast.LENGTH_LONG).show();
						}
						catch (Exception ex)
						{
							Log.e(TAG, "conversion failed toast");
							if (ex!=null && ex.getMessage()!=null)
							{
								Log.e(TAG, ex.getMessage()) ;    					   		
							}
							if (ex != null)
							{
								ex.printStackTrace();
							}
						}
					}
				}

			}
			else if (pp.msgType == 102)
			{
				try
				{
				Toast.makeText(mContext, 
						"Conversion failed, start conversion using another setting...", Toast.LENGTH_LONG).show();
				}
				catch (Exception ex)
				{
					Log.e(TAG, "conversion fail fallback ");
					if (ex!=null && ex.getMessage()!=null)
					{
						Log.e(TAG, ex.getMessage()) ;    					   		
					}
					if (ex != null)
					{
						ex.printStackTrace();
					}
				}

			}
			else if (pp.msgType == 1001)
			{
				String failMsg = "Input file not exist.";
				if (FFmpegInterface.ifSeen && FFmpegInterface.textOutput!=null)
				{
					FFmpegInterface.textOutput.setText(failMsg);
				}
				else
				{
					Toast.makeText(mContext, failMsg, Toast.LENGTH_LONG).show();
				}
			}
			else
			{
				// Default time-left text, kept while no rate is available.
				String lTimeLeft = "initializing...";
				if (mConversionMode == 4)
				{
					StringBuffer strBuf = new StringBuffer();
					// Mode 4 estimates the total KB from duration and current rate, so 60 s at 128
					// kbit/s gives 960 KB, and recomputes it on every update.
					mTotalAudioSizeInKB = mTotalDurationInSeconds * pp.convertRate / 8;
					strBuf.append("(").append(String.format("%.2f", (double)pp.convertedFrame/mTotalAudioSizeInKB * 100)).append("%)");
					if (VideoBrowser.progressText1 != null)
					{
						VideoBrowser.progressText1.setText(strBuf.toString());
					}
					if (VideoBrowser.progressBar !=null && mTotalAudioSizeInKB > 0)
					{
						VideoBrowser.progressBar.setProgress((int)(pp.convertedFrame * 100 / mTotalAudioSizeInKB));
					}
				}
				else if (mConversionMode != 10 && VideoBrowser.progressText1!=null)
				{
					StringBuffer strBuf = new StringBuffer();
					strBuf.append(pp.convertedFrame).append("/").append(mTotalNumberOfFrames);
					if (mTotalNumberOfFrames > 0)
					{
						// Shows count and percent, such as 750/3000(25.00%), and the bar gets the
						// integer 25.
						strBuf.append("(").append(String.format("%.2f", (double)pp.convertedFrame/mTotalNumberOfFrames * 100)).append("%)");
					}
					VideoBrowser.progressText1.setText(strBuf.toString());
					if (VideoBrowser.progressBar !=null && mTotalNumberOfFrames > 0)
					{
						VideoBrowser.progressBar.setProgress((int)(pp.convertedFrame * 100 / mTotalNumberOfFrames));
					}
				}
				else if (mConversionMode == 10 && FFmpegInterface.progressText1!=null)
				{
					StringBuffer strBuf = new StringBuffer();
					strBuf.append(pp.convertedFrame).append("/").append(mTotalNumberOfFrames);
					if (mTotalNumberOfFrames > 0)
					{
						strBuf.append("(").append(String.format("%.2f", (double)pp.convertedFrame/mTotalNumberOfFrames * 100)).append("%)");
					}
					FFmpegInterface.progressText1.setText(strBuf.toString());
					if (FFmpegInterface.progressBar !=null && mTotalNumberOfFrames > 0)
					{
						FFmpegInterface.progressBar.setProgress((int)(pp.convertedFrame * 100 / mTotalNumberOfFrames));
					}
				}

				if (mConversionMode == 4)
				{
					// Mode 4 replaces the reported rate with the KB gained since the last update,
					// times 8, over the poll period in whole seconds. Going from 400 to 600 KB
					// over 2000 ms gives 800; a 1500 ms period divides by 1.
					pp.convertRate = (pp.convertedFrame - mTotalAudioConvertedSizeInKB) * 8 / (sleepInterval/1000);
					mTotalAudioConvertedSizeInKB = pp.convertedFrame;
					if (0 != pp.convertRate)
					{
						// Seconds left are the remaining KB times 8 over the rate, then split into
						// hours, minutes and seconds.
						int numOfSecs = (int)((mTotalAudioSizeInKB - pp.convertedFrame) * 8 / pp.convertRate);
						StringBuffer strBuf = new StringBuffer();				
						int numOfHrs = numOfSecs / 3600;
						int numOfMins = (numOfSecs % 3600)/60;
						numOfSecs = numOfSecs % 60;
						strBuf.append(String.format("~%02d:%02d:%02d", numOfHrs, numOfMins, numOfSecs));
						lTimeLeft = strBuf.toString();
					}
				}
				else if(pp.convertRate > 0 && mTotalNumberOfFrames > 0)
				{
					// With 2000 frames left at 25 per second this gives 80 s, shown as ~00:01:20.
					int numOfSecs = (int)((mTotalNumberOfFrames - pp.convertedFrame) / pp.convertRate);
					StringBuffer strBuf = new StringBuffer();				
					int numOfHrs = numOfSecs / 3600;
					int numOfMins = (numOfSecs % 3600)/60;
					numOfSecs = numOfSecs % 60;
					strBuf.append(String.format("~%02d:%02d:%02d", numOfHrs, numOfMins, numOfSecs));
					lTimeLeft = strBuf.toString();
				}

				if (mConversionMode == 4 && VideoBrowser.progressText2!=null)
				{
					if (0 < pp.convertRate && mTotalAudioSizeInKB > 0)
					{
						VideoBrowser.progressText2.setText(lTimeLeft);
					}
					else
					{
						VideoBrowser.progressText2.setText("initializing...");
					}
				}
				else if (mConversionMode != 10 && VideoBrowser.progressText2!=null)
				{
					if (0 < pp.convertRate && mTotalNumberOfFrames > 0)
					{
						VideoBrowser.progressText2.setText(lTimeLeft);
					}
					else
					{
						VideoBrowser.progressText2.setText("initializing...");
					}
				}
				else if (mConversionMode == 10 && FFmpegInterface.progressText2!=null)
				{
					if (0 < pp.convertRate && mTotalNumberOfFrames > 0)
					{
						FFmpegInterface.progressText2.setText(lTimeLeft);
					}
					else
					{
						FFmpegInterface.progressText2.setText("initializing...");
					}
				}

				if (mConversionMode != 10 && VideoBrowser.progressText3!=null)
				{
					VideoBrowser.progressText3.setText(mCurrentFileName);
				}
				else if (mConversionMode == 10 && FFmpegInterface.progressText3!=null)
				{
					FFmpegInterface.progressText3.setText(mCurrentFileName);
				}

				if (mConversionMode == 4 && VideoBrowser.progressText4 != null)
				{
					if (0 < pp.convertRate)
					{
						VideoBrowser.progressText4.setText(String.format("%dkbits/s", pp.convertRate));
					}
				}
				else if (mConversionMode != 10 && VideoBrowser.progressText4 != null)
				{
					if (0 < pp.convertRate)
					{
						VideoBrowser.progressText4.setText(String.format("%dframe/s", pp.convertRate));
					}
				}
				else if (mConversionMode == 10 && FFmpegInterface.progressText4 != null)
				{
					if (0 < pp.convertRate)
					{
						FFmpegInterface.progressText4.setText(String.format("%dframe/s", pp.convertRate));
					}
				}
				// The notification percent uses the same denominator as the on-screen text for the
				// mode.
				if (mConversionMode == 4)
				{
					updateProgressOnStatusBar(mCurrentFileName, pp.convertedFrame*100.0/mTotalAudioSizeInKB, pp.convertRate, lTimeLeft);
				}
				else
				{
					updateProgressOnStatusBar(mCurrentFileName, pp.convertedFrame*100.0/mTotalNumberOfFrames, pp.convertRate, lTimeLeft);
				}
			}
		}

		/**
		 * Runs on the main thread once the worker returns. It closes the database, ends the batch
		 * state and clears the task handle so a new start is accepted; mode 10 then shows the
		 * converter's text output.
		 */
		@Override
		protected void onPostExecute(Void result)
		{
			if (mDh != null)
			{
				mDh.close();
			}
			stopBatchFFmpeg();
			mBatchFFmpegTask = null;
			
			//some additional operations
			if (mConversionMode == 10)
			{
				boolean ifToast = false;
				String outputStr = getOutput();
				Log.i(TAG, "output: " + outputStr);
				if (FFmpegInterface.ifSeen)
				{
					FFmpegInterface.textOutput.setText(FFmpegInterface.textOutput.getText() + outputStr);
				}
				else
				{
					ifToast = true;
				}
				if (ifToast)
				{
					try
					{	
						Toast.makeText(mContext, 
								outputStr, Toast.LENGTH_LONG).show();
					}
					catch (Exception ex)
					{
						Log.e(TAG, "conversion failed toast");
						if (ex!=null && ex.getMessage()!=null)
						{
							Log.e(TAG, ex.getMessage()) ;    					   		
						}
						if (ex != null)
						{
							ex.printStackTrace();
						}
					}
				}
			}
		}

		/**
		 * Reads the whole out1 file, ending each line with the platform separator; on any error it
		 * returns the text gathered so far, empty if the file could not be opened.
		 */
		private String getOutput()
		{
		   		BufferedReader outReader = null; 
		   		StringBuffer outputBuf = new StringBuffer();
		   		String line;
		   		
		   		try
		   		{
		   			outReader = new BufferedReader(new FileReader(new File(FileUtilsStatic.DEFAULT_LOG_DEST_DIR + "out1")));
		   			while((line = outReader.readLine()) != null) 
    				{						
		   				outputBuf.append(line);
		   				outputBuf.append(System.getProperty("line.separator"));
    				}
		   			if (outReader!=null)
                    {
                    	outReader.close();
                    }
                }
                catch (Exception ex) 
                {
                	if (ex!=null && ex.getMessage()!=null)
                    {
                    	Log.e(TAG, ex.getMessage()) ;   					   		
                    }
                    if (ex!=null)
                    {
                    	ex.printStackTrace();	
                    }
                }
		   		return outputBuf.toString();
		}
		
		/**
		 * Modal dialog on the screen that VideoBrowser.self or FFmpegInterface.self points to; it
		 * cannot be cancelled, so only the button closes it, and that button's listener does
		 * nothing beyond the dismissal.
		 */
		private void displayInfo(String title, String msg)
	    {
			DialogInterface.OnClickListener yesButtonListener = new DialogInterface.OnClickListener() 
	        {
	        	public void onClick(DialogInterface dialog, int id) 
	        	{
	        		return;			        		
	        	}
	        };

	        AlertDialog.Builder builder = null;
	        if(mConversionMode != 10)
	        {
	        	builder = new AlertDialog.Builder(VideoBrowser.self);
	        }
	        else
	        {
	        	builder = new AlertDialog.Builder(FFmpegInterface.self);
	        }

	        builder.setMessage(msg)
	        .setIcon(android.R.drawable.ic_dialog_info)
	        .setTitle(title)
	        .setCancelable(false)
			.setPositiveButton(getString(R.string.got_it), yesButtonListener);
	        AlertDialog alert = builder.create();
	        alert.show();

	    }
		
	}
}
