package roman10.media.ffmpeg;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import java.io.FileWriter;

import roman10.utils.FileUtilsStatic;

/**
 * Runs one ffmpeg command through the codec library, started by VideoBrowserBgService. FSC 0
 * starts the command given in FSCC, FSC 1 stops it. The library writes the progress line to
 * DEFAULT_LOG_DEST_DIR + "out" (ending with "3" + result: 0 failed, 1 done, 2 interrupted) and
 * ffmpeg's own output to DEFAULT_LOG_DEST_DIR + "out1". The library must have been loaded by the
 * app before (VideoBrowser or FFmpegInterface).
 */
public class ffmpegService extends Service
{
	private static final String TAG = "ffmpegService";
	private Thread mWorker = null;

	/**
	 * Only started with intents; binding is not supported.
	 */
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		Bundle extras = (intent == null) ? null : intent.getExtras();
		if (extras == null)
		{
			return START_NOT_STICKY;
		}
		if (extras.getInt("FSC", 1) == 0)
		{
			final int mode = extras.getInt("FFSCPRO", 0);
			String cmd = extras.getString("FSCC", "");
			// PrepareDecodingTask joins the arguments with '*'; a typed command (mode 10) uses spaces.
			final String[] args = (mode == 10) ? cmd.trim().split("[ ]+") : cmd.split("\\*");
			Log.i(TAG, "run: " + cmd);
			Thread worker = new Thread(new Runnable()
			{
				public void run()
				{
					try
					{
						naRun(args, FileUtilsStatic.DEFAULT_LOG_DEST_DIR + "out", FileUtilsStatic.DEFAULT_LOG_DEST_DIR + "out1", mode);
					}
					catch (Throwable e)
					{
						// e.g. the codec library is not loaded: report a failed conversion
						Log.e(TAG, "cannot run the command");
						if (e != null && e.getMessage() != null)
						{
							Log.e(TAG, e.getMessage());
						}
						writeResult(0);
					}
					// the service stops with its last command
					synchronized (ffmpegService.this)
					{
						if (mWorker == Thread.currentThread())
						{
							stopSelf();
						}
					}
				}
			});
			synchronized (this)
			{
				mWorker = worker;
				worker.start();
			}
		}
		else if (mWorker != null && mWorker.isAlive())
		{
			naStop();
		}
		else
		{
			stopSelf();
		}
		return START_NOT_STICKY;
	}

	private void writeResult(int result)
	{
		try
		{
			FileWriter writer = new FileWriter(FileUtilsStatic.DEFAULT_LOG_DEST_DIR + "out");
			writer.write("3" + result + "\n");
			writer.close();
		}
		catch (Exception e)
		{
			if (e != null && e.getMessage() != null)
			{
				Log.e(TAG, e.getMessage());
			}
		}
	}

	/**
	 * Runs the command (args[0] is the program name) and returns the result written at the end.
	 */
	private static native int naRun(String[] args, String progressPath, String outputPath, int mode);
	/**
	 * Interrupts the command that naRun runs.
	 */
	private static native void naStop();
}
