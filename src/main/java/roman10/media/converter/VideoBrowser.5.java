package roman10.media.converter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import greendroid.app.GDListActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;

import roman10.amc.builddependent.CPUUtils;
import roman10.database.DataHelper;
import roman10.database.DataHelperVideoCache;
import roman10.dialogs.AppRater;
import roman10.dialogs.TutDialog;
import roman10.iconifiedtextselectedlist.IconifiedTextSelected;
import roman10.utils.EnvUtils;
import roman10.utils.FileUtilsStatic;
import roman10.widget.tabmenu.TabMenu;

/**
 * List activity that browses media files, toggles their selection and offers per-file actions.
 */
public class VideoBrowser extends GDListActivity implements AbsListView.OnScrollListener { 

	/**
	 * Static list shared with other classes; list positions and ids index into it.
	 */
	public static List<IconifiedTextSelected> displayEntries = new ArrayList<IconifiedTextSelected>();
	/**
	 * Static, so the browsed folder outlives this activity instance.
	 */
	private static File currentDirectory = EnvUtils.getExternalStorageDir();
	private static boolean mIfKeepPos = false;
	/**
	 * Backing buffer for the shared formatter; every use must reset its length first.
	 */
	private static StringBuilder fStrBuilder = new StringBuilder();
	private static Formatter formatter = new Formatter(fStrBuilder);
	
	private Context mContext;
	public String loadfolderpath = EnvUtils.getExternalStoragePath();
	public int media_browser_load_option = 0; //0:from file browser, 1:from vid cache, 2: from conv data
	
	/**
	 * Static scroll positions used to restore the list after reloads.
	 */
	private static int last_list_view_pos = 0;
	private static int prev_last_list_view_pos = 0;
	
	private boolean g_disableMenu = false;
	TabMenu mTabMenu;
	
	private DataHelper mDh;
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		last_list_view_pos = position;
		

