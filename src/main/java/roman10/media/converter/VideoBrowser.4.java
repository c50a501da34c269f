package roman10.media.converter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import greendroid.app.GDListActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import roman10.iconifiedtextselectedlist.IconifiedTextSelected;
import roman10.iconifiedtextselectedlist.IconifiedTextSelectedView;
import roman10.quickactionwindow.ActionItem3;
import roman10.quickactionwindow.QuickAction3;
import roman10.settings.SettingsStatic;
import roman10.utils.EnvUtils;
import roman10.utils.IconUtilsStatic;
import roman10.utils.SortingUtilsStatic;

public class VideoBrowser extends GDListActivity implements
		OnScrollListener {
	public static ProgressBar progressBar;
	public static TextView progressText1, progressText2, progressText3,
			progressText4;
	public static ImageButton progressBtn;
	
	/**
	 * displayEntries and mSelected are parallel lists indexed together. Being static, they are
	 * shared by every instance of this activity.
	 */
	public static List<IconifiedTextSelected> displayEntries = new ArrayList<IconifiedTextSelected>();
	public static List<Boolean> mSelected = new ArrayList<Boolean>(); 

	public static VideoBrowser self;
	private Context mContext;
	
	private static File currentDirectory = EnvUtils.getExternalStorageDir();

	private static boolean mIfKeepPos = false;

	public static ArrayList<String> mInputFilePathList = new ArrayList<String>();
	public static ArrayList<String> mOutputFilePathList = new ArrayList<String>();
	public static int mCurrentVideo = 0, mfailed = 0, msuccess = 0,minterrupted = 0;
	
	/**
	 * This builder and formatter are shared, so each use must clear the builder first.
	 */
	private static StringBuilder fStrBuilder = new StringBuilder();
	private static Formatter formatter = new Formatter(fStrBuilder);

	private static int mSTimeS = 0;
	private static int mETimeS = 0;
		
	private static int last_list_view_pos = 0;
	
	private static int prev_last_list_view_pos = 0;
	
	private Button btn_bottommenu2, btn_bottommenu3, btn_bottommenu4, btn_bottommenu5;
	
	private int currentFocusedBtn = 1;
			
	private MoveVideoTask mMoveTask = null;
	private String mMoveDestPath;
	
	
	
	//convert options
	private int convertMode = 0;
	private String selectedFolderPath = "";
	//basic settings
	private String selectedCodec = "mpeg4";
	private String selectedFr = "0";
	private String selectedRes = "480x360";
	private String selectedVb = "800k";
	private int selectedAudioCodec = 0;
	private String selectedAr = "44100";
	private String selectedAb = "128k";
	//size conversion settings
	private int selectedAbValue = 128;
	private String selectedSTime = "00:00:00";
	private String selectedETime = "00:00:00";
	private String selectedDTime = "00:00:00";
	private int selectedContainer = 0;
	private float selectedTargetSize = 10;

	private PrepareDecodingTask prepareTask = null;

	private boolean mBusy = false;
	
	private AlertDialog viewChoiceDiloag = null;
	
	private void askConvertOptions(int _numOfSelected){
		// No new batch is set up while the service is running ffmpeg, because doing so would clear
		// the path lists it is using.
		if(VideoBrowserBgService.mRunFFmpeg){
			Toast.makeText(mContext, getString(R.string.video_browser_convert_options_wait), Toast.LENGTH_LONG).show();
			return;
		}
		mInputFilePathList.clear();
		mOutputFilePathList.clear();
		int lSize = mSelected.size();
		for(int i = 0; i<lSize; i++){
			// mSelected and displayEntries are read by the same index, so displayEntries must be
			// at least as long as mSelected. Only selected entries of media type 1 are queued.
			if(mSelected.get(i) && displayEntries.get(i).getMediaType() == 1){
				mInputFilePathList.add(displayEntries.get(i).getText());
			}
		}
		
		Intent lIntent = new Intent();
		lIntent.setClass(mContext, ConvertOptions.class);
		lIntent.putStringArrayListExtra("CONVERT_FILE_LIST", mInputFilePathList);
		
		// Request code 0 returns to onActivityResult as the convert-options result.
		startActivityForResult(lIntent,0);
	}
	
	private void askIfStartVideoBrowserBgService(){
		DialogInterface.OnClickListener yesButtonListener = new DialogInterface.OnClickListener() {
			 public void onClick(DialogInterface arg0, int arg1) {
				 startVideoBrowserBgService();
		     }
		 };
		 
		
		 DialogInterface.OnClickListener noButtonListener = new DialogInterface.OnClickListener() {
			 public void onClick(DialogInterface arg0, int arg1) {
				 //do nothing
		     }
		 };
		 		
		 AlertDialog.Builder builder = new AlertDialog.Builder(this);
		 // Not cancelable, so the user has to pick yes or no. No leaves everything as it is.
		 builder.setMessage(getString(R.string.video_browser_if_start_bg_msg) )
			.setCancelable(false)
			.setPositiveButton(getString(R.string.button_yes), yesButtonListener)
			.setNegativeButton(getString(R.string.button_no), noButtonListener);
		 AlertDialog ifConvertAlert = builder.create();
		 ifConvertAlert.show();
	}
	
	private void startVideoBrowserBgService(){
		
		// start the progress bar
		progressBar.setVisibility(View.VISIBLE);
		progressText1.setVisibility(View.VISIBLE);
		progressText2.setVisibility(View.VISIBLE);
		progressText3.setVisibility(View.VISIBLE);
		progressText4.setVisibility(View.VISIBLE);
		
		progressBtn.setVisibility(View.VISIBLE);

		progressBar.setProgress(0);
		progressText1.setText("");
		progressText2.setText("");
		
		// Uses the singular string only when exactly one file is queued.
		progressText3.setText(getString(R.string.video_browser_if_start_bg_msg_part1) + mInputFilePathList.size() + ((mInputFilePathList.size()==1)?(getString(R.string.video_browser_if_start_bg_msg_part2)):(getString(R.string.video_browser_if_start_bg_msg_part2_plural))) + "...");
		progressText4.setText("");

		Log.i("VideoBrowser","start VideoBrowserBgVideo service");

		// The per-batch counters are reset before the service starts.
		mCurrentVideo = 0;
		mfailed = 0;
		msuccess = 0;
		minterrupted = 0;
				
		Intent lIntent = new Intent(mContext, VideoBrowserBgService.class);
		// An empty list is only logged, and the service is still started with it.
		if(mInputFilePathList.size() == 0){
			Log.e("VideoBrowser", "mInputFilePathList size zero");
		}
		lIntent.putStringArrayListExtra("CONVERT_FILE_LIST", mInputFilePathList);
		
		lIntent.putExtra("BG_SERVICE_ACTION", 0);
		
		lIntent.putExtra("CONVERSION_MODE", convertMode);
		lIntent.putExtra("CONSS", mSTimeS);
		lIntent.putExtra("CONES", mETimeS);
	
		startService(lIntent);	
	}
	
	private void convertSelectedVideo(){
		//prepare the conversion in the background
		if(prepareTask == null){
			prepareTask = new PrepareDecodingTask();
			prepareTask.execute();		
		}
	}
	
	/**
	 * Parses "HH:MM:SS" by fixed character positions, so both strings must have exactly that
	 * shape. An end time of "00:00:00" means no end and returns null. In that case mSTimeS and
	 * mETimeS are not touched and keep their values from the previous call.
	 */
	private String getConvertDuration(String stime, String etime){
		String dtime = null;
		if(etime.equals("00:00:00")){
			dtime = null;
		}else{
			int sh, sm, ss;
			int eh, em, es;
			sh = Integer.valueOf(stime.substring(0, 2));
			sm = Integer.valueOf(stime.substring(3, 5));
			ss = Integer.valueOf(stime.substring(6));
			eh = Integer.valueOf(etime.substring(0, 2));
			em = Integer.valueOf(etime.substring(3, 5));
			es = Integer.valueOf(etime.substring(6));
			
			// These seconds values are the ones later sent to the service as CONSS and CONES. For
			// example, 00:01:30 gives 90 and 00:03:00 gives 180.
			mSTimeS = sh*3600+sm*60+ss;
			mETimeS = eh*3600+em*60+es;
			
			// An end time at or before the start time yields "00:00:00". Otherwise, 180 - 90 = 90
			// seconds becomes 0 h, 1 m, 30 s, which prints as "00:01:30".
			int sdiff = mETimeS-mSTimeS;
			if(sdiff<=0){
				dtime = "00:00:00";
			}else{
				sh = sdiff / 3600;
				sdiff = sdiff % 3600;
				sm = sdiff / 60;
				ss = sdiff % 60;
				
				// The shared formatter appends to fStrBuilder, so the builder is emptied first or
				// the previous duration would stay in front of the new one.
				fStrBuilder.setLength(0);
				dtime = formatter.format("%02d:%02d:%02d", sh, sm, ss).toString();
			}
	
		}
		
		return dtime;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		//if nothing is returned, do nothing
		switch (requestCode) {
			case 0:
				if (resultCode == Activity.RESULT_OK) {
					Bundle extras = intent.getExtras();
					// Each mode reads only its own settings. Fields a mode does not read keep
					// their earlier values. convertSelectedVideo still runs when extras is null.
					if(extras != null){
						this.convertMode = extras.getInt("CONVERT_MODE", 0);
						Log.e("VideoBrowser","conversion mode: "+this.convertMode);
						this.selectedFolderPath = extras.getString("CONVERT_FOLDER");	
						if(this.convertMode == 3){			
							this.selectedContainer = extras.getInt("CONVERT_CONTAINER", 0);
			        		this.selectedCodec = intent.getStringExtra("CONVERT_CODEC");
			        		this.selectedFr = intent.getStringExtra("CONVERT_FPS");
			        		this.selectedRes = intent.getStringExtra("CONVERT_RESOLUTION");
			        		this.selectedVb = intent.getStringExtra("CONVERT_VBITRATE");
			        		this.selectedAudioCodec = intent.getIntExtra("CONVERT_AUDIO_CODEC", 0);
			        		this.selectedAr = intent.getStringExtra("CONVERT_AR");
			        		this.selectedAb = intent.getStringExtra("CONVERT_AB");
							
						}else if(this.convertMode == 1){
							this.selectedTargetSize = intent.getFloatExtra("CONVERT_TARGET_SIZE", 10);
							this.selectedContainer = extras.getInt("CONVERT_CONTAINER", 0);
			        		this.selectedCodec = intent.getStringExtra("CONVERT_CODEC");
			        		this.selectedRes = intent.getStringExtra("CONVERT_RESOLUTION");
			        		this.selectedAudioCodec = intent.getIntExtra("CONVERT_AUDIO_CODEC", 0);
			        		this.selectedAr = intent.getStringExtra("CONVERT_AR");
			        		this.selectedAb = intent.getStringExtra("CONVERT_AB");
			        		this.selectedAbValue = intent.getIntExtra("CONVERT_AB_VALUE", 128);
						}else if(this.convertMode == 2){
							this.selectedContainer = extras.getInt("CONVERT_CONTAINER", 0);
							this.selectedCodec = intent.getStringExtra("CONVERT_CODEC");
			        		this.selectedFr = intent.getStringExtra("CONVERT_FPS");
			        		this.selectedRes = intent.getStringExtra("CONVERT_RESOLUTION");
			        		this.selectedAudioCodec = intent.getIntExtra("CONVERT_AUDIO_CODEC", 0);
			        	}else if(this.convertMode == 4){
			        		this.selectedAudioCodec = intent.getIntExtra("CONVERT_AUDIO_CODEC", 0);
			        		this.selectedAb = intent.getStringExtra("CONVERT_AB");
		        			this.selectedAr = intent.getStringExtra("CONVERT_AR");	        			
			        	}			
										
						//grasp the start time and end time
						this.selectedSTime = intent.getStringExtra("CONVERT_STIME");
						this.selectedETime = intent.getStringExtra("CONVERT_ETIME");
						// Called for its side effect as well: it sets the start and end seconds
						// used when the service is started.
						this.selectedDTime = this.getConvertDuration(this.selectedSTime, this.selectedETime);
					}					
					
					convertSelectedVideo();
				} 
				break;
			case 1:
				if (resultCode == Activity.RESULT_OK) {
					// Request code 1 carries the destination folder. A trailing "/" is added so
					// file names can be appended directly.
					mMoveDestPath = intent.getStringExtra("selectedfolder") + "/";
					
					// A move starts only when no move task is held, so a second result cannot
					// start a parallel move.
					if(mMoveTask == null){
			    		mMoveTask = new MoveVideoTask();
			    		mMoveTask.execute();		
			    	}	
				} 
				break;
			
			default:
				break;
		}
	}
	
	public void refreshUI(){		
		// Each bottom button gets a quarter of the display width.
		int l_btnWidth = getWindowManager().getDefaultDisplay().getWidth() / 4;
		btn_bottommenu2.setWidth(l_btnWidth);
		btn_bottommenu3.setMaxWidth(l_btnWidth);
		btn_bottommenu4.setWidth(l_btnWidth);
		btn_bottommenu5.setWidth(l_btnWidth);
		
		
		//sorting the result
		int lSortOption = SettingsStatic.getSortOption(mContext);
		// Sort option 0 sorts ascending and 1 sorts descending. Any other value leaves the order
		// as loaded.
		if(lSortOption == 0){
			SortingUtilsStatic.sortRecordsByAZAsc(displayEntries);
		}else if(lSortOption == 1){
			SortingUtilsStatic.sortRecordsByAZDesc(displayEntries);
		}
	
		SlowAdapter itla = new SlowAdapter(this);
		itla.setListItems(displayEntries);
		setListAdapter(itla);
		getListView().setOnScrollListener(this);
		
		int l_size = displayEntries.size();
		try{
			// Fast scroll is turned on only for lists longer than 30 entries.
			if(l_size > 30){
				getListView().setFastScrollEnabled(true);
			}else{
				getListView().setFastScrollEnabled(false);
			}			
		}catch(Exception _e){
			_e.printStackTrace();
		}

		// Restores the saved scroll position and clamps it to the last index when the list has
		// shrunk. An empty list is left alone.
		if(mIfKeepPos == true){
			if(l_size > 0){
				if(prev_last_list_view_pos < l_size){
					getListView().setSelection(prev_last_list_view_pos);
				}else{
					getListView().setSelection(l_size - 1);
				}
			}
			
		}else{
			if(l_size > 0){
				if(last_list_view_pos < l_size){
					getListView().setSelection(last_list_view_pos);
				}else{
					getListView().setSelection(l_size - 1);
				}
			}
		}
		

		registerForContextMenu(getListView());

		//update the title
		String lMsg = currentDirectory.getAbsoluteFile().toString();
		int pNumOfSelected = getNumOfEntriesSelected();
		setTitle(lMsg + " - " + pNumOfSelected);		
	}
	
	
	
	private void createTopRightMenu(View _v){
		ActionItem3 l_select_all = new ActionItem3();
		if(this.checkIfAllEntriesSelected() == false){
			l_select_all.setTitle(getString(R.string.top_menu_select_all));
			l_select_all.setIcon(getResources().getDrawable(R.drawable.topmenu_selectall));	
		}else{
			l_select_all.setTitle(getString(R.string.top_menu_unselect_all));
			l_select_all.setIcon(getResources().getDrawable(R.drawable.topmenu_unselectall));
		}

		ActionItem3 l_sort = new ActionItem3();
		l_sort.setTitle(getString(R.string.top_menu_sort));
		l_sort.setIcon(getResources().getDrawable(R.drawable.topmenu_sort));
		
		final QuickAction3 l_dropdown = new QuickAction3(mContext);
		l_dropdown.addActionItem(l_select_all);
		l_dropdown.addActionItem(l_sort);

		l_dropdown.setOnActionItemClickListener(new QuickAction3.OnActionItemClickListener() {		
			public void onItemClick(int pos) {
				// Item 0 toggles between selecting all and unselecting all, then redraws the list.
				if (pos == 0) { //Select all	
					if(checkIfAllEntriesSelected() == false){
						setAllEntriesSelected();	
						self.refreshUI();
					}
					else{
						setAllEntriesUnselected();	
						self.refreshUI();
					}
				} else if (pos == 1) { //Sort
					final CharSequence[] VIEW_OPTIONS = { getString(R.string.top_menu_sort_asec), getString(R.string.top_menu_sort_desc)};
					AlertDialog.Builder l_builder = new AlertDialog.Builder(VideoBrowser.this);
					l_builder.setTitle(getString(R.string.video_browser_dialog_title));

					//fetch last preference
					final int lOption = SettingsStatic.getSortOption(mContext);
					
					l_builder.setSingleChoiceItems(VIEW_OPTIONS, lOption, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							try{
								dialog.dismiss();
							}catch(Exception _e){
								if(_e != null && _e.getMessage() !=null){
									Log.e("VideoBrowser", _e.getMessage());
								}
								if(_e != null){
									_e.printStackTrace();
								}							
							}
							// The sort preference is saved and the list redrawn only when the
							// choice differs from the stored one.
							if(which != lOption){
								SettingsStatic.setSortOption(mContext, which);
								refreshUI();
							}
						}
					});
					AlertDialog viewChoiceDiloag = l_builder.create();
					viewChoiceDiloag.show();
				} 
				
				// The dropdown is closed after any item is clicked. A failed dismiss is only
				// logged.
				try{
					l_dropdown.dismiss();
                }catch(Exception _e){
                    if(_e != null && _e.getMessage() !=null){
                            Log.e("VideoBrowser", _e.getMessage());
                    }
                    if(_e != null){
                            _e.printStackTrace();
                    }
                }
				
			}
		});
		l_dropdown.show(_v);
		l_dropdown.setAnimStyle(4);
	}
	

	  
	@Override
	public void onConfigurationChanged(Configuration newConfig){
	        super.onConfigurationChanged(newConfig);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
	    Dialog mDialog;
	    ProgressDialog dialog;
	    
	    switch (id) {
		// Id 1 is an indeterminate, cancelable loading dialog. Any other id returns null.
		case 1:
			dialog = new ProgressDialog(this);
			dialog.setTitle(getString(R.string.video_browser_dialog_load_title));
			dialog.setMessage(getString(R.string.video_browser_dialog_load_msg));
			dialog.setIndeterminate(true);
			dialog.setCancelable(true);
			mDialog = dialog;
			break;

		default:
			mDialog = null;
	    }
	    return mDialog;
	}
	
	
	private void disableButtons(){
		btn_bottommenu2.setEnabled(false);
		btn_bottommenu3.setEnabled(false);
		btn_bottommenu4.setEnabled(false);
		btn_bottommenu5.setEnabled(false);
	}
	
	private void enableButtons(){
		// The button whose number equals currentFocusedBtn stays disabled. btn_bottommenu4 is not
		// re-enabled here.
		if(this.currentFocusedBtn != 2){
			btn_bottommenu2.setEnabled(true);
		}
		if(this.currentFocusedBtn != 3){
			btn_bottommenu3.setEnabled(true);
		}
		if(this.currentFocusedBtn != 5){
			btn_bottommenu5.setEnabled(true);
		}
	}
	
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {		
		// Stores the first visible row so refreshUI can restore it.
		last_list_view_pos = view.getFirstVisiblePosition();		
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case OnScrollListener.SCROLL_STATE_IDLE:
 		
			enableButtons();
			mBusy = false;
			// load the icons of the visible rows that still lack one
			int first = view.getFirstVisiblePosition();
			int count = view.getChildCount();
			for (int i = 0; i < count; i++) {
				IconifiedTextSelectedView t = (IconifiedTextSelectedView) view.getChildAt(i);
				// A non-null tag marks a visible row whose icon has not been loaded yet.
				if (t.getTag() != null) {
					String filename = displayEntries.get(first + i).getText();
					int l_type = displayEntries.get(first + i).getType();
					Drawable l_icon = null;
					// Type 1 rows get no icon. Their tag is never cleared, so they are visited
					// again on every idle state.
					if(l_type == 1){
						l_icon = null;
					}else if(l_type == 2){
						try{
							l_icon = IconUtilsStatic.getIconDrawableForVideo(mContext, filename);
							// Falls back to the generic video drawable when no thumbnail can be
							// made.
							if(l_icon == null){
	                            l_icon = getResources().getDrawable(R.drawable.video);	                            
	                        }
						}catch(OutOfMemoryError e){
							//handle out of memory error
							for(int j=0; j<10; j++){
								// Frees icons of up to 10 entries that lie before the visible
								// rows. Index 0 and negative targets are skipped.
								int l_releaseTarget = first - count - j;
								if(l_releaseTarget > 0){
									IconifiedTextSelected l_its = displayEntries.get(l_releaseTarget);
									IconifiedTextSelectedView l_itsv = (IconifiedTextSelectedView) getListView().getChildAt(l_releaseTarget);
									if(l_itsv != null){
										l_itsv.setIcon(null);
									}									
									if(l_its != null){
										Drawable l_dr = l_its.getIcon();
										l_its.setIcon(null);
										if(l_dr != null){
											l_dr.setCallback(null);
										}
									}									
								}
							}
							// After freeing, the icon load is tried once more. A second
							// OutOfMemoryError is not caught here.
							System.gc();
							//try on again!
							if(l_type == 1){
								l_icon = null;
							}else if(l_type == 2){
								l_icon = IconUtilsStatic.getIconDrawableForVideo(mContext, filename);
								if(l_icon == null){
		                            l_icon = getResources().getDrawable(R.drawable.video);	                            
		                        }
								
		                    }
						}
						
    					
                    }
					displayEntries.get(first + i).setIcon(l_icon);	
					// The tag is cleared only once a real icon is set, so the row is not loaded
					// again.
					if(l_icon != null){
						t.setIcon(l_icon);
						t.setTag(null);
					}
					
				}
			}
			break;
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			// mBusy stays true while the list is being dragged or flung, and is cleared on idle.
			mBusy = true;

			break;
		case OnScrollListener.SCROLL_STATE_FLING:
			mBusy = true;

			break;
		}
	}
}
