package roman10.media.converter;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import greendroid.app.GDListActivity;
import greendroid.widget.ActionBarItem;
import greendroid.widget.ActionBarItem.Type;
import greendroid.widget.LoaderActionBarItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import roman10.amc.builddependent.CPUUtils;
import roman10.amc.marketdependent.KeyUtils;
import roman10.dialogs.AppRater;
import roman10.dialogs.TutDialog;
import roman10.iconifiedtextselectedlist.IconifiedTextSelected;
import roman10.utils.EnvUtils;
import roman10.widget.tabmenu.TabMenu;

public class VideoBrowser extends GDListActivity implements
		AbsListView.OnScrollListener {
	//===list entries shown in the browser
	public static List<IconifiedTextSelected> displayEntries = new ArrayList<IconifiedTextSelected>();
	/**
	 * These fields are static so that they outlive the activity instance recreated on an
	 * orientation change. Instance fields such as media_browser_load_option start again from their
	 * defaults.
	 */
	private static File currentDirectory = EnvUtils.getExternalStorageDir();
	private static int last_media_browser_load_option = 0;	//static to maintain state during orientation change
	private static boolean mIfKeepPos = false;
	private static int last_list_view_pos = 0;	  
	//===context
	private Context mContext;
    
    //===from the action bar
  	private LoaderActionBarItem loaderItem;
  	
  	//===progress display and bottom menu
  	public static ProgressBar progressBar;
  	public static TextView progressText1;
  	public static TextView progressText2;
  	public static TextView progressText3;
  	public static TextView progressText4;
	public static ImageButton progressBtn;
    private Button btn_bottommenu2;
    private Button btn_bottommenu3;
    private Button btn_bottommenu4;
    private Button btn_bottommenu5;
    public int media_browser_load_option = 0; 
    private boolean media_browser_force_reload = false;
    private int currentFocusedBtn = 1;
    
    //ads
    private AdView adView;
    
	//top right popup menu
	TabMenu mTabMenu;
	/**
	 * This holds one item adapter per category, in the same order as the four strings given to
	 * mMenuAdapter. A category's position is used directly as the index here, so both lists must
	 * keep the same length and order.
	 */
	TabMenu.MenuItemAdapter[] mMenuItemAdapters = new TabMenu.MenuItemAdapter[4];
	
	//disable popup menu
	private boolean g_disableMenu = false;

	class MenuClickEventListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			mSelectedMenu = position;
			mTabMenu.setMenuSelected(position);
			mTabMenu.setMenuItemAdapter(mMenuItemAdapters[position]);
		}
	}

	private void initUI() {
		// A window feature has to be requested before any content is added to the window.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		SlowAdapter itla = new SlowAdapter(this);
		itla.setListItems(displayEntries);
		setListAdapter(itla);
		getListView().setOnScrollListener(this);
		
    	//===actionbar initialization
    	addActionBarItem(Type.Refresh, R.id.action_bar_refresh);
		addActionBarItem(Type.List, R.id.action_bar_list);
		addActionBarItem(Type.More, R.id.action_bar_sort);
		
		// Each bottom button gets a quarter of the display width. For example, a 720 px wide
		// screen gives 180 px per button. The Convert button takes this as a maximum width only.
		int l_btnWidth = this.getWindowManager().getDefaultDisplay().getWidth() / 4;
		//Video Browser
		btn_bottommenu2 = (Button) findViewById(R.id.video_browser_btn2);
		btn_bottommenu2.setText(this.getString(R.string.bottom_menu_browse));
		btn_bottommenu2.setWidth(l_btnWidth);
		btn_bottommenu2.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				btn_bottommenu2.setEnabled(false);
				btn_bottommenu2.setSelected(true);
				btn_bottommenu3.setEnabled(true);
				btn_bottommenu4.setEnabled(true);
				btn_bottommenu4.setSelected(false);
				btn_bottommenu5.setEnabled(true);
				btn_bottommenu5.setSelected(false);
				
				currentFocusedBtn = 2;
				// Switching to normal browse starts at the top of the list. The Converted button
				// does not reset this position.
				last_list_view_pos = 0;
				media_browser_load_option = 0;	//set load type to normal browse
				last_media_browser_load_option = media_browser_load_option;
				loadMedia(media_browser_load_option);
			}
		});
		
		//Convert
		btn_bottommenu3 = (Button) findViewById(R.id.video_browser_btn3);
		btn_bottommenu3.setText(this.getString(R.string.bottom_menu_convert));
		btn_bottommenu3.setMaxWidth(l_btnWidth);
		btn_bottommenu3.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				btn_bottommenu2.setEnabled(true);
				btn_bottommenu2.setSelected(false);
				btn_bottommenu3.setEnabled(true);
				btn_bottommenu4.setEnabled(true);
				btn_bottommenu4.setSelected(false);
				btn_bottommenu5.setEnabled(true);
				btn_bottommenu5.setSelected(false);
				currentFocusedBtn = 3;
				// Convert does nothing but show a notice when no entry is selected.
				int l_selected = getNumOfEntriesSelected();
				if (l_selected == 0){
					Toast.makeText(mContext, getString(R.string.video_browser_no_video_selected), Toast.LENGTH_SHORT).show();
				}	
				else {
					//check lib version
					int libCheckRv = CPUUtils.getCPUUtils(mContext).ifLibExist(mContext, 5);
					// A result of 1 asks the user to download a codec and 2 asks for an update.
					// Any other value is treated as a usable codec and goes straight to the
					// conversion options.
					if (libCheckRv == 1) {
						askInstallCodec(1);
					}
					else if (libCheckRv == 2){
						askInstallCodec(2);	//2: installed codec needs an update
					}
					else
						askConvertOptions(l_selected);
				}
			}
		});
		
		//Converted
		btn_bottommenu4 = (Button) findViewById(R.id.video_browser_btn4);
		btn_bottommenu4.setText(this.getString(R.string.bottom_menu_converted));
		btn_bottommenu4.setWidth(l_btnWidth);
		btn_bottommenu4.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				btn_bottommenu2.setEnabled(true);
				btn_bottommenu2.setSelected(false);
				btn_bottommenu3.setEnabled(true);
				btn_bottommenu4.setEnabled(false);
				btn_bottommenu4.setSelected(true);
				btn_bottommenu5.setEnabled(true);
				btn_bottommenu5.setSelected(false);
				currentFocusedBtn = 4;
				media_browser_load_option = 2;	//set load type to converted
				loadMedia(media_browser_load_option);
			}
		});
		
		//Media List
		btn_bottommenu5 = (Button) findViewById(R.id.video_browser_btn5);
		btn_bottommenu5.setVisibility(View.VISIBLE);
		btn_bottommenu5.setText(R.string.bottom_menu_list);
		btn_bottommenu5.setWidth(l_btnWidth);
		btn_bottommenu5.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				btn_bottommenu2.setEnabled(true);
				btn_bottommenu2.setSelected(false);
				btn_bottommenu3.setEnabled(true);
				btn_bottommenu4.setEnabled(true);
				btn_bottommenu4.setSelected(false);
				btn_bottommenu5.setEnabled(false);
				btn_bottommenu5.setSelected(true);
				
				currentFocusedBtn = 5;
				last_list_view_pos = 0;
				media_browser_load_option = 1;	//set load type to media list
				last_media_browser_load_option = media_browser_load_option;
				// A plain switch to the media list clears any forced reload left pending by a
				// refresh.
				media_browser_force_reload = false;
				loadMedia(media_browser_load_option);
			}
		});
		
        //init ads
		try{
			// Ads load only when the check returns exactly 1. Any exception in this block is
			// logged and swallowed, so an ad failure never stops the browser from starting.
			if (1 == KeyUtils.checkIfShowAds(mContext, false)){
				Log.i("VideoBrowser", "show ads");
				adView = (AdView) findViewById(R.id.video_browser_adView);
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);
			}
		}
		catch (Exception e){
			Log.e("VideoBrowser", "ads error, don't let it affect usage");
			if (e != null && e.getMessage() != null) Log.e("VideoBrowser", e.getMessage());
			if (e != null) e.printStackTrace();
		}
		
		// Restore the view mode that was saved before recreation. The Converted button (option 2)
		// never writes last_media_browser_load_option, so after recreation the activity returns to
		// the last browse or media list mode instead.
		media_browser_load_option = last_media_browser_load_option; //for mainitain state during orientation change
		//disable the current button and enable other buttons
		if (2 != media_browser_load_option){
			if (media_browser_load_option == 0){
				btn_bottommenu2.setEnabled(false);
				btn_bottommenu2.setSelected(true);
			}
			else if (1 == media_browser_load_option){
				btn_bottommenu5.setEnabled(false);
				btn_bottommenu5.setSelected(true);
			}
		}
		
        //===set up progressBar related attributes
        clearLastOutput();
        
        progressBar = (ProgressBar) findViewById(R.id.video_browser_progress_bar);
        progressText1 = (TextView) findViewById(R.id.video_browser_progress_text1);
        progressText2 = (TextView) findViewById(R.id.video_browser_progress_text2);
        progressText3 = (TextView) findViewById(R.id.video_browser_progress_text3);
        progressText4 = (TextView) findViewById(R.id.video_browser_progress_text4);
        progressBtn = (ImageButton) findViewById(R.id.video_browser_cancel_btn);
        progressBtn.setBackgroundResource(R.drawable.section_header_cancel);
        progressBtn.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				askIfCancel();
			}
		});
        progressBar.setProgress(0);
        progressText1.setText("");
        progressText2.setText("");
        progressText3.setText("");
        progressText4.setText("");
        
        //if a ffmpeg command is still running, make the progress display on
        if (VideoBrowserBgService.mRunFFmpeg){
    		progressBar.setVisibility(View.VISIBLE);
            progressText1.setVisibility(View.VISIBLE); 
            progressText2.setVisibility(View.VISIBLE);
            progressText3.setVisibility(View.VISIBLE);
            progressText4.setVisibility(View.VISIBLE);
            progressBtn.setVisibility(View.VISIBLE);
    	}
        else{
        	progressBar.setVisibility(View.GONE);
            progressText1.setVisibility(View.GONE); 
            progressText2.setVisibility(View.GONE);
            progressText3.setVisibility(View.GONE);
            progressText4.setVisibility(View.GONE);
            progressBtn.setVisibility(View.GONE);
        }
        
    	TabMenu.MneuAdapter mMenuAdapter = new TabMenu.MneuAdapter(this, new String[] {
				getString(R.string.tabmenu_manage),
				getString(R.string.tabmenu_settings),
				getString(R.string.tabmenu_help), 
				getString(R.string.tabmenu_ffmpeg) }, 12,
				0xff000000, 0xff888888, 0xffffffff);
		
    	mMenuItemAdapters[0] = new TabMenu.MenuItemAdapter(
				this,
				new String[] { getString(R.string.tabmenu_manage_move),
						getString(R.string.tabmenu_manage_delete),
						getString(R.string.tabmenu_manage_share) }, new int[] {
						R.drawable.tabmenu_move, R.drawable.tabmenu_delete,
						R.drawable.tabmenu_share }, 10, 0xffffffff);
		mMenuItemAdapters[1] = new TabMenu.MenuItemAdapter(
				this,
				new String[] { getString(R.string.tabmenu_settings_output),
						getString(R.string.tabmenu_settings_codec),
						getString(R.string.tabmenu_sub_language) },
				new int[] { R.drawable.tabmenu_export, R.drawable.tabmenu_sort,
						R.drawable.tabmenu_language }, 10, 0xffffffff);
		
		// Pro users get no "get pro" entry, so this help adapter has three items instead of four.
		if (KeyUtils.checkIfPro(mContext, false) == 1){
			mMenuItemAdapters[2] = new TabMenu.MenuItemAdapter(
					this,
					new String[] { getString(R.string.tabmenu_help_rate),
							getString(R.string.tabmenu_help_feedback),
							getString(R.string.tabmenu_help_share)},
					new int[] { R.drawable.tabmenu_rate, R.drawable.tabmenu_feedback,
							R.drawable.tabmenu_share},
					10, 0xffffffff);
		}
		else{
			mMenuItemAdapters[2] = new TabMenu.MenuItemAdapter(
					this,
					new String[] { getString(R.string.tabmenu_help_rate),
							getString(R.string.tabmenu_help_feedback),
							getString(R.string.tabmenu_help_share), getString(R.string.tabmenu_help_getpro)},
					new int[] { R.drawable.tabmenu_rate, R.drawable.tabmenu_feedback,
							R.drawable.tabmenu_share, R.drawable.tabmenu_getpro},
					10, 0xffffffff);
		}
		
		mMenuItemAdapters[3] = new TabMenu.MenuItemAdapter(
				this,
				new String[] { getString(R.string.tabmenu_ffmpeg_interface),
						getString(R.string.tabmenu_ffmpeg_license) },
				new int[] { R.drawable.tabmenu_ffmpeg, R.drawable.tabmenu_info }, 10, 0xffffffff);

    	mTabMenu = new TabMenu(this, new MenuClickEventListener(), new MenuItemClickEventListener(), mMenuAdapter, 0xff000000, R.style.PopupAnimation);
		mTabMenu.update();
		// Start with the first category selected and its items shown, matching
		// mMenuItemAdapters[0].
		mTabMenu.setMenuSelected(0);
		mTabMenu.setMenuItemAdapter(mMenuItemAdapters[0]);
		
		
		AppRater.app_launched(this);
		TutDialog.app_launched(this);
        
		//init loading
		if (EnvUtils.is_external_storage_available())
			loadMedia(media_browser_load_option);
		else {
			// Without external storage there are no media lists to act on, so the buttons are
			// disabled rather than left to fail.
			disableButtons();	//disable buttons to avoid operation on media lists
			Toast.makeText(mContext, "No external storage available, please make sure your external storage is properly inserted!", Toast.LENGTH_LONG).show();
		}
	}
	
	public boolean onHandleActionBarItemClick(ActionBarItem item, int position) {
        switch (item.getItemId()) {
            case R.id.action_bar_sort:
                createTopRightMenu(item.getItemView());
                return true;
            case R.id.action_bar_home:
            	// Home moves up one directory only in normal browse mode (option 0) and only when
            	// a parent exists. In any other case it closes the activity. mIfKeepPos asks for
            	// the list position to be kept on the way up.
            	if (media_browser_load_option == 0 && currentDirectory != null && currentDirectory.getParent() != null){
            		mIfKeepPos = true;
            		browseTo(currentDirectory.getParentFile());
            	}
                else
                finish();
                return true;
            case R.id.action_bar_refresh:
            	loaderItem = (LoaderActionBarItem) item;
            	// A refresh forces a reload even when the current mode's entries are already
            	// loaded.
            	media_browser_force_reload = true;
				loadMedia(media_browser_load_option);
				return true;
            case R.id.action_bar_list:
            	// The popup menu toggles: a second tap dismisses it. It does nothing while
            	// g_disableMenu is set.
            	if (mTabMenu != null && !g_disableMenu){
                    if (mTabMenu.isShowing()) {
        				try {
        					mTabMenu.dismiss();
        				} catch (Exception e) {
        					if (e != null && e.getMessage() != null) Log.e("VideoBrowser", e.getMessage());
        					if (e != null) e.printStackTrace();
        				}
                    } else {
                        mTabMenu.showAtLocation(findViewById(R.id.video_browser_tab_menu), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
            	}
                return true;
        }
        return super.onHandleActionBarItemClick(item, position);
    }
	
    /**Ask the user to download or update the codec, or to get the new converter app
    * 
    */
   private void askInstallCodec(int state){
   	boolean askDownloadNewApp = false;
   	// The new converter is offered only when its package is absent and EnvUtils.VERSION is at
   	// least 16.
   	if ((!isPackageInstalled("roman10.media.converterv2", this)) && (EnvUtils.VERSION >= 16))
   		askDownloadNewApp = true;
   	
   	String lText = "";
   	if (askDownloadNewApp)
   		lText = "You device supports Video Converter Android v2, the next generation of video converter with better UI and faster speed. Click New Converter button to get it.\n\nIf you want to stick with Video Converter Android v1, please download the codec.\n\n";
   	// path[0] is the store URL opened by the download button, and path[1] is the codec name shown
   	// to the user.
   	final String[] path = CPUUtils.getCPUUtils(mContext).getBestLibMarketUrl();
   	// For any state other than 1 or 2 the message holds at most the new converter text, which may
   	// be empty.
   	if (state == 1){
   		lText += "The best codec detected for your device is " + path[1] + ". Please download it in order to use the app.\n";
   	}
   	else if (state == 2){
   		lText += "The codec installed is not compatible with the new version, please update.\nIf the update is not available now, please check again a few hours later.";
   	}
   	
   	
   	DialogInterface.OnClickListener getCodecButtonListener = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface arg0, int arg1) {
			Uri uri = Uri.parse(path[0]);
			Intent intent = new Intent(Intent.ACTION_VIEW,uri);
			try {
				startActivity(intent);	
			} catch (ActivityNotFoundException e){
				e.printStackTrace();
				Toast.makeText(mContext, "Please download the proper codec from Google Play", Toast.LENGTH_LONG).show();
			}
			
			
		}
   	}; 
   	 
   	DialogInterface.OnClickListener newAppListener = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface arg0, int arg1) {
			try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=roman10.media.converterv2"));
                startActivity(intent);
			}
			catch (ActivityNotFoundException e){
				e.printStackTrace();
				Toast.makeText(mContext, "Please search for sampledev123 at Google Play and download the new converter app", Toast.LENGTH_LONG).show();
			}
		}
   	};
   	
       	
   	// build dialog
   	AlertDialog.Builder builder = new AlertDialog.Builder(this);
   	builder.setMessage(lText)
   			.setCancelable(true);
   	// With the new converter on offer the dialog has two buttons. Otherwise a single OK button
   	// still leads to the codec download.
   	if (askDownloadNewApp)	{
   		builder.setPositiveButton("Download Codec", getCodecButtonListener);
		builder.setNegativeButton("New Converter", newAppListener);
   	}

   	else
   		builder.setPositiveButton("OK", getCodecButtonListener);

   	AlertDialog alert = builder.create();
   	alert.show();
   }
}
