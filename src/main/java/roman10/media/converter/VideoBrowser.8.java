package roman10.media.converter;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Toast;
import greendroid.app.GDListActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import roman10.database.DataHelper;
import roman10.utils.EnvUtils;
import roman10.widget.tabmenu.TabMenu;

public class VideoBrowser extends GDListActivity implements AbsListView.OnScrollListener {
	public int media_browser_load_option = 0;
	/**
	 * Static, so the browsed directory outlives a single activity instance.
	 */
	private static File currentDirectory = EnvUtils.getExternalStorageDir();
	private Context mContext;
	public static ArrayList<String> mInputFilePathList = new ArrayList<String>();	
	private List<String> deleteFilePathList;
	private List<String> mMoveFilePathList;
	private List<ConvertedHistoryRecord> deleteIdList;
	private List<ConvertedHistoryRecord> mMoveHistoryList;
	private MoveVideoTask mMoveTask = null;
	private String mMoveDestPath;
	private deleteVideoTask mDeleteTask = null;
	private int convertMode = 0;
	private boolean reduceSizeHasMultiple = false;
	private PrepareDecodingTask prepareTask = null;
	/**
	 * Holds one flag per entry of mInputFilePathList, at the same index.
	 */
	private static ArrayList<Boolean> mInputFileIfSkip = new ArrayList<Boolean>();
	private DataHelper mDh;	
	
	TabMenu mTabMenu;
	/**
	 * Four adapters, one per tab index 0 to 3 handled in the switch below.
	 */
	TabMenu.MenuItemAdapter[] mMenuItemAdapters = new TabMenu.MenuItemAdapter[4];
	int mSelectedMenu = 0;
	private static boolean mIfKeepPos = false;
	
