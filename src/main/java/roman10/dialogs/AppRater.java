package roman10.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import roman10.amc.marketdependent.KeyUtils;
import roman10.amc.marketdependent.URLs;
import roman10.media.converter.R;

/**
 * Called at each launch of the main screen. During the trial, when KeyUtils asks for its message,
 * it shows the trial dialog, which leads to the pro key's store page. Otherwise, once the app has
 * been launched LAUNCHES_UNTIL_PROMPT times over at least DAYS_UNTIL_PROMPT days, it asks the user
 * to rate the app: "Rate" opens the store page, "Later" starts the count again and "Never" stops
 * the asking. The counts and the answer are kept in SharedPreferences.
 */
public class AppRater {
	private static final String TAG = "AppRater";
	private static final String PREFERENCE_FILE_NAME = "roman10.dialogs.AppRater";
	private static final int DAYS_UNTIL_PROMPT = 3;
	private static final int LAUNCHES_UNTIL_PROMPT = 7;
	
	private static AlertDialog rateDialog = null;
	private static AlertDialog trialDialog = null;
	
	public static void app_launched(Activity activity) {
		SharedPreferences prefs = activity.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		long launchCount = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launchCount);
		long firstLaunch = prefs.getLong("date_firstlaunch", 0);
		if (0 == firstLaunch) {
			firstLaunch = System.currentTimeMillis();
			editor.putLong("date_firstlaunch", firstLaunch);
		}
		editor.commit();
		
		// Each launch is one trial check; KeyUtils asks for the message every few checks.
		if (KeyUtils.checkIfPro(activity, true) == KeyUtils.PRO_STATUS_TRIAL_VALID_MSG) {
			showTrialDialog(activity);
		} else if (!prefs.getBoolean("dontshowagain", false)
				&& launchCount >= LAUNCHES_UNTIL_PROMPT
				&& System.currentTimeMillis() >= firstLaunch + DAYS_UNTIL_PROMPT * 24L * 3600000) {
			showRateDialog(activity, editor);
		}
	}
	
	private static void showRateDialog(final Activity activity, final SharedPreferences.Editor editor) {
		DialogInterface.OnClickListener rateListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				editor.putBoolean("dontshowagain", true);
				editor.commit();
				openStorePage(activity, URLs.ANDROID_MARKET_URL);
			}
		};
		DialogInterface.OnClickListener laterListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Asks again after another LAUNCHES_UNTIL_PROMPT launches and DAYS_UNTIL_PROMPT days.
				editor.putLong("launch_count", 0);
				editor.putLong("date_firstlaunch", System.currentTimeMillis());
				editor.commit();
			}
		};
		DialogInterface.OnClickListener neverListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				editor.putBoolean("dontshowagain", true);
				editor.commit();
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getString(R.string.tabmenu_help_rate))
		.setMessage("If you enjoy using this app, please take a moment to rate it. Thanks for your support!")
		.setCancelable(true)
		.setPositiveButton("Rate", rateListener)
		.setNeutralButton("Later", laterListener)
		.setNegativeButton("Never", neverListener);
		rateDialog = builder.create();
		rateDialog.show();
	}
	
	private static void showTrialDialog(final Activity activity) {
		DialogInterface.OnClickListener getProListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				openStorePage(activity, URLs.ANDROID_MARKET_KEY_URL);
			}
		};
		DialogInterface.OnClickListener closeListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				//do nothing
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getString(R.string.app_rater_trial_title))
		.setMessage(activity.getString(R.string.app_rater_trial_msg))
		.setIcon(android.R.drawable.ic_dialog_info)
		.setCancelable(true)
		.setPositiveButton(activity.getString(R.string.button_getpro), getProListener)
		.setNegativeButton(activity.getString(R.string.got_it), closeListener);
		trialDialog = builder.create();
		trialDialog.show();
	}
	
	private static void openStorePage(Activity activity, String url) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			Log.e(TAG, "no app opens " + url);
			if (e != null && e.getMessage() != null)
				Log.e(TAG, e.getMessage());
		}
	}
	
	public static void dismissRateDialog() {
		if (rateDialog != null && rateDialog.isShowing())
			rateDialog.dismiss();
		rateDialog = null;
	}
	
	public static void dismissTrialDialog() {
		if (trialDialog != null && trialDialog.isShowing())
			trialDialog.dismiss();
		trialDialog = null;
	}
}
