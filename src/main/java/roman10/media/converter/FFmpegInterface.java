package roman10.media.converter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import roman10.amc.builddependent.CPUUtils;
import roman10.utils.FileUtilsStatic;

/**
 * Screen that runs one typed ffmpeg command through VideoBrowserBgService (mode 10). The service
 * writes the progress and, at the end, ffmpeg's output into the static views below, and sets the
 * button back to "OK".
 */
public class FFmpegInterface extends Activity
{
	private static final String TAG = "FFmpegInterface";
	public static FFmpegInterface self = null;
	public static boolean ifSeen = false;
	public static ProgressBar progressBar;
	public static TextView progressText1, progressText2, progressText3, progressText4;
	public static Button btnOk;
	public static EditText editCmd;
	public static TextView textOutput;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ffmpeg_interface);
		self = this;
		editCmd = (EditText) findViewById(R.id.ffmpeg_cmd_edit);
		btnOk = (Button) findViewById(R.id.ffmpeg_cmd_btn);
		progressBar = (ProgressBar) findViewById(R.id.ffmpeg_progress_bar);
		progressText1 = (TextView) findViewById(R.id.ffmpeg_progress_text1);
		progressText2 = (TextView) findViewById(R.id.ffmpeg_progress_text2);
		progressText3 = (TextView) findViewById(R.id.ffmpeg_progress_text3);
		progressText4 = (TextView) findViewById(R.id.ffmpeg_progress_text4);
		textOutput = (TextView) findViewById(R.id.ffmpeg_output_text);
		btnOk.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// The command field is disabled while a command runs; the service enables it again.
				if (editCmd.isEnabled())
				{
					startCommand();
				}
				else
				{
					Intent lIntent = new Intent(FFmpegInterface.this, VideoBrowserBgService.class);
					lIntent.putExtra(VideoBrowserBgService.ACTION, VideoBrowserBgService.ACTION_STOP);
					startService(lIntent);
				}
			}
		});
		// a command started before the screen was recreated is still running
		if (VideoBrowserBgService.mRunFFmpeg)
		{
			showRunning();
		}
	}

	private void startCommand()
	{
		String libPath = "";
		try
		{
			libPath = CPUUtils.getCPUUtils(this).getLibPath(this);
			System.load(libPath + "libffmpeg.so");
			System.load(libPath + "libconverter.so");
		}
		catch (Throwable e)
		{
			Log.e(TAG, libPath + "libffmpeg.so");
			Toast.makeText(this, "Error loading codec!\n" +
					"Please make sure you have the codec installed properly.\n" +
					"You may want to use Menu>Settings>Codec to check.", Toast.LENGTH_LONG).show();
			if (e != null && e.getMessage() != null)
			{
				Log.e(TAG, e.getMessage());
			}
			return;
		}
		// the output of an earlier command is not shown with this one
		new File(FileUtilsStatic.DEFAULT_LOG_DEST_DIR + "out1").delete();
		textOutput.setText("");
		progressBar.setProgress(0);
		showRunning();

		Intent lIntent = new Intent(this, VideoBrowserBgService.class);
		lIntent.putExtra(VideoBrowserBgService.ACTION, VideoBrowserBgService.ACTION_FFMPEG_START);
		lIntent.putExtra(VideoBrowserBgService.CONVERSION_MODE, 10);
		lIntent.putExtra(VideoBrowserBgService.FFMPEG_CONVERSION_COMMAND, editCmd.getText().toString().trim());
		startService(lIntent);
	}

	/**
	 * Shows the progress views and turns OK into Stop.
	 */
	private void showRunning()
	{
		progressBar.setVisibility(View.VISIBLE);
		progressText1.setVisibility(View.VISIBLE);
		progressText2.setVisibility(View.VISIBLE);
		progressText3.setVisibility(View.VISIBLE);
		progressText4.setVisibility(View.VISIBLE);
		btnOk.setText(getString(R.string.button_stop));
		editCmd.setEnabled(false);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		ifSeen = true;
	}

	@Override
	public void onPause()
	{
		super.onPause();
		ifSeen = false;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (self == this)
		{
			self = null;
		}
	}
}
