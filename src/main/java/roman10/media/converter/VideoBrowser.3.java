package roman10.media.converter;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.util.Log;
import android.widget.AbsListView;
import android.widget.Toast;
import greendroid.app.GDListActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import roman10.amc.builddependent.CPUUtils;
import roman10.amc.marketdependent.KeyUtils;
import roman10.iconifiedtextselectedlist.IconifiedTextSelected;
import roman10.settings.LanguageSettingsStatic;
import roman10.settings.SettingsConfig;

public class VideoBrowser extends GDListActivity implements AbsListView.OnScrollListener {
	/**
	 * Rows currently shown; entry i is selected when mSelected.get(i) is true.
	 */
	public static List<IconifiedTextSelected> displayEntries
	= new ArrayList<IconifiedTextSelected>();
	
	/**
	 * Selection flags, index-matched to displayEntries; both are static, so every instance reads
	 * and writes the same lists.
	 */
	public static List<Boolean> mSelected = new ArrayList<Boolean>();
	// 0 and 1: video files are listed
	// 2: conversion history is listed
	public int media_browser_load_option = 0;

	/**
	 * Each list pair holds the selection taken when delete, move or share was chosen: path lists
	 * for options 0 and 1, history lists for option 2.
	 */
	private List<String> deleteFilePathList;
	private List<ConvertedHistoryRecord> deleteIdList;
	
	private List<String> mMoveFilePathList;
	private List<ConvertedHistoryRecord> mMoveHistoryList;
	
	private List<String> mShareFilePathList;
	private List<ConvertedHistoryRecord> mShareHistoryList;

	private Context mContext;
	/**
	 * Null until the user confirms a deletion in handleDelete.
	 */
	private deleteVideoTask mDeleteTask = null;

	private AlertDialog viewChoiceDiloag = null;
	private AlertDialog infoAlert = null;
	
