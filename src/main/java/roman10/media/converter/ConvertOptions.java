/*
 * Presents the conversion settings for the files passed in the launch intent and returns the
 * chosen settings to the caller as extras on a RESULT_OK intent. onCreate builds every spinner,
 * picker button and text row; each listener writes one of the shared selected* fields or
 * convertMode, and the Convert button reads all of them, checks the manual entries and puts them
 * under the CONVERT_* keys. The profile spinner drives switchMode, which shows or hides whole
 * groups of rows for the chosen mode. Premium choices go through checkPro, which either allows
 * them or shows an upgrade dialog while the listener resets its spinner. Choosing the browse entry
 * starts FolderBrowser for a result that onActivityResult adds to the folder list.
 */
package roman10.media.converter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import roman10.amc.marketdependent.KeyUtils;
import roman10.settings.LanguageSettingsStatic;
import roman10.settings.SettingsStatic;

/**
 * The caller reads the result through the CONVERT_* string keys declared below; CONVERT_FILE_LIST
 * is the one read from the launch intent rather than written to the result.
 */
public class ConvertOptions extends Activity{
	/**
	 * Request code passed to startActivityForResult when browsing, and matched again in
	 * onActivityResult to tell that reply apart from any other.
	 */
	private static final int BROWSE_FOR_FOLDER = 1;
	private static final String TAG = "ConvertOptions";
	private Context mContext;
	private AdView adView;
	
	/**
	 * Static, so it is shared by every instance; it is loaded from settings in onCreate, loaded
	 * again when the default entry is picked, and used as the fallback when browsing is cancelled.
	 */
	public static String default_folder;
	
	private Button convertBtn;
	private Button cancelBtn;
	
	private Button edit_start_time;
	private Button edit_convert_duration;
	
	private TextView text_convert;
	private TextView text_save;
	private TextView text_size;
	private TextView text_container;
	private TextView videoText;
	private TextView text_codec;
	private TextView text_fr;
	private TextView text_res;
	private TextView text_res_width;
	private TextView text_res_height;
	private TextView text_vb;
	private TextView audioText;
	private TextView text_audio_format;
	private TextView text_ar;
	private TextView text_ab;
	private TextView text_warn;
	private TextView text_start_time;
	private TextView text_convert_duration;
	private TextView text_profile;
	
	private EditText edit_vb;
	private EditText edit_fr;
	private EditText edit_height;
	private EditText edit_width;
	private EditText edit_target_size;
	
	private TableRow row_start_time;
	private TableRow row_vb;
	private TableRow row_fr;
	private TableRow row_height;
	private TableRow row_width;
	private TableRow row_target_size;
	private TableRow row_convert_duration;
	
	private Spinner folderSpinner;
	private Spinner containerSpinner;
	private Spinner vbSpinner;
	private Spinner frSpinner;
	private Spinner codecSpinner;
	private Spinner resSpinner;
	private Spinner audioFormatSpinner;
	private Spinner arSpinner;
	private Spinner abSpinner;
	private Spinner profileSpinner;
	
	/**
	 * Position 0 holds the browse label and position 1 the default folder; each folder picked
	 * through FolderBrowser is appended after them, from position 2 on.
	 */
	private List<CharSequence> folderList = new ArrayList<CharSequence>();
	/**
	 * Replaced by the launch intent's list when extras are present; only its size is used here, to
	 * build the heading text.
	 */
	private List<String> fileList = new ArrayList<String>();
	
	/**
	 * Index into the container array; value 4 makes the Convert handler force the MPEG video and
	 * audio codecs before sending.
	 */
	private int selectedContainer = 0;
	/**
	 * Stays empty until the folder spinner listener runs for position 1 or a browse result comes
	 * back.
	 */
	private String selectedFolderPath = "";
	/**
	 * Holds the entry of the frame rate value array for the chosen row; the value "M" makes the
	 * Convert handler read edit_fr instead.
	 */
	private String selectedFr = "0";
	private String selectedCodec = "mpeg4";
	private String selectedRes = "480x360";
	private String selectedVb = "800k";
	private int selectedAudioCodec = 0;
	private String selectedAr = "44100";
	private String selectedAb = "128k";
	/**
	 * Numeric twin of selectedAb, sent separately under CONVERT_AB_VALUE so the caller need not
	 * parse the "k" suffix.
	 */
	private int selectedAbValue = 128; //audio bitrate in kbps
	/**
	 * Times are "HH:MM:SS" strings; an end time of "00:00:00" means no end has been set.
	 */
	private String selectedSTime = "00:00:00";
	private String selectedETime = "00:00:00";
	private int selectedSTimeInt = 0;
	public static final String CONVERT_TARGET_SIZE = "CONVERT_TARGET_SIZE";
	public static final String CONVERT_AB_VALUE = "CONVERT_AB_VALUE";
	public static final String CONVERT_MODE = "CONVERT_MODE"; //simple: 0  target size: 1  keep quality: 2  custom: 3  audio only: 4
	public static final String CONVERT_FOLDER = "CONVERT_FOLDER";
	public static final String CONVERT_CONTAINER = "CONVERT_CONTAINER";
	public static final String CONVERT_CODEC = "CONVERT_CODEC";
	public static final String CONVERT_FRAMERATE = "CONVERT_FPS";
	public static final String CONVERT_RESOLUTION = "CONVERT_RESOLUTION";
	public static final String CONVERT_VBITRATE = "CONVERT_VBITRATE";
	public static final String CONVERT_AUDIO_CODEC = "CONVERT_AUDIO_CODEC";//use number
	public static final String CONVERT_AR = "CONVERT_AR";
	public static final String CONVERT_AB = "CONVERT_AB";
	public static final String CONVERT_STIME = "CONVERT_STIME";
	public static final String CONVERT_ETIME = "CONVERT_ETIME";
	public static final String CONVERT_FILE_LIST = "CONVERT_FILE_LIST";
	
	public static final String CONVERT_SECRETS_NUM = "CONVERT_SECRETS_NUM";
	
	/**
	 * Starts one above selectedSTimeInt so the untouched defaults, start 0 and end 1, pass the
	 * end-before-start check on Convert.
	 */
	private int selectedETimeInt = 1;
	
	/**
	 * Current profile as set by switchMode: 0 simple, 1 target size, 2 keep quality, 3 custom, 4
	 * audio only.
	 */
	private int convertMode = 0;
	