		// ".." is the up-one-level entry. At the root getParent() is null and the click does
		// nothing.
		if (displayEntries.get((int) id).getText().equals("..")) //go up one level
		{
			if (currentDirectory.getParent() != null)
			{
				// Keep the clicked position for the folder being left; the new folder starts
				// scrolled to the top.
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
	
	private File currentFile;

	/**
	 * Non-directories are ignored. The folder is reloaded using the current load option.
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
	 * Per-file action menu. _pos is the list position used for selection, rename and list updates.
	 */
	private void showContextMenuForFile(final File _file, final int _pos)
	{
		
		currentFile = _file;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(VideoBrowser.this);
		builder.setTitle(getString(R.string.video_browser_context_menu_title));

		CharSequence[] items3;
		// Both item arrays must keep the same order, because the switch below handles indices 0 to
		// 5 for either list.
		if (!VideoBrowser.isEntrySelected(_pos))
			items3 = items;
		else
			items3 = items2;
		builder.setItems(items3, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				switch (item)
				{
					case 0: //select/unselect
						if (VideoBrowser.isEntrySelected(_pos))
						{
							VideoBrowser.setEntryUnselected(_pos);
						}
						else
						{
							VideoBrowser.setEntrySelected(_pos);
						}
						
						// Toggling selection refreshes in place, so the scroll position is kept.
						mIfKeepPos = true;
						prev_last_list_view_pos = last_list_view_pos;
						refreshUI();
						break;
					case 1: //load file
					{
						Uri data = Uri.parse("file://" + _file.getAbsolutePath());
						Intent l_intent = new Intent(Intent.ACTION_VIEW);
						// Only extension types 1 (video) and 2 (audio) are opened; any other type
						// does nothing.
						if (1 == checkFileExt(_file.getName()))//video file
						{
							l_intent.setDataAndType(data, "video/*");
							// startActivity throws when no installed app handles the type; a toast
							// is shown instead.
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
					case 2://share single file
						shareSingleFile(currentFile);
						break;
					case 3://display media dialog
						displayMediaInfo(currentFile);
						break;

					case 4://rename
						displayRenameDialog(currentFile, _pos);
						
						break;
					case 5://remove 
					{
						DialogInterface.OnClickListener yesButtonListener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) { 
								// The delete result is not checked; reloading the folder shows
								// whether the file is gone.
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

	private AlertDialog viewChoiceDiloag = null;
	
	private Dialog mediaDialog = null;
	private Dialog renameDialog = null;
	
	private AlertDialog infoAlert = null;
	/**
	 * Loads libffmpeg.so and then libconverter.so from the CPU-specific library path. Returns 1 on
	 * success, -1 otherwise.
	 */
	private int loadNativeLib(boolean ifShowToast){
		int ret = -1;
		String libPath = "";
		
		try
        {
        	// Return values 1 and 2 skip loading, so ret stays -1. ret becomes 1 only after both
        	// loads run without throwing.
        	int libCheckRv = CPUUtils.getCPUUtils(mContext).ifLibExist(mContext, 5); //5: libffmpeg.so
        	if (libCheckRv != 1 && libCheckRv != 2)
        	{
        		libPath = CPUUtils.getCPUUtils(mContext).getLibPath(mContext);
        		System.load(libPath+"libffmpeg.so");
     			System.load(libPath+"libconverter.so");
     		
     			ret = 1;
        	}
 		}
        catch (Exception e)
 		{
        	Log.e("VideoBrowser", libPath+"libffmpeg.so");
     		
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
	 * Renames in the same folder. Existing targets are refused so that no other file is replaced.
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
				String newName = pFile.getParent() + "/" + edit_name.getText().toString();
				File newFile = new File(newName); 
				if (newFile.exists()) //do not rename to a file already exist, otherwise the original file will be deleted
				{
					Toast.makeText(VideoBrowser.this.mContext, "File already exist", Toast.LENGTH_LONG).show();
				}
				else
				{
					boolean ifSuccess = pFile.renameTo(newFile);
					
					if (ifSuccess)
					{
						// The entry text is the absolute path that later clicks build a File from,
						// so it must follow the rename.
						VideoBrowser.displayEntries.get(pPos).setText(newFile.getAbsolutePath()) ;
						// Entries loaded from a database also need their stored path updated,
						// keyed on the old path. Option 0 (file browser) has no table to update.
						if (2 == media_browser_load_option)
						{
				    		mDh.openDatabaseForWrite();
				    		ContentValues cv = new ContentValues();
				    		
				    		cv.put("conname", newFile.getAbsolutePath());
				    		mDh.db.update("converted", cv, "conname=?", new String[]{pFile.getAbsolutePath()});
				    		mDh.close();
						}
						
						else if (1 == media_browser_load_option)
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
					
					// Reached after a rename attempt. When the target exists, the dialog stays
					// open so the name can be edited.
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

	/**
	 * Fills the info dialog from the native reader; unknown values show "N/A".
	 */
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
		
    	// Passing true shows a toast when loading fails; the native getters are only reached when
    	// this returns 1.
    	if (loadNativeLib(true) < 0)    		
    	{
			Toast.makeText(mContext, "cannot retrieve media info due to native library error", Toast.LENGTH_LONG).show();
		}
    	else
    	{
    		

    	String filePath = pFile.getAbsolutePath();
    	// Native media-info session: naMIInit must come before any naMIGet call, and every value
    	// is read before naMIClose.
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
    	
    	// Duration -1 means unknown. Otherwise split seconds into h:m:s, e.g. 3725 s gives mins 62
    	// and secs 5, then hours 1 and mins 2, shown as "01:02:05".
    	if (-1 == prSecs)
    		flen.setText("N/A");
    	else
    	{
    		int mins = prSecs/60;
    		prSecs = prSecs%60;
    		int hours = mins/60;
    		mins = mins%60;
    	
    		// The shared formatter appends to fStrBuilder, so it must be emptied before each
    		// format or earlier output is kept.
    		fStrBuilder.setLength(0);
    		flen.setText(formatter.format("%02d:%02d:%02d", hours, mins, prSecs).toString());
    	}
    	vcodec.setText(prVideoCodecName == null? "N/A" : prVideoCodecName);
    	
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
    		// i reaches formats.length only when no name matched, so the whole list is shown.
    		if (formats.length == i)
    		{
    			vformat.setText(prVideoFormatName);
    		}
    	}
    	else
    	{
    		vformat.setText("N/A");
    	}
		
    	// Shows the first two array entries as "AxB"; a null array means unknown.
    	vres.setText(prVideoRes == null? "N/A" : (prVideoRes[0]+"x"+prVideoRes[1]));
    		
		if (-1 == prVideoBitrate)
			vbr.setText("N/A");
		else
			vbr.setText(prVideoBitrate+" kb/s");
    	
    		fStrBuilder.setLength(0);
    		// A negative frame rate means unknown; 29.97 is shown as "29.97fps".
    		vfr.setText(0 > prVideoFr ? "N/A" : formatter.format("%.2f", prVideoFr).toString() + "fps");
    		
        	acodec.setText(prAudioCodecName == null? "N/A" : prAudioCodecName);
        	
        	aab.setText(-1 == prAudioBitrate?"N/A":(prAudioBitrate+"kb/s"));
        	asr.setText(-1 == prSampleRate? "N/A" : (prSampleRate+"Hz"));			
        	ach.setText(-1 == prChannels? "N/A" : prChannels+""); 
        	mediaDialog.show();
    	}
	}
	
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
	 * Leaves out.txt and out1.txt present and empty. An IOException, for example from a missing
	 * directory, is logged and not thrown.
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
	
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
    	
    	// Menu toggles the tab menu unless menus are disabled.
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
    		// Back only dismisses an open tab menu here. The event still reaches super, so default
    		// Back handling follows.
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
	 * Closes every popup and dialog when the activity stops, so none stays attached to a stopped
	 * window.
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
		    if(viewChoiceDiloag!=null)
		    	viewChoiceDiloag.dismiss();
		    
		    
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
	 * Static native bindings. displayMediaInfo calls them only after loadNativeLib has returned 1.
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
	private static native int naMIGetMediaType();
}
