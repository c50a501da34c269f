package roman10.media.converter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import roman10.utils.FileUtilsStatic;

/**
 * Activity used as a dialog after a failed conversion (from the failure notification or the
 * feedback menu). It shows the diagnosis text and the last ffmpeg output; confirm mails both as a
 * bug report and cancel closes.
 */
public class FailureDiagnoseDialog extends Activity {
	private static final String TAG = "FailureDiagnoseDialog";
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.dialog_failurediagnose);
		
		final String report = getString(R.string.video_browser_failure_diagnose_dialog_text)
				+ System.getProperty("line.separator") + System.getProperty("line.separator")
				+ getLastOutput();
		TextView text = (TextView) findViewById(R.id.dialog_failure_diagnose_text);
		text.setText(report);
		
		Button confirmBtn = (Button) findViewById(R.id.dialog_failure_diagnose_confirm);
		confirmBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final Intent l_emailBugIntent = new Intent(android.content.Intent.ACTION_SEND);
				l_emailBugIntent.setType("plain/text");
				l_emailBugIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "feedback@example.com" });
				l_emailBugIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.video_browser_feedback_fail));
				l_emailBugIntent.putExtra(android.content.Intent.EXTRA_TEXT, report);
				startActivity(l_emailBugIntent);
				FailureDiagnoseDialog.this.finish();
			}
		});
		Button cancelBtn = (Button) findViewById(R.id.dialog_failure_diagnose_cancel);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				FailureDiagnoseDialog.this.finish();
			}
		});
	}
	
	/**
	 * Reads ffmpeg's own output of the last run, "out1" (as VideoBrowserBgService reads it in mode
	 * 10). On any error it returns what was read so far, possibly an empty string.
	 */
	private String getLastOutput() {
		StringBuffer outputBuf = new StringBuffer();
		BufferedReader outReader = null;
		try {
			outReader = new BufferedReader(new FileReader(new File(FileUtilsStatic.DEFAULT_LOG_DEST_DIR + "out1")));
			String line;
			while ((line = outReader.readLine()) != null) {
				outputBuf.append(line);
				outputBuf.append(System.getProperty("line.separator"));
			}
			outReader.close();
		} catch (Exception e) {
			if (e != null && e.getMessage() != null)
				Log.e(TAG, e.getMessage());
			if (e != null)
				e.printStackTrace();
		}
		return outputBuf.toString();
	}
}