    /**
     * Applies the stored app locale, reads the file list, inflates the layout and wires every
     * control, each listener writing one selected* field; no choice is sent anywhere until Convert
     * is pressed.
     */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        mContext = getApplicationContext();
        Configuration config = mContext.getResources().getConfiguration();
        String lang = LanguageSettingsStatic.getAppLocale(getApplicationContext());
        // An empty stored locale means none has been chosen yet, so the device default is saved as
        // the app locale.
        if (("").equals(lang))
        {
        	LanguageSettingsStatic.setAppLocale(getApplicationContext(), Locale.getDefault().toString());
        }
        else if (!("").equals(lang))
        {
        	// The stored value is a Locale's toString(), e.g. "en", "en_US" or "zh_CN".
        	if (!config.locale.toString().equals(lang))
			{
				// Splits the stored string on "_": "zh_CN" gives language "zh" and country "CN",
				// while "en" has no second part and gets an empty country.
				String[] l_lang = lang.split("_");
				Locale locale = new Locale(l_lang[0], l_lang.length > 1 ? l_lang[1] : "");
				Locale.setDefault(locale);
	    	    config.locale = locale;
	    	    // Runs before setContentView, so the strings loaded through getString below come
	    	    // from the chosen locale.
	    	    getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
			}
        }
        
        default_folder = SettingsStatic.getDefaultOutputDir(mContext);
        
      //retrieve the file list
        Intent launchIntent = getIntent();
        if(launchIntent!=null)
        {
        	Bundle extras = launchIntent.getExtras();
        	if(extras!=null)
        	{
        		fileList = extras.getStringArrayList(CONVERT_FILE_LIST);
        	}
        }

        setContentView(R.layout.convert_options);
        
        text_convert = (TextView)findViewById(R.id.convert_options_num_text);
    	// The count is joined to the singular or plural message, e.g. three files give "3"
    	// followed by the plural text.
    	int mNumOfFiles = fileList.size();
    	if(mNumOfFiles>0)
    	{
    		text_convert.setVisibility(View.VISIBLE);
    		text_convert.setText(mNumOfFiles+(mNumOfFiles==1?getString(R.string.convert_dialog_top_msg):getString(R.string.convert_dialog_top_msg_plural)));
    	}
    	else
    	{
    		text_convert.setVisibility(View.GONE);
    	}
        
        text_profile = (TextView)findViewById(R.id.convert_options_profile_text);
        text_profile.setText(getString(R.string.convert_dialog_profile));
        
        profileSpinner = (Spinner)findViewById(R.id.convert_options_profile_spinner);
        ArrayAdapter<CharSequence> profileAdapter = ArrayAdapter.createFromResource(this, R.array.convert_options_profile_array, 
        		android.R.layout.simple_spinner_item);
        profileAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        profileSpinner.setAdapter(profileAdapter);
        profileSpinner.setSelection(0);
        profileSpinner.setOnItemSelectedListener(new OnItemSelectedListener()
        {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				
				// For an ArrayAdapter the item id equals the position, so the row index is passed
				// straight through as the mode number.
				switchMode((int)id);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
        });
        
      //user can specify the folder
        text_save = (TextView)findViewById(R.id.convert_options_folder_text);
        text_save.setText(getString(R.string.convert_dialog_save_to));
        
      //user can specify the target size
        row_target_size = (TableRow)findViewById(R.id.convert_options_target_size);
        
        text_size = (TextView)findViewById(R.id.convert_options_target_size_text);
        text_size.setText(getString(R.string.convert_dialog_target_size));
        
        edit_target_size = (EditText)findViewById(R.id.convert_options_target_size_edit);
        
        // The phone input type brings up a keypad that can also type the decimal point needed for
        // sizes such as 9.50.
        edit_target_size.setInputType(InputType.TYPE_CLASS_PHONE);
        edit_target_size.setHint(getString(R.string.convert_dialog_target_size_tip));
        
        folderSpinner = (Spinner)findViewById(R.id.convert_options_folder_spinner);
        folderList.add(getString(R.string.convert_dialog_save_to_browse));
        folderList.add(default_folder);