	class MenuClickEventListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			mSelectedMenu = position;
			mTabMenu.setMenuSelected(mSelectedMenu);
			mTabMenu.setMenuItemAdapter(mMenuItemAdapters[mSelectedMenu]);
		}
		
	}
	
	class MenuItemClickEventListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			mTabMenu.setMenuItemSelected(position,  Color.GRAY);
			
			// mSelectedMenu picks the tab and position the item within it; unmatched positions do
			// nothing.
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
			
			// Dismissing can throw if the window is already gone; the error is logged and ignored.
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
	
	
	private class MoveVideoTask extends AsyncTask<Void,Integer,Void>{
		private ProgressDialog moveProgressDialog;
		private int mSize = 0;
		@Override
		protected void onPreExecute() {
			moveProgressDialog = new ProgressDialog(VideoBrowser.this);
			// The dialog can't be dismissed by the user, so it stays until onPostExecute.
			moveProgressDialog.setCancelable(false);
			moveProgressDialog.setMessage(getString(R.string.video_browser_move_video_pre_msg));
            moveProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL); 
            moveProgressDialog.setProgress(0);
            // Options 0 and 1 work on file paths and 2 on history records. Any other value leaves
            // mSize at 0, so the task does nothing.
            if(0 == media_browser_load_option
            		|| 1 == media_browser_load_option ) {
            	mSize = mMoveFilePathList.size();            	
            }
            else if(2 == media_browser_load_option) {
            	// Opened on the UI thread before doInBackground uses mDh.db, and closed in
            	// onPostExecute under the same option check.
            	mDh.openDatabaseForWrite();
            	mSize = mMoveHistoryList.size();
            }
            moveProgressDialog.setMax(mSize);
            moveProgressDialog.show();
		}
		@Override
		protected Void doInBackground(Void ... params) {
			// status[0] is written only for files that exist, so it keeps the last existing file's
			// outcome through later iterations; the same array is published each time.
			Integer[] status = new Integer[2];
			for (int i=0;i<mSize;i++) {
				boolean success;
				if(0 == media_browser_load_option
	            		|| 1 == media_browser_load_option ) {
					File lf = new File(mMoveFilePathList.get(i));
					if(lf.exists()) {
						// The name is appended to mMoveDestPath with no separator, so the path
						// must end in one, e.g. "/sdcard/out/" + "a.mp4". renameTo reports failure
						// by returning false instead of throwing.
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
				else if(2 == media_browser_load_option) {
					ContentValues cv = new ContentValues();
					// Status -1 marks the history record as gone before its file is moved.
					cv.put("status", Integer.valueOf(-1));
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
				// Counts every entry, moved or missing, so the bar always ends at mSize.
				status[1] = i+1;
				publishProgress(status);
			}
			
			return null;
		}
		@Override
		protected void onProgressUpdate(Integer ...progress){
			// status stays unset while no existing file has been moved yet
			Integer status =progress[0];
			if(status != null && status == 0)
				Toast.makeText(getApplicationContext(), getString(R.string.video_browser_move_video_post_fail_msg), 
						Toast.LENGTH_LONG).show();
					
	        int numOfFilesMoved = progress[1];
			moveProgressDialog.setProgress(numOfFilesMoved);
		}
		
		@Override
		protected void onPostExecute(Void params) {
			// Closes only what onPreExecute opened; both checks must stay in step.
			if(2 == media_browser_load_option
					&& null != mDh)
				mDh.close();
			try {
				// Dismissing can throw if the activity window is gone; logged and ignored.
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
			// Reloads the listing after the files have left currentDirectory.
			browseTo(currentDirectory);
		}
	}
	
	private class deleteVideoTask extends AsyncTask<Void,Integer,Void>{
		private ProgressDialog deleteProgressDialog;
		private int mSize = 0;
		@Override
		protected void onPreExecute() {
			deleteProgressDialog = new ProgressDialog(VideoBrowser.this);
			deleteProgressDialog.setCancelable(false);
            if(0 == media_browser_load_option
            		|| 1 == media_browser_load_option ) {
            	mSize = deleteFilePathList.size();                	
            	deleteProgressDialog.setMessage(getString(R.string.video_browser_delete_video_pre));
            }
            else if(2 == media_browser_load_option) {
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
				if(0 == media_browser_load_option
	            		|| 1 == media_browser_load_option ) {
					File lf = new File(deleteFilePathList.get(i));
					if(lf.exists()) {
						lf.delete();	
					}				
				}
				else if(2 == media_browser_load_option) {
					ContentValues cv = new ContentValues();
					cv.put("status", Integer.valueOf(-1));
					int lRv = mDh.db.update("converted", cv, "id=" + deleteIdList.get(i).id, null);
					if(lRv == -1)
						Log.e("VideoBrowser", "delete history record update status failed");
					
					File lf = new File(deleteIdList.get(i).convertedName);
					if(lf.exists()) {
						lf.delete();	
					}
				}
				// Reports entries processed, not files deleted, so missing files still advance the
				// bar.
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
			if(2 == media_browser_load_option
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
            	// Caught because the platform may refuse this system broadcast from an app.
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
	
	private class PrepareDecodingTask extends AsyncTask<Void, Integer, Void> {
		ProgressDialog prepareProgressDialog;
		ArrayList<String> appendedInputFilePathList;

		@Override
		protected Void doInBackground(Void... params) {
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			// Negative codes are reserved for skip notices; any other value is taken as a progress
			// count.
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

		@Override
		protected void onPostExecute(Void result) {
			
			if(convertMode == 1) {
				// The appended list replaces the input only when it is longer; a shorter or equal
				// one is ignored.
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
				// mInputFileIfSkip is matched to mInputFilePathList by index: paths [a,b,c] with
				// flags [false,true,false] give [a,c]. Paths past the end of the flag list are
				// dropped.
				for(int i=0;i<mInputFileIfSkip.size();i++) {
					if(mInputFileIfSkip.get(i) == false) {
						newInputFileList.add(mInputFilePathList.get(i));
					}
				}
				// Clearing before reassigning also empties the old list object for any code still
				// holding it.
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
			// When filtering leaves no files, no service is started.
			if(mInputFilePathList.size() == 0) {
				Toast.makeText(mContext, "No file for conversion", Toast.LENGTH_LONG).show();
			}		
			else {
				// With several reduce-size inputs the user is asked before the service starts.
				if(reduceSizeHasMultiple) {
					askIfStartVideoBrowserBgService();
	        	}
				else {
					startVideoBrowserBgService();
				}
			}						
			prepareTask = null;
		}
	}

}
