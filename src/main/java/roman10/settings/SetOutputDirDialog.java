/*
 * Activity shown as a dialog where the user edits the default output directory, which starts
 * filled in from SettingsStatic. Confirm accepts an existing directory or tries to create one with
 * mkdirs. On success it saves the absolute path with a trailing slash, shows a toast and fires a
 * SettingsRefreshEvent so refresh listeners can redraw. Cancel sets RESULT_CANCELED, and either
 * button closes the activity.
 */
package roman10.settings;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import roman10.media.converter.R;
import roman10.refreshsettings.SettingsRefreshEvent;

public class SetOutputDirDialog extends Activity{
	private Context mContext;
	private TextView textDes;
	private EditText editOutputDir;
	private Button confirm_btn;
	private Button cancel_btn;
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		setContentView(R.layout.change_output_dir_dialog);
		// The application context stays valid after finish(), so the toasts shown just before
		// closing still display.
		this.mContext = this.getApplicationContext();
		String display_text = getString(R.string.set_output_dir_dialog_display);
		confirm_btn = (Button)findViewById(R.id.change_output_dir_dialog_ok_button);
		confirm_btn.setText(getString(R.string.button_confirm));
		cancel_btn = (Button)findViewById(R.id.change_output_dir_dialog_cancel_button);
		cancel_btn.setText(getString(R.string.button_cancel));
		
		textDes = (TextView)findViewById(R.id.change_output_dir_dialog_text);
		// When the string resource is empty, the layout's own text stays.
		if ((display_text != null) && (display_text.compareTo("") != 0))
			textDes.setText(display_text);
		editOutputDir = (EditText)findViewById(R.id.change_output_dir_dialog_edit);
		editOutputDir.setText(SettingsStatic.getDefaultOutputDir(mContext));
		editOutputDir.requestFocus();
		
		cancel_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(Activity.RESULT_CANCELED);
				SetOutputDirDialog.this.finish();
			}
			
		});
		confirm_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String outputDir = editOutputDir.getText().toString();
				// if doesn't exist, create directory
				File dirFile = new File(outputDir);
				// A path that exists but is a plain file fails this check and reaches mkdirs,
				// which returns false for an existing path, so the failure toast is shown.
				if (dirFile.exists() && dirFile.isDirectory()) {  // exists
					// The trailing slash lets callers append a file name directly; for example,
					// /sdcard/out is saved as /sdcard/out/. A relative entry is resolved to an
					// absolute path first.
					SettingsStatic.setDefaultOutputDir(
							mContext, dirFile.getAbsolutePath()+"/");
					Toast.makeText(mContext, 
							getString(R.string.set_output_dir_dialog_toast_confirm_part1)
								+outputDir+ getString(R.string.set_output_dir_dialog_toast_confirm_part2), 
							Toast.LENGTH_SHORT).
							show();
					new SettingsRefreshEvent(SetOutputDirDialog.this, SetOutputDirDialog.this).fire();
				}
				else {
					//create a new directory
					if (dirFile.mkdirs()) {
						SettingsStatic.setDefaultOutputDir(
								mContext, dirFile.getAbsolutePath()+"/");
						Toast.makeText(mContext, 
								getString(R.string.set_output_dir_dialog_toast_confirm_part1)
								+outputDir+ getString(R.string.set_output_dir_dialog_toast_create_part2), 
								Toast.LENGTH_SHORT).
								show();
						new SettingsRefreshEvent(SetOutputDirDialog.this, SetOutputDirDialog.this).fire();
					}
					else {
						Toast.makeText(mContext, 
								getString(R.string.set_output_dir_dialog_toast_fail),
								Toast.LENGTH_LONG).
								show();
					}
				}
				// The dialog also closes after a failure, so the user has to reopen it to try
				// again.
				SetOutputDirDialog.this.finish();
			}
		});
	}
}
