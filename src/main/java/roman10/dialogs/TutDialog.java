/*
 * The one-time flag is saved before the dialog is built, and the dialog is kept in a static field
 * that dismissTutDialog reads and clears; this lets the caller close it, for example when the
 * screen goes away.
 */
package roman10.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.ImageView;

import roman10.media.converter.R;

/**
 * Shows a short tutorial, the tutorial image, at the first launch of the main screen only. That
 * it was shown is kept in SharedPreferences.
 */
public class TutDialog {
	private static final String PREFERENCE_FILE_NAME = "roman10.dialogs.TutDialog";
	
	private static AlertDialog tutDialog = null;
	
	public static void app_launched(Activity activity) {
		SharedPreferences prefs = activity.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
		// A missing key reads as false, so only a fresh install gets past this check.
		if (prefs.getBoolean("tut_shown", false))
			return;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("tut_shown", true);
		// commit() writes at once, before the dialog shows, so a screen closed mid-dialog never
		// shows the tutorial again.
		editor.commit();
		
		ImageView image = new ImageView(activity);
		image.setImageResource(R.drawable.tutorial);
		image.setAdjustViewBounds(true);
		DialogInterface.OnClickListener yesButtonListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				//do nothing
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setView(image)
		.setCancelable(true)
		.setPositiveButton(activity.getString(R.string.got_it), yesButtonListener);
		tutDialog = builder.create();
		tutDialog.show();
	}
	
	/**
	 * Works when nothing is showing; clearing the field drops the dialog and its activity.
	 */
	public static void dismissTutDialog() {
		if (tutDialog != null && tutDialog.isShowing())
			tutDialog.dismiss();
		tutDialog = null;
	}
}
