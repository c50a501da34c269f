/*
 * Lets the user pick a writable folder and returns its path to the calling activity. It starts at
 * external storage. browseTo checks write access, records currentDirectory and shows the path,
 * then starts LoadFoldersTask. That task lists subfolders into its own list off the UI thread,
 * then copies them into directoryEntries, and refreshUI rebuilds SlowAdapter over that shared
 * list. The Select button, the Set Default button and the context menu all end in select_folder,
 * which puts the path in the "selectedfolder" extra with RESULT_OK and finishes the activity.
 */
package roman10.media.converter;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import roman10.iconifiedtextselectedlist.IconifiedTextSelected;
import roman10.iconifiedtextselectedlist.IconifiedTextSelectedView;
import roman10.settings.SettingsStatic;
import roman10.utils.EnvUtils;

public class FolderBrowser extends ListActivity {
	private static final String TAG = "FolderBrowser";
	
    /**
     * Item ids for the context menu; onCreateContextMenu adds them and onContextItemSelected
     * switches on them.
     */
    private final static int FOLDER_SELECT = 0;
    private final static int FOLDER_ENTER = 1; 
    private final static int FOLDER_BACK  = 2;
	
	private TextView currentFolderText;
	/**
	 * Rows shown by the list; each adapter built in initUI and refreshUI holds this same list, and
	 * LoadFoldersTask refills it in place.
	 */
	private List<IconifiedTextSelected> directoryEntries = new ArrayList<IconifiedTextSelected>();
	private File currentDirectory = new File("/");
	/**
	 * Absolute path of the folder now shown, set by setSelectedFolderText; both the Select and Set
	 * Default buttons act on it, and the empty string counts as nothing chosen.
	 */
	private String current_folder_str;
	
	private Button selectBtn;
	private Button btnSetDef;
	private Button btn_cancel;
	
	/**
	 * Fixed at ABSOLUTE, so every row's text is a full path and the RELATIVE branches below are
	 * not reached.
	 */
	private final DISPLAYMODE displayMode = DISPLAYMODE.ABSOLUTE;
	
	private Context mContext;  
    
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		mContext = getApplicationContext();
		this.initUI();
		// If external storage isn't writable, browseTo only shows a toast and the list stays
		// empty.
		browseTo(new File(EnvUtils.getExternalStoragePath()));	
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// The list is hidden in onStop and shown again here.
		this.getListView().setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		this.getListView().setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if (selectBtn != null) {
			selectBtn.setOnClickListener(null);
		}
		