	private void askIfCancel()
	{
		DialogInterface.OnClickListener noButtonListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {	
				//do nothing
			}
		};
		// The button roles are shuffled: positive does nothing, neutral sends action 1 and
		// negative sends action 2.
		DialogInterface.OnClickListener yesButtonListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {		
				// Action 1 cancels through the background service; the negative button sends
				// action 2 instead.
				Intent l_intent = new Intent(mContext, VideoBrowserBgService.class);
				l_intent.putExtra("BG_SERVICE_ACTION", 1);
				startService(l_intent);
			}
		};
		DialogInterface.OnClickListener yesAllButtonListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {		
				Intent l_intent = new Intent(mContext, VideoBrowserBgService.class);
				l_intent.putExtra("BG_SERVICE_ACTION", 2);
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

	private List<String> getFilePathSelected()
	{
		List<String> pathList = new ArrayList<String>();
		int lSize = mSelected.size();
		for (int i = 0; i < lSize; ++i)
		{
			// mSelected and displayEntries are parallel by index, so displayEntries must hold at
			// least as many entries as mSelected. Only selected entries of media type 1 are kept,
			// as their text (the file path). Nothing selected gives an empty list.
			if (mSelected.get(i).booleanValue()
					&& VideoBrowser.displayEntries.get(i).getMediaType() == 1)
				pathList.add(displayEntries.get(i).getText());
		}
		return pathList;
	}

	private List<ConvertedHistoryRecord> getHistoryIdSelected()
	{
		List<ConvertedHistoryRecord> idList = new ArrayList<ConvertedHistoryRecord>();
		int lSize = mSelected.size();
		for (int i = 0; i < lSize; ++i)
		{
			// Same index pairing as getFilePathSelected, but keeps only media type 2 entries, each
			// turned into a record of its rid and its text.
			if (mSelected.get(i).booleanValue()
					&& VideoBrowser.displayEntries.get(i).getMediaType() == 2)
				idList.add(new ConvertedHistoryRecord(displayEntries.get(i).getRid(), displayEntries.get(i).getText()));
		}
		return idList;
	}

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
	 * Collects the selection for the current mode, then opens FolderBrowser to choose a
	 * destination.
	 */
	private void handleMove()
	{
		int lSize = 0;
		if (this.media_browser_load_option == 0
				|| 1 == this.media_browser_load_option)
		{
			mMoveFilePathList = getFilePathSelected();
			lSize = mMoveFilePathList.size();			
		}
		else if (2 == this.media_browser_load_option)
		{
			mMoveHistoryList = getHistoryIdSelected();
			lSize = mMoveHistoryList.size();
		}
		
		// Also reached when media_browser_load_option is outside 0..2, because no list is filled
		// then.
		if (lSize == 0)
		{
			displayInfo(this.getString(R.string.video_browser_displayinfo_move_title), 
					this.getString(R.string.video_browser_displayinfo_move_msg));
			return;
		}
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), FolderBrowser.class);
		// Request code 1 identifies this folder pick when its result comes back; mMoveFilePathList
		// or mMoveHistoryList keeps the selection made here.
		startActivityForResult(intent, 1);
	}

	/**
	 * Collects the selection and asks for confirmation before the delete task runs.
	 */
	private void handleDelete()
	{
		int lSize = 0;
		if (this.media_browser_load_option == 0
				|| 1 == this.media_browser_load_option)
		{
			deleteFilePathList = getFilePathSelected();
			lSize = deleteFilePathList.size();			
		}
		else if (this.media_browser_load_option == 2)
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
				// Only one delete task is started from this dialog: while mDeleteTask is set,
				// pressing yes again does nothing.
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
		if (this.media_browser_load_option == 0
				|| 1 == this.media_browser_load_option)
			strBuf.append(this.getString(R.string.video_browser_delete_video_msg)).append(lSize)
			.append(lSize == 1? 
					this.getString(R.string.video_browser_delete_video_msg_video):
						this.getString(R.string.video_browser_delete_video_msg_video_plural));
		else if (2 == this.media_browser_load_option)
		{
			strBuf.append(this.getString(R.string.video_browser_delete_video_msg)).append(lSize)
			.append(lSize == 1? 
					this.getString(R.string.video_browser_delete_converted_video):
						this.getString(R.string.video_browser_delete_converted_video_plural));
			// History deletions get an extra note appended after the count.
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
	 * Shares every selected file in one ACTION_SEND_MULTIPLE intent.
	 */
	private void handleManageShare()
	{
		int lSize = 0;
		if (this.media_browser_load_option == 0
				|| 1 == this.media_browser_load_option)
		{
			mShareFilePathList = getFilePathSelected();
			lSize = mShareFilePathList.size();			
		}
		else if (2 == this.media_browser_load_option)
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
		// The URI comes from the path list for options 0 and 1, or from each record's
		// convertedName for option 2, so l_uris keeps the selection order.
		for (int i = 0; i < lSize; ++i)
		{
			Uri l_fileUri = null;
			if (this.media_browser_load_option == 0
					|| 1 == this.media_browser_load_option)
				l_fileUri = Uri.fromFile(new File(mShareFilePathList.get(i)));
			else if (2 == this.media_browser_load_option)
			{
				l_fileUri = Uri.fromFile(new File(mShareHistoryList.get(i).convertedName));
			}
			l_uris.add(l_fileUri);
		}
		intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, l_uris);		
		String msg = this.getString(R.string.video_browser_share_video_msg);
		try {
			// A chooser is used so the user picks the target; when none can handle it, a toast is
			// shown and the error logged.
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
	 * Shares one file through ACTION_SEND.
	 */
	private void shareSingleFile(File pFile) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.setType("video/*");
		Uri l_fileUri = null;
		if (this.media_browser_load_option == 0
				|| 1 == this.media_browser_load_option)
			l_fileUri = Uri.fromFile(pFile);
		else if (2 == this.media_browser_load_option)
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
	 * Lets the user check for the best codec library or check the current one, and offers an
	 * install when it is missing.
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
		        // A failing dismiss is only logged, so the chosen item is still handled.
		        try {
		        	dialog.dismiss();
		        }
		        catch (Exception e) {
		        	if (e != null && e.getMessage() != null)
		        		Log.e("VideoBrowser", e.getMessage());
		        	if (e != null)
		        		e.printStackTrace();
		        }
		        new Configuration();
		        switch (which)
		        {
		        case 0:
		        {
		        	int libCheckRv = CPUUtils.getCPUUtils(mContext).ifBestLibExist(mContext);
		        	// 0 means installed; 2 asks with option 2, and any other value asks with
		        	// option 1.
		        	if (libCheckRv == 0)
		        		Toast.makeText(mContext, getString(R.string.video_browser_codec_installed), Toast.LENGTH_SHORT).show();
		        	else if (libCheckRv == 2)
		        		askInstallCodec(2);
		        	else
		        		askInstallCodec(1);
		        	
		        	break;
		        }
		        case 1:
		        {	
		        	int libCheckRv = CPUUtils.getCPUUtils(mContext).ifLibExistExtensive(
		        			mContext, 5);
		        	if (libCheckRv == 0)
		        		Toast.makeText(mContext, getString(R.string.video_browser_current_codec_installed), Toast.LENGTH_SHORT).show();
		        	else if (libCheckRv == 2)
		        		askInstallCodec(2);
		        	else
		        		askInstallCodec(1);
		        	break;
		        }
		        }
			}
		});
		viewChoiceDiloag = l_builder.create();
		viewChoiceDiloag.show();
	}
	
	private void handleLanguage()
	{
		final CharSequence[] VIEW_OPTIONS ={"English", "中文（简体）"};
		AlertDialog.Builder l_builder = new AlertDialog.Builder(this);
		l_builder.setTitle(this.getString(R.string.video_browser_dialog_title));
		int lOption = 0;
		// Preselects the stored language; a locale matching neither option keeps item 0.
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
		        Configuration config = new Configuration();
		        switch (which)
		        {
		        case 0:
		        {
		        	// Sets the process default, updates the base context resources, then stores
		        	// the choice so it is applied again later.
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
		        // Shown for every choice, including ones that change nothing.
		        Toast.makeText(mContext, getString(R.string.video_browser_language_toast), Toast.LENGTH_LONG).show();
			}
		});
		AlertDialog viewChoiceDiloag = l_builder.create();
		viewChoiceDiloag.show();
	}
	
	private void handleRate()
	{
		String marketUrl = "market://details?id=roman10.media.converter";
		Uri uri = Uri.parse(marketUrl);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);		
	}
	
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
	
	private void handleGetPro()
	{
		// The store page opens unless checkIfPro returns 1; otherwise an info dialog is shown.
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
	 * Feedback choices: feature request email, bug report email, or the failure diagnosis screen.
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
		        	// The third choice opens a diagnosis screen instead of composing an email.
		        	Intent lFailIntent = new Intent(mContext, FailureDiagnoseDialog.class);
		        	startActivity(lFailIntent);
		       }
		       break;
		       default:
		        	break;
		        }
			}
		});
		AlertDialog viewChoiceDiloag = l_builder.create();
		viewChoiceDiloag.show();
	}
	
	private void handleFFmpeg()
	{
		// While the background service flags mRunFFmpeg, only an info dialog is shown and
		// FFmpegInterface is not opened.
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
}