        ArrayAdapter<CharSequence> folderAdapter = new ArrayAdapter<CharSequence>(mContext,
        		android.R.layout.simple_spinner_item, folderList);
        folderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        folderSpinner.setAdapter(folderAdapter);
        // Selecting position 1 fires the listener once the spinner is laid out, which fills
        // selectedFolderPath with the default folder.
        folderSpinner.setSelection(1);
        folderSpinner.setOnItemSelectedListener(new OnItemSelectedListener()
        {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
			{
				int rowSelected = (int)id;
				switch(rowSelected)
				{
				case 0: //browse
					// Hides this window while the folder browser is open; onActivityResult makes
					// it visible again whatever the result.
					setVisible(false);
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(), FolderBrowser.class);
					startActivityForResult(intent, BROWSE_FOR_FOLDER);
					break;
					
				case 1: //default folder
					default_folder = SettingsStatic.getDefaultOutputDir(mContext);
					selectedFolderPath = default_folder;
					break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {	
			}
        });
        
      //selection format
        text_container = (TextView)findViewById(R.id.convert_options_container_format_text);
        text_container.setText(getString(R.string.convert_dialog_container));
        
        containerSpinner = (Spinner)findViewById(R.id.convert_options_container_format_spinner);
        ArrayAdapter<CharSequence> containerAdapter = ArrayAdapter.createFromResource(this, R.array.convert_options_container_array, 
        		android.R.layout.simple_spinner_item);
        containerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        containerSpinner.setAdapter(containerAdapter);
        containerSpinner.setSelection(0);
        
        containerSpinner.setOnItemSelectedListener(new OnItemSelectedListener()
        {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				int rowSelected = (int)id;
				// Rows from 2 up are premium; when checkPro refuses, the selection goes back to
				// row 0, which fires this listener again and takes the free branch.
				if (rowSelected >= 2)
				{
					if(checkPro())
					{
						selectedContainer  = rowSelected;
						//if MPEG format, mpeg1video will be used
						if(4==selectedContainer)
						{
							text_codec.setVisibility(View.GONE);
							codecSpinner.setVisibility(View.GONE);
						}
						else
						{
							text_codec.setVisibility(View.VISIBLE);
							codecSpinner.setVisibility(View.VISIBLE);
						}
					}
					else
					{
						containerSpinner.setSelection(0); //set selected back to the first container
					}
				}
				else
				{
					text_codec.setVisibility(View.VISIBLE);
					codecSpinner.setVisibility(View.VISIBLE);
					selectedContainer = rowSelected;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
       });

        //start time
        row_start_time = (TableRow)findViewById(R.id.convert_options_start_time);
        row_start_time.setVisibility(View.VISIBLE);
        
        text_start_time = (TextView)findViewById(R.id.convert_options_start_time_text);
        text_start_time.setText(getString(R.string.convert_dialog_start_time));
        edit_start_time = (Button)findViewById(R.id.convert_options_start_time_edit);
        // The click handler parses this text by fixed offsets, so it must keep the "HH:MM:SS"
        // shape.
        edit_start_time.setText("00:00:00");
        edit_start_time.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(checkPro())
				{
					//allow user to set start time; initialize with current value
					String curSTimeStr = edit_start_time.getText().toString();
					// Offsets 0-2, 3-5 and 6 onward read hours, minutes and seconds: "01:02:03"
					// gives 1, 2 and 3.
					int curSTimeH = Integer.valueOf(curSTimeStr.substring(0, 2));
					int curSTimeM = Integer.valueOf(curSTimeStr.substring(3, 5));
					int curSTimeS = Integer.valueOf(curSTimeStr.substring(6));
					Dialog picker = new TimePickerDialog(ConvertOptions.this, getString(R.string.timepicker_set_time), 
							curSTimeH, curSTimeM, curSTimeS, true, 
								new TimePickerDialog.OnTimeSetListener()
								{
									public void onTimeSet(int hourOfDay, int minute, int seconds, String text) {
										edit_start_time.setText(text);
										selectedSTime = text;
										// Seconds from the start of the file, e.g. 00:01:30 gives
										// 0*3600 + 1*60 + 30 = 90.
										selectedSTimeInt = hourOfDay*3600+minute*60+seconds;
										// With no end set, the end moves to one second past the
										// new start so the Convert check still passes: start 90
										// gives end 91.
										if(selectedETime.equals("00:00:00"))
										{
											selectedETimeInt = selectedSTimeInt+1;
										}
									}
								});
					picker.setOnCancelListener(new OnCancelListener()
					{

						public void onCancel(DialogInterface dialog) {
							
						}
						
					});
					
					picker.show();
					
				}
			}
			
        });
        
        //converted file duration end time
        row_convert_duration = (TableRow)findViewById(R.id.convert_options_convert_duration);
        row_convert_duration.setVisibility(View.VISIBLE);
        text_convert_duration = (TextView)findViewById(R.id.convert_options_convert_duration_text);
        text_convert_duration.setText(getString(R.string.convert_dialog_end_time));
        edit_convert_duration = (Button)findViewById(R.id.convert_options_convert_duration_edit);
    // Shows the default end label rather than a time, so the click handler compares against that
    // label before parsing.
    edit_convert_duration.setText(getString(R.string.convert_dialog_end_time_def));
    edit_convert_duration.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			if(checkPro())
			{
				//allow user to set convert duration; initialize with current value
				String durationStr = edit_convert_duration.getText().toString();
				int durationH;
				int durationM;
				int durationS;
				// The default label cannot be parsed by offsets, so the picker opens at 0:00:00 in
				// that case.
				if(0==durationStr.compareTo(getString(R.string.convert_dialog_end_time_def)))
				{
					durationH = 0;
					durationM = 0;
					durationS = 0;
				}
				else
				{
					durationH = Integer.valueOf(durationStr.substring(0, 2));
					durationM = Integer.valueOf(durationStr.substring(3, 5));
					durationS = Integer.valueOf(durationStr.substring(6));
				}
				Dialog picker = new TimePickerDialog(ConvertOptions.this, 
						getString(R.string.timepicker_set_etime), durationH, durationM, durationS, true, 
							new TimePickerDialog.OnTimeSetListener()
							{
								public void onTimeSet(int hourOfDay, int minute, int seconds, String text) {
									// Picking 0:00:00 clears the end time: the label returns, the
									// string goes back to "00:00:00" and the end number tracks the
									// start plus one.
									if(0==hourOfDay&&0==minute&&0==seconds)
									{
										text = getString(R.string.convert_dialog_end_time_def);
										selectedETime = "00:00:00";
										selectedETimeInt = selectedSTimeInt+1;
									}
									else
									{
										selectedETime = text;
										selectedETimeInt = hourOfDay*3600+minute*60+seconds;
									}
									
									edit_convert_duration.setText(text);
								}
							});
				
				picker.setOnCancelListener(new OnCancelListener()
				{

					public void onCancel(DialogInterface dialog) {
						
					}
					
				});
				
				picker.show();
				
			}
		}
		
    	});
        
      //select codec
        videoText = (TextView)findViewById(R.id.convert_options_video_text);
        videoText.setText(getString(R.string.convert_dialog_video_settings));
        
        text_codec = (TextView)findViewById(R.id.convert_options_encoding_format_text);
        text_codec.setText(getString(R.string.convert_dialog_video_codec));
        
        codecSpinner = (Spinner)findViewById(R.id.convert_options_encoding_format_spinner);
        ArrayAdapter<CharSequence> codecAdapter = ArrayAdapter.createFromResource(this, R.array.convert_options_codec_array, 
        		android.R.layout.simple_spinner_item);
        codecAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        codecSpinner.setAdapter(codecAdapter);
        // Position 1 is the default, matching the initial "mpeg4" in selectedCodec.
        codecSpinner.setSelection(1);
        
        codecSpinner.setOnItemSelectedListener(new OnItemSelectedListener()
        {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				int rowSelected = (int)id;
				// Row 0 and any row past 1 give "libx264"; only row 1 gives "mpeg4".
				switch(rowSelected)
				{
				case 0:
					selectedCodec = "libx264";
					break;
					
				case 1:
					selectedCodec = "mpeg4";
					break;
					
				default:
					selectedCodec = "libx264";
					break;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
        	
        });
        
      //select frame rate 
        text_fr = (TextView)findViewById(R.id.convert_options_framerate_text);
        text_fr.setText(getString(R.string.convert_dialog_video_fr));
        
        frSpinner = (Spinner)findViewById(R.id.convert_options_framerate_spinner);
        edit_fr = (EditText)findViewById(R.id.convert_options_framerate_specify_edit);
        edit_fr.setInputType(InputType.TYPE_CLASS_PHONE);
        edit_fr.setHint("valid range [1.00, 60.00]");
        row_fr = (TableRow)findViewById(R.id.convert_options_framerate_specify);
        
        ArrayAdapter<CharSequence> frAdapter = ArrayAdapter.createFromResource(this, 
        		R.array.convert_options_fr_array_display, 
        		android.R.layout.simple_spinner_item);
        frAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        frSpinner.setAdapter(frAdapter);
        frSpinner.setSelection(0);
        
        frSpinner.setOnItemSelectedListener(new OnItemSelectedListener()
        {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The display array shown in the spinner and this value array are read by the same
				// index, so both must list rows in the same order.
				String[] frStrs = getResources().getStringArray(R.array.convert_options_fr_array);
				int rowSelected = (int)id;
				// Rows from 7 up are premium; on refusal the spinner falls back to row 0 and
				// selectedFr keeps its earlier value until that reselection is handled.
				if (rowSelected >= 7)
				{
					if(checkPro())
					{
						// Row 7 is the one that opens the manual frame rate entry row.
						if(7==rowSelected)
						{
							row_fr.setVisibility(View.VISIBLE);
						}
						selectedFr = frStrs[rowSelected];
					}
					else
					{
						frSpinner.setSelection(0);
					}
				}
				else
				{
					selectedFr = frStrs[rowSelected];
				}
				// Any row other than 7 hides the manual entry again, including a refused row 7
				// after the reset to row 0.
				if(7!=rowSelected)
					row_fr.setVisibility(View.GONE);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

        });
        
      //select resolution
        text_res = (TextView)findViewById(R.id.convert_options_resolution_text);
        text_res.setText(getString(R.string.convert_dialog_video_res));
        
        resSpinner = (Spinner)findViewById(R.id.convert_options_resolution_spinner);
        text_res_width = (TextView)findViewById(R.id.convert_options_resolution_width_text);
        text_res_width.setText(getString(R.string.convert_dialog_video_res_manual_width));
        
        text_res_height = (TextView)findViewById(R.id.convert_options_resolution_height_text);
        text_res_height.setText(getString(R.string.convert_dialog_video_res_manual_height));
        
        edit_height = (EditText)findViewById(R.id.convert_options_resolution_height_edit);
        edit_width = (EditText)findViewById(R.id.convert_options_resolution_width_edit);
        edit_height.setInputType(InputType.TYPE_CLASS_PHONE);
        edit_width.setInputType(InputType.TYPE_CLASS_PHONE);
        
        row_height = (TableRow)findViewById(R.id.convert_options_resolution_height);
        row_width = (TableRow)findViewById(R.id.convert_options_resolution_width);
        
        ArrayAdapter<CharSequence> resAdapter = ArrayAdapter.createFromResource(this, 
        		R.array.convert_options_res_array_display, android.R.layout.simple_spinner_item);
        resAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        resSpinner.setAdapter(resAdapter);
        if(2==convertMode)
        {
        	resSpinner.setSelection(0);
        }
        else
        {
        	resSpinner.setSelection(2);
        }
        
        resSpinner.setOnItemSelectedListener(new OnItemSelectedListener()
        {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// As with frame rate, the value array is indexed by the same row number as the
				// display array.
				String[] resStr = getResources().getStringArray(R.array.convert_options_res_array);
				int rowSelected = (int)id;
				// Rows from 8 up are premium; a refusal falls back to row 1, not row 0.
				if (rowSelected >= 8)
				{
					if(checkPro())
					{
						// Row 10 reveals the width and height entry rows used when the value is
						// "M".
						if(10==rowSelected)
						{
							row_height.setVisibility(View.VISIBLE);
							row_width.setVisibility(View.VISIBLE);
						}
						selectedRes = resStr[rowSelected];
					}
					else
					{
						resSpinner.setSelection(1);
					}
				}
				else
				{
					selectedRes = resStr[rowSelected];
				}
				if(10!=rowSelected)
				{
					row_height.setVisibility(View.GONE);
					row_width.setVisibility(View.GONE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
        	
        });
    	
       
    //set video bitrate
        row_vb = (TableRow)findViewById(R.id.convert_options_vb_specify);
        vbSpinner = (Spinner)findViewById(R.id.convert_options_vb_spinner);
        text_vb = (TextView)findViewById(R.id.convert_options_vb_text);
        text_vb.setText(getString(R.string.convert_dialog_video_bitrate));
       edit_vb = (EditText)findViewById(R.id.convert_options_vb_edit);
        edit_vb.setInputType(InputType.TYPE_CLASS_NUMBER);
        // 800 matches the default selectedVb of "800k", so switching to manual starts from the
        // same rate.
        edit_vb.setText("800");
        edit_vb.setHint("in kbps");
       
       ArrayAdapter<CharSequence> vbAdapter = ArrayAdapter.createFromResource(this, 
       		R.array.convert_options_vb_array_display, android.R.layout.simple_spinner_item);
       vbAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
       vbSpinner.setAdapter(vbAdapter);
       vbSpinner.setSelection(0);
       
       vbSpinner.setOnItemSelectedListener(new OnItemSelectedListener()
       {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				String[] vbStrs = getResources().getStringArray(R.array.convert_options_vb_array);
				int rowSelected = (int)id;
				// Row 1 is the one that shows the manual bitrate row; no premium check applies to
				// this spinner.
				selectedVb = vbStrs[rowSelected];
				if(1==rowSelected)
				{
					row_vb.setVisibility(View.VISIBLE);
				}
				else
				{
					row_vb.setVisibility(View.GONE);
				}
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
       	
       });
    
    //audio options
        audioText = (TextView)findViewById(R.id.convert_options_audio_text);
        audioText.setText(getString(R.string.convert_dialog_audio_settings));
        
        text_audio_format = (TextView)findViewById(R.id.convert_options_audio_format_text);
        text_audio_format.setText(R.string.convert_dialog_audio_codec);
        
        audioFormatSpinner = (Spinner)findViewById(R.id.convert_options_audio_format_spinner);
        ArrayAdapter<CharSequence> audioCodecAdapter = ArrayAdapter.createFromResource(this, 
        		R.array.convert_options_audio_codec_array, android.R.layout.simple_spinner_item);
        audioCodecAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        audioFormatSpinner.setAdapter(audioCodecAdapter);
        audioFormatSpinner.setSelection(0);
        
        audioFormatSpinner.setOnItemSelectedListener(new OnItemSelectedListener()
        {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The index is stored as is; value 2 is reserved for the MPEG container and is
				// turned back to 0 on Convert for any other container.
				selectedAudioCodec = (int)id;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
        	
        });
        
        text_ar = (TextView)findViewById(R.id.convert_options_ar_text);
        text_ar.setText(getString(R.string.convert_dialog_audio_rate));
        
        arSpinner = (Spinner)findViewById(R.id.convert_options_ar_spinner);
        ArrayAdapter<CharSequence> arAdapter = ArrayAdapter.createFromResource(this, 
        		R.array.convert_options_ar_array_display, android.R.layout.simple_spinner_item);
        arAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        arSpinner.setAdapter(arAdapter);
        arSpinner.setSelection(0);
        
        arSpinner.setOnItemSelectedListener(new OnItemSelectedListener()
        {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				int rowSelected = (int)id;
				// Row 0 and any unknown row both send "0"; rows 1-4 send the rate in Hz as a
				// string.
				switch(rowSelected)
				{
				case 0:
					selectedAr = "0";
					break;
				case 1:
					selectedAr = "11025";
					break;
				case 2:
					selectedAr = "22050";
					break;
					
				case 3:
					selectedAr = "44100";
					break;
					
				case 4:
					selectedAr = "48000";
					break;
					
				default:
					selectedAr = "0";
					break;
				}
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
        	
        });
      //set audio bitrate
        text_ab = (TextView)findViewById(R.id.convert_options_ab_text);
        text_ab.setText(getString(R.string.convert_dialog_audio_bitrate));
        
         abSpinner = (Spinner)findViewById(R.id.convert_options_ab_spinner);
         ArrayAdapter<CharSequence> abAdapter = ArrayAdapter.createFromResource(this, 
        		 R.array.convert_options_ab_array_display, android.R.layout.simple_spinner_item);
         abAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
         abSpinner.setAdapter(abAdapter);
         abSpinner.setSelection(0);
     
     abSpinner.setOnItemSelectedListener(new OnItemSelectedListener()
     {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				boolean selectionOK = true;
				int rowSelected = (int)id;
				// Rows from 4 up are premium; on refusal neither field is changed here and the
				// reset to row 0 sets both through the next call.
				if (rowSelected >= 4)
				{
					if(!checkPro())
					{
						selectionOK = false;
						abSpinner.setSelection(0); //set selected back to 0
					}
				}
				if(selectionOK)
				{
					// selectedAb and selectedAbValue must stay in step, e.g. "128k" with 128. Both
					// are always sent.
					switch(rowSelected)
					{
					case 0:
						selectedAb = "0";
						selectedAbValue = 0;
						break;
					case 1:
						selectedAb = "24k";
						selectedAbValue = 24;
						break;
					case 2:
						selectedAb = "64k";
						selectedAbValue = 64;
						break;
					case 3:
						selectedAb = "128k";
						selectedAbValue = 128;
						break;
					case 4:
						selectedAb = "256k";
						selectedAbValue = 256;
						break;
						
					default:
						selectedAb = "0";
						selectedAbValue = 0;
						break;
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
     	
     });
    //set convert mode
        if(convertMode==0)
        {
        	text_container.setVisibility(View.GONE);
        	containerSpinner.setVisibility(View.GONE);
        	videoText.setVisibility(View.GONE);
        	text_codec.setVisibility(View.GONE);
        	codecSpinner.setVisibility(View.GONE);
        	text_res.setVisibility(View.GONE);
        	resSpinner.setVisibility(View.GONE);
            text_vb.setVisibility(View.GONE);
            vbSpinner.setVisibility(View.GONE);
            audioText.setVisibility(View.GONE);
            text_ar.setVisibility(View.GONE);
            arSpinner.setVisibility(View.GONE);
            text_ab.setVisibility(View.GONE);
	        abSpinner.setVisibility(View.GONE);
        }
        
        
        //add buttons
        convertBtn = (Button)findViewById(R.id.convert_options_btn1);
        convertBtn.setText(getString(R.string.convert_dialog_start));
        convertBtn.setOnClickListener(
        		new View.OnClickListener() {
                // Builds the result intent step by step; any failed check shows a message and
                // returns early, leaving the screen open with its inputs intact.
                public void onClick(View v) {
                	//remember the output folder
                	SettingsStatic.setCurrentOutputDir(mContext, selectedFolderPath);
                    Intent result_intent = new Intent(); 
                    //target size parameter
                    if(convertMode == 1)
                    {
                    	float targetSize;
            			try
            			{
            				targetSize = Float.parseFloat(edit_target_size.getText().toString());
            			}
            			catch (Exception e)
            			{
            				Toast.makeText(mContext, "Invalid target size. A valid example is 9.50. There's no need to set the unit. It is always in MB.", Toast.LENGTH_LONG).show();
            				if(e!=null&&e.getMessage()!=null)
            					Log.e(TAG, e.getMessage());
            				if(e!=null)
            				{
            					e.printStackTrace();
            				}
            				return;
            			}
            			result_intent.putExtra(CONVERT_TARGET_SIZE, targetSize);
                    }
                    // Sent in every mode, next to the string form added further down.
                    result_intent.putExtra(CONVERT_AB_VALUE, selectedAbValue);
                    result_intent.putExtra(CONVERT_MODE, convertMode);
                    result_intent.putExtra(CONVERT_FOLDER, selectedFolderPath);
                    result_intent.putExtra(CONVERT_CONTAINER, selectedContainer);
                    // Container 4 overrides the codec fields; for any other container a leftover
                    // MPEG audio codec 2 becomes 0 and mpeg1video becomes mpeg4, so the fields are
                    // never sent with MPEG codecs outside container 4.
                    if(4==selectedContainer)
                    {
                    	selectedCodec = "mpeg1video";
                    	selectedAudioCodec = 2;
                    }
                    else
                    {
                    	if(2==selectedAudioCodec)
                    	{
                    		selectedAudioCodec = 0;
                    	}
                    	if(selectedCodec.equals("mpeg1video"))
                    	{
                    		 selectedCodec = "mpeg4";
                    	}
                    }
                    result_intent.putExtra(CONVERT_CODEC, selectedCodec);
                    //check a manually specified frame rate; the typed values go into locals, so the
                    //"M" markers stay for the next press when a later check refuses this one
                    String frValue = selectedFr;
                   	if(0==selectedFr.compareTo("M"))
                   	{
                   		frValue = edit_fr.getText().toString();
                   		boolean frValid = true;
                   		try{
            				float fr = Float.parseFloat(frValue);
            				// Accepted range is 1.0 to 60.0 inclusive; "0.5" and "75" fail, and
            				// the typed text, not the parsed float, is what gets sent.
            				if(fr<1.0||fr>60.0) //sanity check
            				{
            					frValid = false;
            				}
            			}
            			catch(NumberFormatException e)
            			{
            				frValid = false;
            				if(e!=null)
            					e.printStackTrace();
            			}
                   		
                   		if(!frValid)
                   		{
                   			Toast.makeText(mContext, getString(R.string.convert_dialog_fr_invalid_msg), Toast.LENGTH_LONG).show();
                   			return;
                   		}
                   	}
                    result_intent.putExtra(CONVERT_FRAMERATE, frValue);
                    //check resolution
                    String resValue = selectedRes;
                    if(0==selectedRes.compareTo("M"))
                    {
                    	// Width and height text are joined without checks, e.g. 640 and 480 give
                    	// "640x480".
                    	resValue = edit_width.getText()+"x"+edit_height.getText();
                    }
                    result_intent.putExtra(CONVERT_RESOLUTION, resValue);
                    //check video bitrate
                    String vbValue = selectedVb;
                    // Manual bitrates are clamped to 56-5000 kbps: "8000" sends "5000k", "30"
                    // sends "56k", "800" sends "800k" built from the typed text.
                    if(0==selectedVb.compareTo("M"))
                    {
                    	String vbText = edit_vb.getText().toString();
                    	double lVb; //in kbps
						try
						{
							lVb = Double.valueOf(vbText);
						}
						catch (Exception e) 
						{
							displayInfo("Video Bitrate Invalid", "Please specify a valid video bitrate, which should contains only numbers.");
							if(e!=null&&e.getMessage()!=null)
            					Log.e(TAG, e.getMessage());
            				if(e!=null)
            				{
            					e.printStackTrace();
            				}
							return;
						}
						
						if(lVb>5000) //highest value
						{
							vbValue = "5000k";
						}
						else if(lVb<56) //lowest value
						{
							vbValue = "56k";
						}
						else
						{
							vbValue = vbText+"k";
						}
                    }
                    result_intent.putExtra(CONVERT_VBITRATE, vbValue);
                    
                    result_intent.putExtra(CONVERT_AUDIO_CODEC, selectedAudioCodec);
                    result_intent.putExtra(CONVERT_AR, selectedAr);
                    result_intent.putExtra(CONVERT_AB, selectedAb);
                    
                    boolean invalidTime = false;
                	// Times are checked in every mode except 1 and 10; the end must not come
                	// before the start, so start 90 with end 60 is refused.
                	if(1!=convertMode&&10!=convertMode)
                	{
                		//check start time
                        if(selectedETimeInt<selectedSTimeInt||selectedETimeInt<0||selectedSTimeInt<0)
                        {
                        	invalidTime = true;
                        }
                	}
                	if(invalidTime)
                	{
                		displayInfo("Invalid Time", "Please specify a valid start time (Start Time) and end time (ETime).");
                		Log.e(TAG, "start time "+selectedSTimeInt+"; end time "+selectedETimeInt);
                		return;
                	}
                    result_intent.putExtra(CONVERT_STIME, selectedSTime);
                    result_intent.putExtra(CONVERT_ETIME, selectedETime);
                    // Only reached after every check passes; the caller gets RESULT_OK with all
                    // the extras added above.
                    setResult(RESULT_OK, result_intent);
                    finish();
                }
            });
        
        cancelBtn = (Button)findViewById(R.id.convert_options_btn2);
        cancelBtn.setText(getString(R.string.convert_dialog_cancel));
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	finish();
            }
        });
        
        // Any exception while setting up the ad is logged and swallowed so the options screen
        // keeps working.
        try
        {
			// A return value of 1 from KeyUtils is what turns on the ad request.
			if(1==KeyUtils.checkIfShowAds(mContext, false))
			{
				Log.i(TAG, "show ads");
				
				adView = (AdView)this.findViewById(R.id.convert_options_adView);
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);
				
			}
        }
		catch (Exception e)
		{
			Log.e(TAG, "ads error: don't let it affect the usage");
			if(e!=null&&e.getMessage()!=null)
				Log.e(TAG, e.getMessage());
			if(e!=null)
			{
				e.printStackTrace();
			}
		}
		
		text_warn = (TextView)findViewById(R.id.convert_options_warn_text);
		
		//by default, the screen opens with the soft keyboard hidden
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

    }
    
 
    /**
     * Selects the last folder entry, the one onActivityResult just appended; its position is 2 or
     * higher, so the folder listener changes nothing and the path already set stays.
     */
    private void refreshUI() {
    	folderSpinner.setSelection(folderList.size() - 1);
    }
    
    /**
     * Shows or hides the row groups for a profile; modes 1, 2 and 4 need checkPro and on refusal
     * only reset the profile spinner to row 0, which calls switchMode(0) again through the
     * listener.
     */
    private void switchMode(int pMode)
    {
    	switch(pMode)
    	{
    	case 0: //simple
    		row_target_size.setVisibility(View.GONE);
	            text_container.setVisibility(View.GONE);
	            containerSpinner.setVisibility(View.GONE);
	            videoText.setVisibility(View.GONE);
	            text_codec.setVisibility(View.GONE);
	            codecSpinner.setVisibility(View.GONE);
	            text_fr.setVisibility(View.GONE);
	            frSpinner.setVisibility(View.GONE);
	            row_fr.setVisibility(View.GONE);
	            text_res.setVisibility(View.GONE);
	            resSpinner.setVisibility(View.GONE);
	            row_width.setVisibility(View.GONE);
	            row_height.setVisibility(View.GONE);
	            row_vb.setVisibility(View.GONE);
	            text_vb.setVisibility(View.GONE);
	            vbSpinner.setVisibility(View.GONE);
	            audioText.setVisibility(View.GONE);
	            text_audio_format.setVisibility(View.GONE);
	            audioFormatSpinner.setVisibility(View.GONE);
	            text_ar.setVisibility(View.GONE);
	            arSpinner.setVisibility(View.GONE);
	            text_ab.setVisibility(View.GONE);
	            abSpinner.setVisibility(View.GONE);
	            text_warn.setVisibility(View.GONE);
	            // Simple mode keeps only the time rows, so the other selected* fields are sent
	            // with their last values.
	            row_start_time.setVisibility(View.VISIBLE);
	            row_convert_duration.setVisibility(View.VISIBLE);
    		break;
    		
    	case 1: //target size
    		 if(checkPro())
    		 {
	    		 row_target_size.setVisibility(View.VISIBLE);
	    		 text_container.setVisibility(View.VISIBLE);
		            containerSpinner.setVisibility(View.VISIBLE);
		            videoText.setVisibility(View.VISIBLE);
		            text_codec.setVisibility(View.VISIBLE);
		            codecSpinner.setVisibility(View.VISIBLE);
		            text_fr.setVisibility(View.VISIBLE);
		            frSpinner.setVisibility(View.VISIBLE);
		            text_res.setVisibility(View.VISIBLE);
		            resSpinner.setVisibility(View.VISIBLE);
		            row_vb.setVisibility(View.GONE);
		            text_vb.setVisibility(View.GONE);
		            vbSpinner.setVisibility(View.GONE);
		            audioText.setVisibility(View.VISIBLE);
		            text_audio_format.setVisibility(View.GONE);
		            audioFormatSpinner.setVisibility(View.GONE);
		            text_ar.setVisibility(View.VISIBLE);
		            arSpinner.setVisibility(View.VISIBLE);
		            text_ab.setVisibility(View.VISIBLE);
		            abSpinner.setVisibility(View.VISIBLE);
		            text_warn.setVisibility(View.GONE);
		            // Target-size mode hides both time rows, matching the Convert handler, which
		            // skips the time check for mode 1.
		            row_start_time.setVisibility(View.GONE);
		            row_convert_duration.setVisibility(View.GONE);
    		 }
    		 else
    		 {
    			 profileSpinner.setSelection(0);
    		 }
    		break;
    		
    	case 2: //keep quality
    		if(checkPro())
   		 	{
   		 	 row_target_size.setVisibility(View.GONE);
	            text_container.setVisibility(View.VISIBLE);
	            containerSpinner.setVisibility(View.VISIBLE);
	            videoText.setVisibility(View.VISIBLE);
	            text_codec.setVisibility(View.VISIBLE);
	            codecSpinner.setVisibility(View.VISIBLE);
	            text_fr.setVisibility(View.VISIBLE);
	            frSpinner.setVisibility(View.VISIBLE);
	            text_res.setVisibility(View.VISIBLE);
	            resSpinner.setVisibility(View.VISIBLE);
	            row_vb.setVisibility(View.GONE);
	            text_vb.setVisibility(View.GONE);
	            vbSpinner.setVisibility(View.GONE);
	            audioText.setVisibility(View.GONE);
	            text_audio_format.setVisibility(View.GONE);
	            audioFormatSpinner.setVisibility(View.GONE);
	            text_ar.setVisibility(View.GONE);
	            arSpinner.setVisibility(View.GONE);
	            text_ab.setVisibility(View.GONE);
	            abSpinner.setVisibility(View.GONE);
	            // Keep-quality mode is the only one that shows the warning text, loaded fresh each
	            // time.
	            text_warn.setVisibility(View.VISIBLE);
	            text_warn.setText(getString(R.string.convert_dialog_keep_quality_warning));
	            row_start_time.setVisibility(View.VISIBLE);
	            row_convert_duration.setVisibility(View.VISIBLE);
   		 	}
   		 	else
   		 	{
   		 		profileSpinner.setSelection(0);
   		 	}
    		break;
    		
    	case 3: //user custom
    		row_target_size.setVisibility(View.GONE);
	            text_container.setVisibility(View.VISIBLE);
	            containerSpinner.setVisibility(View.VISIBLE);
	            videoText.setVisibility(View.VISIBLE);
	            text_codec.setVisibility(View.VISIBLE);
	            codecSpinner.setVisibility(View.VISIBLE);
	            text_fr.setVisibility(View.VISIBLE);
	            frSpinner.setVisibility(View.VISIBLE);
	            // Custom mode reopens the manual rows only when their spinner is still on the row
	            // that asks for them: frame rate 7, resolution 10, bitrate 1.
	            int selected = frSpinner.getSelectedItemPosition();
	   		 	if(7==selected)
	   		 	{
	   		 		row_fr.setVisibility(View.VISIBLE);
	   		 	}
	   		 	else
	   		 	{
	   		 		row_fr.setVisibility(View.GONE);
	   		 	}
	   		 	text_res.setVisibility(View.VISIBLE);
	            resSpinner.setVisibility(View.VISIBLE);
	            selected = resSpinner.getSelectedItemPosition();
	   		 	if(10==selected)
	   		 	{
	   		 		row_height.setVisibility(View.VISIBLE);
	   		 		row_width.setVisibility(View.VISIBLE);
	   		 	}
	   		 	else
	   		 	{
	   		 		row_height.setVisibility(View.GONE);
	   		 		row_width.setVisibility(View.GONE);
	   		 	}
	            text_vb.setVisibility(View.VISIBLE);
	            vbSpinner.setVisibility(View.VISIBLE);
	            selected = vbSpinner.getSelectedItemPosition();
	   		 	if(1==selected)
	   		 	{
	   		 		row_vb.setVisibility(View.VISIBLE);
	   		 	}
	   		 	else
	   		 	{
	   		 		row_vb.setVisibility(View.GONE);
	   		 	}
	            audioText.setVisibility(View.VISIBLE);
	            // The audio codec choice stays hidden outside audio-only mode, so
	            // selectedAudioCodec keeps its last value in the other modes.
	            text_audio_format.setVisibility(View.GONE);
	            audioFormatSpinner.setVisibility(View.GONE);
	            text_ar.setVisibility(View.VISIBLE);
	            arSpinner.setVisibility(View.VISIBLE);
	            text_ab.setVisibility(View.VISIBLE);
	            abSpinner.setVisibility(View.VISIBLE);
	            text_warn.setVisibility(View.GONE);
	            row_start_time.setVisibility(View.VISIBLE);
	            row_convert_duration.setVisibility(View.VISIBLE);
    		break;
    		
    	case 4: //audio only

    		if(checkPro())
    		 {
    			row_target_size.setVisibility(View.GONE);
    			text_container.setVisibility(View.GONE);
	            containerSpinner.setVisibility(View.GONE);
	            videoText.setVisibility(View.GONE);
	            text_codec.setVisibility(View.GONE);
	            codecSpinner.setVisibility(View.GONE);
	            text_res.setVisibility(View.GONE);
	            resSpinner.setVisibility(View.GONE);
	            row_width.setVisibility(View.GONE);
	            row_height.setVisibility(View.GONE);
	            text_vb.setVisibility(View.GONE);
	            vbSpinner.setVisibility(View.GONE);
	            audioText.setVisibility(View.VISIBLE);
	            // Audio-only is the one mode that shows the audio codec spinner; the frame rate
	            // rows are left as they were.
	            text_audio_format.setVisibility(View.VISIBLE);
	            audioFormatSpinner.setVisibility(View.VISIBLE);
	            text_ar.setVisibility(View.VISIBLE);
	            arSpinner.setVisibility(View.VISIBLE);
	            text_ab.setVisibility(View.VISIBLE);
	            abSpinner.setVisibility(View.VISIBLE);
	            text_warn.setVisibility(View.GONE);
	            row_start_time.setVisibility(View.VISIBLE);
	            row_convert_duration.setVisibility(View.VISIBLE);
    		 }
    		 else
    		 {
    			 profileSpinner.setSelection(0);
    		 }
    		break;
    	default:
    		Log.e(TAG, "unknown convert mode");
    			break;
    	}
    	
    	// Assigned after every case, including refused ones; the spinner reset that follows a
    	// refusal brings it back to 0.
    	convertMode = pMode;
    }
    
    /**
     * Returns true for statuses 1, 2 and 3 (3 with a trial toast first); status 0 shows the
     * upgrade dialog and returns false, as does any other value.
     */
    private boolean checkPro()
    {
    	boolean rst = false;
    	int proStatus = KeyUtils.checkIfPro(mContext, true);
		if(proStatus==0)
		{
			OnClickListener yesButtonListener = 
	        new OnClickListener() {
	            public void onClick(DialogInterface arg0, int arg1) {
	            	// Yes opens the upgrade page through an ACTION_VIEW intent; No only closes the
	            	// dialog.
	            	Uri uri = Uri.parse("market://details?id=roman10.media.amckey");
	            	 Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	            	 startActivity(intent);
	            }
	        };
	        
	        OnClickListener noButtonListener = 
		    new OnClickListener() {
		            public void onClick(DialogInterface arg0, int arg1) {
		            	
		            }
		    };
	        
	        AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// Not cancelable, so the dialog closes only through Yes or No; the calling listener
			// has already undone its selection by then.
			builder.setMessage(getString(R.string.convert_dialog_ask_upgrade_msg))
			       .setCancelable(false)
			       .setPositiveButton("Yes",  yesButtonListener)
			       .setNegativeButton("No", noButtonListener);
			AlertDialog deleteFileAlert = builder.create();
			deleteFileAlert.show();
		}
		else if(1==proStatus) //pro
		{
			rst = true;
		}
		else if(2==proStatus)
		{
			rst = true;
		}
		else if(3==proStatus)
		{
			Toast.makeText(getApplicationContext(), getString(R.string.convert_dialog_trial_msg), Toast.LENGTH_LONG).show();
			rst = true;
		}
		
    	return rst;
    }
	
	
    /**
     * Shows a message dialog with a single dismiss button; callers return right after, so it does
     * not block or change any state.
     */
    private void displayInfo(String title, String msg)
    {
    	//add dialog
	OnClickListener yesButtonListener = 
	new OnClickListener() {
	    public void onClick(DialogInterface arg0, int arg1) {
	    }
	};
	AlertDialog.Builder builder = new AlertDialog.Builder(this);
	builder.setMessage(msg)
           .setIcon(android.R.drawable.ic_dialog_info)
           .setTitle(title)
	       .setCancelable(false)
	       .setPositiveButton(getString(R.string.got_it),  yesButtonListener);
	AlertDialog alert = builder.create();
	alert.show();
    }
    
    /**
     * Handles only the folder browser reply: a picked folder becomes the output path and a new
     * spinner entry, while a cancel goes back to the default folder.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
		case BROWSE_FOR_FOLDER:
			if (resultCode == RESULT_OK)
			{
				// A "/" is appended so the caller can join file names to the folder path directly.
				selectedFolderPath = data.getStringExtra("selectedfolder")+"/";
				folderList.add(selectedFolderPath);
				refreshUI();
			}
			else if(resultCode == RESULT_CANCELED)
			{
				folderSpinner.setSelection(1);
				selectedFolderPath = default_folder;
			}
			// Undoes the setVisible(false) done before the browser was started.
			setVisible(true);
			break;
		}
	}
	
    /**
     * These lifecycle overrides only forward to the superclass; all state lives in the fields set
     * up by onCreate.
     */
    @Override
    protected void onStart(){
            super.onStart();
    }
    
    @Override
    protected void onRestart() {
        super.onRestart();
    }
    
    @Override
    protected void onResume() {   
    	super.onResume();
    }

    @Override
    protected void onPause(){	
    	super.onPause();
    }
    
   @Override
    protected void onStop() {  
    	super.onStop();
    }
    
   @Override
   public void onConfigurationChanged(Configuration c) {
		super.onConfigurationChanged(c);
   }
   
   /**
    * The AdView exists only when ads were loaded in onCreate, so it is checked for null before its
    * views are removed and it is destroyed.
    */
   @Override
    public void onDestroy() {
	   if(adView != null)
		{
			adView.removeAllViews();
			adView.destroy();
		}
		super.onDestroy();
    }
}