		if (directoryEntries != null) {
			directoryEntries = null;
		}

	}
	
	private void initUI() {
	     setContentView(R.layout.dialog_folderbrowser);
   		 
	    // Sizes the window to the display's full width and its parent's full height.
	    int l_dialogWidth = this.getWindow().getWindowManager().getDefaultDisplay().getWidth(); 
        getWindow().setLayout(l_dialogWidth, ViewGroup.LayoutParams.MATCH_PARENT);
	     
	     this.currentFolderText = (TextView) findViewById(R.id.dialog_folderbrowser_text);
	     this.selectBtn = (Button) findViewById(R.id.dialog_folderbrowser_confirm);
	     this.selectBtn.setText(this.getString(R.string.button_select));
	     this.selectBtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Returns the shown folder without saving it as the default.
				if (current_folder_str.compareTo("") == 0) {
					
					Toast.makeText(FolderBrowser.this, 
							FolderBrowser.this.getString(R.string.video_browser_toast_ask_select), 
					Toast.LENGTH_SHORT).show();
				} else {
					select_folder(current_folder_str, false);
				}
				
				
			}
		});
	     this.btn_cancel = (Button) findViewById(R.id.dialog_folderbrowser_cancel);
	     this.btn_cancel.setText(getString(R.string.button_cancel));
	     this.btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				FolderBrowser.this.setResult(RESULT_CANCELED);
				FolderBrowser.this.finish();
			}
		});
	     
	     this.btnSetDef = (Button) findViewById(R.id.dialog_folderbrowser_default);
	     this.btnSetDef.setText(getString(R.string.button_setdef));
	     this.btnSetDef.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Same check as the Select button, but this path also stores the folder as the
				// default output directory.
				if (current_folder_str.compareTo("") == 0) {
					
					Toast.makeText(FolderBrowser.this, 
							FolderBrowser.this.getString(R.string.video_browser_toast_ask_select), 
					Toast.LENGTH_SHORT).show();
				} else {
					select_folder(current_folder_str, true);
				}
			}
		});
	     
	     Toast.makeText(this,  getString(R.string.video_browser_toast_click_ok),
	    		 Toast.LENGTH_LONG).show();
	     // The adapter wraps directoryEntries, which is still empty here; it fills once
	     // LoadFoldersTask finishes.
	     itla = new SlowAdapter(this);
	     itla.setListItems(directoryEntries);
	     setListAdapter(itla);
	     this.registerForContextMenu(getListView());	
	}
	
	/**
	 * Called after each load to show the refreshed rows and scroll back to the top. Fast scroll
	 * turns on only above 50 rows: 51 rows enables it, 50 leaves it off.
	 */
	private void refreshUI() {  
	     itla = new SlowAdapter(this);
	     itla.setListItems(directoryEntries);
	     setListAdapter(itla);
	     this.registerForContextMenu(getListView());	
	     
	     try {
	    	 if (directoryEntries.size() > 50) {
	    		 getListView().setFastScrollEnabled(true);
	    	 } else {
	    		 getListView().setFastScrollEnabled(false);
	    	 }
	     } catch (Exception e) { 
			 e.printStackTrace();
		 }
	     this.setSelection(0);
	}
	
	private void requestLoadFolders(String dir) {
		// Set before the task starts because the task reads currentDirectory, not the dir
		// argument.
		this.currentDirectory = new File(dir);
		
		new LoadFoldersTask().execute(dir);
	}
		
	@Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.add(0, FOLDER_SELECT, 0, this.getString(R.string.video_browser_context_menu_1));
		menu.add(0, FOLDER_ENTER, 0, this.getString(R.string.video_browser_context_menu_2));
		menu.add(0, FOLDER_BACK, 0, this.getString(R.string.video_browser_context_menu_3));	
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// The menu position indexes directoryEntries directly, since the adapter maps positions
		// one to one.
		int selectionRowID = info.position;
		
		boolean l_Result = false;	
        String clickedFileFullName = "";
        File clickedFile = null;
        String clickedFileName;
        
		switch (item.getItemId()) {
		case FOLDER_SELECT:
		    clickedFileName = directoryEntries.get(selectionRowID).getText();
		    switch (displayMode) {
	        case ABSOLUTE:
	            clickedFileFullName = clickedFileName;
	            break;
	        case RELATIVE:
	        	clickedFileFullName = currentDirectory.getAbsolutePath()
	                    + clickedFileName;
	            break;
		    }
	        
	        // Choosing Select on a ".." row at position 0 goes up a level and asks the user to
	        // select again, instead of returning the parent folder.
	        if (selectionRowID == 0 && clickedFileName.compareTo("..") == 0) {
	        	this.upOneLevel();
	        	Toast.makeText(mContext, this.getString(R.string.video_browser_toast_click_select), Toast.LENGTH_SHORT).show();
	        } else if (clickedFileFullName != "") {
	        	select_folder(clickedFileFullName, false);
	        }
	        l_Result = true;
			break;
		case FOLDER_ENTER:
			
			clickedFileName = directoryEntries.get(selectionRowID).getText();
			switch (displayMode) {
	        case ABSOLUTE:
	            clickedFile = new File(clickedFileName);
	            break;
	        case RELATIVE:
	            clickedFile = new File(currentDirectory.getAbsolutePath()
	                    + clickedFileName);
	            break;
		    }
			// Enter behaves like a plain row click: ".." at position 0 goes up, and any other row
			// is browsed into.
			if (selectionRowID == 0 && clickedFileName.compareTo("..") == 0) {
				this.upOneLevel();
			} else {
				if (clickedFile != null)
					this.browseTo(clickedFile);
			}
			l_Result = true;
			break;
		// Back only consumes the menu item; it navigates nowhere.
		case FOLDER_BACK:
			l_Result = true;
			break;
		}
		return l_Result;
	}
	 /**
	  * An unwritable folder is refused with a toast and the activity stays open. Otherwise
	  * filename is returned. When pSetDefault is set, current_folder_str is saved with a trailing
	  * slash, so "/sdcard/Movies" is stored as "/sdcard/Movies/".
	  */
	 private void select_folder(String filename, boolean pSetDefault) {
		 File f = new File(filename);
		 
	     if (!f.canWrite()) {
		    Toast.makeText(mContext, this.getString(R.string.video_browser_toast_cannot_write), Toast.LENGTH_LONG).show();
		 } else {			    	
			if (pSetDefault) {
				SettingsStatic.setDefaultOutputDir(mContext, current_folder_str + "/");
			}			    	
			Intent i = new Intent();
			i.putExtra("selectedfolder", filename);
			this.setResult(RESULT_OK, i);
			this.finish();
		}	 
	 }
	 private void setSelectedFolderText(String fullname) {
		 File f = new File(fullname);
		 // The absolute form is what the buttons later return.
		 current_folder_str = f.getAbsolutePath();
		 this.currentFolderText.setText(this.getString(R.string.video_browser_msg) + f.getAbsolutePath());
	 }
	 @Override
	 protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The row id serves as the index, which works because getItemId returns the position.
		int selectionRowID = (int) id;
        if (directoryEntries.get(selectionRowID).getText().equals("..")) {
            this.upOneLevel();
        } else {
        	File clickedFile = null;
            switch (this.displayMode) {
            case ABSOLUTE:
                clickedFile = new File(directoryEntries.get(selectionRowID).getText());
                break;
            case RELATIVE:
                clickedFile = new File(
                        this.currentDirectory.getAbsolutePath()
                                + directoryEntries.get(selectionRowID).getText());
                break;
            }
            if (clickedFile != null)
                this.browseTo(clickedFile);
        }
	}
	private void upOneLevel() {
        // At the root getParent is null, so nothing happens.
        if (currentDirectory.getParent() != null)
            this.browseTo(currentDirectory.getParentFile());
    }

	private void browseTo(File aDirectory) {
    	// Unwritable folders are never entered; the current folder stays as it was. A writable
    	// non-directory passes this check but is then ignored by isDirectory.
    	if (!aDirectory.canWrite()) {
		    Toast.makeText(mContext, this.getString(R.string.video_browser_toast_cannot_write), Toast.LENGTH_LONG).show();
    	} else {
	        if (this.displayMode == DISPLAYMODE.RELATIVE)
	            this.setTitle(aDirectory.getAbsolutePath() + " :: " + this.getString(R.string.app_name));
	        if (aDirectory.isDirectory()) {
	        	String fullname;
	            this.currentDirectory = aDirectory;
	            fullname = aDirectory.getAbsolutePath();
	            
	            // Loading is asynchronous, so the path label below updates before the list is
	            // refilled.
	            this.requestLoadFolders(fullname);
	            
	            this.setSelectedFolderText(fullname);
	        }
    	}
    }

	private enum DISPLAYMODE {
		ABSOLUTE, RELATIVE;
	}

	SlowAdapter itla;
	private boolean mBusy = false;
	/**
	 * Builds one row view per entry. It reuses convertView when the list passes one in, and then
	 * only updates its text.
	 */
	private class SlowAdapter extends BaseAdapter {
    
		private List<IconifiedTextSelected> mItems = new ArrayList<IconifiedTextSelected>();
		
		private Context mContext;
		
		public SlowAdapter(Context context) {		
			mContext = context;
		}
		
		public void setListItems(List<IconifiedTextSelected> lit) {
			// Keeps the passed list itself, so later changes to directoryEntries show up in this
			// adapter.
			mItems = lit;
		}

		public int getCount() {
			return mItems.size();
		}

		public Object getItem(int position) {
			return mItems.get(position);
		}

		public long getItemId(int position) {
			// The position doubles as the id; onListItemClick relies on this.
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			IconifiedTextSelectedView btv = null;
			try {	
				if (convertView == null) {
					btv = new IconifiedTextSelectedView(mContext, mItems.get(position));
				} else {
					btv = (IconifiedTextSelectedView) convertView;
					btv.setText(mItems.get(position).getText());	
				}
				
				// Row 0 uses its own icon when it has one. If it has none,
				// VideoBrowser.self.media_browser_load_option picks the icon: 0 gives folderback,
				// any other value gives selectall. Only row 0 is tagged with the adapter.
				if (position == 0) {
					if (this.mItems.get(0).getIcon() != null) {
						btv.setIcon(this.mItems.get(position).getIcon());
					} else {
						
							if (VideoBrowser.self.media_browser_load_option == 0 ) {
								btv.setIcon(R.drawable.folderback);
							} else {
								btv.setIcon(R.drawable.selectall);
							}
						
					}
					btv.setTag(this);
				}  else {
					// Both mBusy branches act alike: a stored icon is used, type 1 gets the image
					// icon, type 2 gets the video icon, and other types leave the view's icon
					// unchanged.
					if (mBusy) {
						if (this.mItems.get(position).getIcon() == null) {
							int l_type = this.mItems.get(position).getType();
							if (l_type == 1) {
								btv.setIcon(R.drawable.image);
							} else if (l_type == 2) {
								btv.setIcon(R.drawable.video);	
							} 
						} else {
							btv.setIcon(this.mItems.get(position).getIcon());
						}
						btv.setTag(null);
					} else {	
						
						Drawable d = mItems.get(position).getIcon();
						if (d == null) {
							int l_type = this.mItems.get(position).getType();
							if (l_type == 1) {
								btv.setIcon(R.drawable.image);
							} else if (l_type == 2) {
								btv.setIcon(R.drawable.video);	
							} 
						} else {
							btv.setIcon(this.mItems.get(position).getIcon());
						}
						btv.setTag(null);
					}
					
				}
				
				// The player icon and background are shown only for media type 1.
				if (this.mItems.get(position).getMediaType() == 0) {
					btv.setPlayerIcon(View.INVISIBLE);
					btv.setBg(View.INVISIBLE);
				} else if (this.mItems.get(position).getMediaType() == 1) {
					
					btv.setPlayerIcon(View.VISIBLE);
					btv.setBg(View.VISIBLE);
				} else {
					btv.setPlayerIcon(View.INVISIBLE);
					btv.setBg(View.INVISIBLE);
				}
				
				if ( this.mItems.get(position).getVisibility() ) {
					btv.setVisibility(true);
				} else {
					btv.setVisibility(false);
				}
				
			} catch (Exception e) {
				// Any failure is logged, and btv is returned as far as it was built.
				if (e != null && e.getMessage() != null)
					Log.e(TAG, e.getMessage());
				if (e != null)
					e.printStackTrace();
			}
			return btv;
		}
	}
	
	private class LoadFoldersTask extends AsyncTask<String, Integer, Void> {    
    	/**
    	 * Filled off the UI thread and copied into directoryEntries only in onPostExecute.
    	 */
    	List<IconifiedTextSelected> tmpDirectoryEntries = new ArrayList<IconifiedTextSelected>();
    	ProgressDialog loadProgressDialog;
    	Drawable folderIcon;
    	
    	
    	@Override
		protected void onPreExecute() {
    		// Runs on the UI thread. The dialog's maximum is the entry count of currentDirectory,
    		// or 0 when listFiles returns null. Falls back to external storage if currentDirectory
    		// is null.
    		tmpDirectoryEntries.clear();
    		folderIcon = getResources().getDrawable(R.drawable.secretfolderv33);	
    		
    		loadProgressDialog = new ProgressDialog(FolderBrowser.this);
    		loadProgressDialog.setCancelable(false);
    		loadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    		loadProgressDialog.setProgress(0);
    		loadProgressDialog.setMessage(FolderBrowser.this.getString(R.string.video_browser_load_folder));
    		
        	if (currentDirectory == null) {
        		currentDirectory = new File(EnvUtils.getExternalStoragePath());
        	}
        	File[] lFiles = currentDirectory.listFiles();
        	loadProgressDialog.setMax(lFiles == null ? 0 : lFiles.length);
        	loadProgressDialog.show();
    	}

		@Override
		protected Void doInBackground(String... params) {
			if (currentDirectory.getParent() != null) {
			     // A ".." row is added first unless currentDirectory is the root.
			     tmpDirectoryEntries.add(new IconifiedTextSelected("..", getResources().getDrawable(R.drawable.folderback),false, false,0,-1,-1,-1));
			}
			File[] files = currentDirectory.listFiles();
			if (files == null)
			    return null;
			int lCnt = 0;
			// Progress counts every entry, files included, but only directories become rows. For
			// example, 3 folders and 7 files give 10 progress steps and 3 folder rows.
			for (File currentFile : files) {
				// Stops at the first null element.
				if (currentFile == null)
					break;
				
				// ".ts2" entries are skipped and not counted
                if(currentFile.getName().compareTo(".ts2") == 0){
                	continue;
                }
                
				if (currentFile.isDirectory()) {
					switch (displayMode) {
					case ABSOLUTE:
						tmpDirectoryEntries.add(new IconifiedTextSelected(
								currentFile.getPath(), folderIcon,false, false, 0,-1,-1,-1));
												
						break;
					case RELATIVE:
					     int currentPathStringLength = currentDirectory.getAbsolutePath().length();
					     tmpDirectoryEntries.add(new IconifiedTextSelected(
					     currentFile.getAbsolutePath().substring(currentPathStringLength), folderIcon,false, false, 0,-1,-1,-1));												
					     break;
					}
				}
				lCnt++;      
				
				this.publishProgress(lCnt);
			}
			
			
			// Sorts by IconifiedTextSelected's natural order, and the ".." row is sorted along
			// with the rest.
			Collections.sort(tmpDirectoryEntries);
			return null;
		}
    	
		@Override
		protected void onProgressUpdate(Integer... progress) {
			loadProgressDialog.setProgress(progress[0]);
		}

		@Override
		protected void onPostExecute(Void v) {
			// Runs on the UI thread. It refills the shared list in place, recreating it if it is
			// null, then dismisses the dialog and rebuilds the adapter.
			if (directoryEntries == null) {
				directoryEntries = new ArrayList<IconifiedTextSelected> ();
			} else {
				directoryEntries.clear();
			}
			
			int size = tmpDirectoryEntries.size();
			for (int i = 0;i < size ; i ++) {
				directoryEntries.add(tmpDirectoryEntries.get(i));
			}
			
			try {
				// Errors from dismiss are logged rather than thrown, so refreshUI still runs.
				loadProgressDialog.dismiss();
			} catch (Exception e) {
				if (e != null && e.getMessage() != null)
					Log.e(TAG, e.getMessage());
				if (e != null)
					e.printStackTrace();
			}
			FolderBrowser.this.refreshUI();
		}
    }
}
