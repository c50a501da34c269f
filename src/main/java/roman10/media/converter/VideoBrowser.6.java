package roman10.media.converter;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Toast;
import greendroid.app.GDListActivity;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;

import roman10.amc.builddependent.CPUUtils;
import roman10.iconifiedtextselectedlist.IconifiedTextSelected;
import roman10.iconifiedtextselectedlist.IconifiedTextSelectedView;
import roman10.utils.FileUtilsStatic;

/**
 * The static lists below are shared by every instance and read from outside this class. mSelected
 * must hold at least one entry per adapter row, or getView and the checkbox click throw.
 */
@SuppressWarnings("deprecation")
public class VideoBrowser extends GDListActivity implements AbsListView.OnScrollListener{
	public static List<Boolean> mSelected = new ArrayList<Boolean>();
	public static ArrayList<String> mInputFilePathList = new ArrayList<String>();
	private static ArrayList<Boolean> mInputFileIfSkip = new ArrayList<Boolean>();
	public static ArrayList<String> mConversionCmds = new ArrayList<String>();
	public static ArrayList<String> mConversionCmdsAlt = new ArrayList<String>();
	
	/**
	 * One Formatter writes into fStrBuilder for every command builder. Each caller must empty
	 * fStrBuilder with setLength(0) before format(), or toString() returns every earlier rate run
	 * together (for example "25.0029.97").
	 */
	private static StringBuilder fStrBuilder = new StringBuilder();
	private static Formatter formatter = new Formatter(fStrBuilder);
	
	private Context mContext;
	private String selectedFolderPath = "";
	private String selectedAr="44100";
	private String selectedAb="128k";
	private int selectedAbValue=128;
	private boolean reduceSizeHasMultiple = false;
	private boolean mBusy = false;;
	/**
	 * getView marks a row whose item has no icon by setting the adapter as its tag and showing the
	 * generic video drawable. Rows that already have an icon get a null tag.
	 */
	private class SlowAdapter extends BaseAdapter{
		private List<IconifiedTextSelected> mItems = new ArrayList<IconifiedTextSelected>();;
		private Context mContext;

		public SlowAdapter(Context c)
		{
			mContext = c;
		}
		
		public void setListItems(List<IconifiedTextSelected> lit)
		{
			mItems = lit;
		}
		
		public int getCount()
		{
			return mItems.size();
		}


		public Object getItem(int position)
		{
			return mItems.get(position);
		}


		public long getItemId(int position)
		{
			return position;
		}


		public View getView(final int position, View convertView, ViewGroup parent) {
			IconifiedTextSelectedView btv = null;
				
			try
			{
				// A recycled row is rebound with setData so it never shows a previous item's text
				// or icon.
				if (convertView == null) {
		        	btv = new IconifiedTextSelectedView(mContext, mItems.get(position));
		        } else {
		        	btv = (IconifiedTextSelectedView) convertView;
		        	btv.setData(mItems.get(position));
		        }
				
				if (mBusy) {
			        if (mItems.get(position).getIcon()== null)
			        {		
			        	btv.setIcon(R.drawable.video);
			        	btv.setTag(this);
			        } else {
			        	btv.setIcon(mItems.get(position).getIcon()); 
			        	btv.setTag(null);
			        }
				} else {
					Drawable d = mItems.get(position).getIcon();
					if (d == null)
				    {		
						btv.setIcon(R.drawable.video);
					    btv.setTag(this);
					} else {
						btv.setIcon(mItems.get(position).getIcon()); 
					    btv.setTag(null);
					}
				} 
				if (mItems.get(position).getMediaType() == 0)
		        {
		        	btv.setPlayerIcon(View.INVISIBLE);
		        	btv.setBg(View.INVISIBLE);
		        } else if (mItems.get(position).getMediaType() == 1)
		        {
		        	btv.setPlayerIcon(View.INVISIBLE);
		        	btv.setBg(View.INVISIBLE);
		        } else {
		        	btv.setPlayerIcon(View.INVISIBLE);
		        	btv.setBg(View.INVISIBLE);
		        }
				
				// The position is stored on the checkbox and read back on click. A recycled view
				// then toggles the row it now shows, not the row it was created for.
				btv.mCheckbox.setTag(position);
				btv.mCheckbox.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) { 
						int pos = (Integer)v.getTag();
						if (!mSelected.get(pos)) {
							setEntrySelected(pos);
							updateNumOfSelected();
						} else {
							setEntryUnselected(pos);
							updateNumOfSelected();
						}
					}
				});
				btv.mCheckbox.setChecked(mSelected.get(position));	
			} catch (Exception e) {
				if (e!=null && e.getMessage()!=null)
					Log.e("VideoBrowser", e.getMessage());
				if (e!=null)
					e.printStackTrace();
			}
	        return btv;
	    }
	}
    
	private class PrepareDecodingTask extends AsyncTask<Void, Integer, Void> {
 
    	/**
    	 * DELIMITER separates arguments in each command string, with no trailing delimiter after
    	 * the output path. Example: "ffmpeg*-i*in.mp4*...*out.mp4".
    	 */
    	ProgressDialog prepareProgressDialog;
    	ArrayList<String> appendedInputFilePathList;
    	private String DELIMITER = "*";
    	@Override
    	protected void onPreExecute() {
    		String libPath = "";
    		try 
    	    {
    			// If either library fails to load, the method returns before the dialog is created
    			// and before the command lists and skip flags are reset.
    			libPath = CPUUtils.getCPUUtils(mContext).getLibPath(mContext);
    			System.load(libPath + "libffmpeg.so"); 
    			System.load(libPath + "libconverter.so");
    	    } catch (Exception e) {
    	    	Log.e("VideoBrowser", libPath + "libffmpeg.so");
    			Toast.makeText(mContext, "Error loading codec!\n" +
    			             "Please make sure you have the codec installed properly.\n" +
    			             "You may want to use Menu>Settings>Codec to check.\n" +
    			             "Please contact us if you cannot figure it out!", 3).show();
    			 if (e!=null && e.getMessage()!=null)
				    	Log.e("VideoBrowser", e.getMessage());
				    if (e!=null)
					    e.printStackTrace();
    			      
    			return;      	       	
    	      
    	    }
    		prepareProgressDialog = new ProgressDialog(VideoBrowser.this);
    		prepareProgressDialog.setCancelable(false);
    		prepareProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    		prepareProgressDialog.setProgress(0);
    		prepareProgressDialog.setMessage(getString(R.string.video_browser_prepare_converting_pre));
    		// The progress maximum is one step per input file.
    		prepareProgressDialog.setMax(mInputFilePathList.size());
    		prepareProgressDialog.show();
    		mConversionCmds.clear();
    		mConversionCmdsAlt.clear();
 			
    		FileUtilsStatic.createDirIfNotExist(selectedFolderPath);
 			reduceSizeHasMultiple = false;
 			appendedInputFilePathList = new ArrayList<String>();
 			
 			// mInputFileIfSkip is rebuilt as one false per input path, so its indexes match
 			// mInputFilePathList.
 			mInputFileIfSkip.clear();
 			for (int i = 0; i < mInputFilePathList.size(); i++) {
 				mInputFileIfSkip.add(false);
 			}
    	}
	
	/**
	 * res must hold at least width and height. Example: {640, 480} gives "-s*640x480". pFr 29.97
	 * gives "-r*29.97", and pVb 500 gives "-vb*500k".
	 */
	private String defaultFormConversionCmd(String pInputFPath, String pOutputFPath, boolean pIfVCopy, int pVCodec, int pVb, int res[], float pFr, 
    		boolean pIfACopy,
    		String pACodec, String pAb, String pASr,
    		boolean pIfParital, String pStartTime, String pDuration) {
    	StringBuilder strBuilder = new StringBuilder();
    	strBuilder.append("ffmpeg").append(DELIMITER).append("-i").append(DELIMITER).append(pInputFPath).append(DELIMITER);
    	if (pIfVCopy)
    	{
    		strBuilder.append("-c:v").append(DELIMITER).append("copy").append(DELIMITER);
    	} else {
    		if (1 == pVCodec) {
        		strBuilder.append("-vcodec").append(DELIMITER).append("libx264").append(DELIMITER);
        	} else {    		
        		strBuilder.append("-vcodec").append(DELIMITER).append("mpeg4").append(DELIMITER);
        		strBuilder.append("-me_method").append(DELIMITER).append("zero").append(DELIMITER);
        	}
        	fStrBuilder.setLength(0);
        	strBuilder.append("-vb").append(DELIMITER).append(pVb).append("k").append(DELIMITER)
        	.append("-s").append(DELIMITER).append(res[0]).append("x").append(res[1]).append(DELIMITER)
        	.append("-r").append(DELIMITER).append(formatter.format("%.2f", pFr).toString()).append(DELIMITER);    	
    	}
    	if (pIfACopy)
    	{
    		strBuilder.append("-c:a").append(DELIMITER).append("copy").append(DELIMITER);
    	} else {
    		strBuilder.append("-acodec").append(DELIMITER).append("libfaac").append(DELIMITER)
        	.append("-ab").append(DELIMITER).append(pAb).append(DELIMITER)
        	.append("-ar").append(DELIMITER).append(pASr).append(DELIMITER);   
        
    	}
    	strBuilder.append("-strict").append(DELIMITER).append("experimental").append(DELIMITER);
    	strBuilder.append("-threads").append(DELIMITER).append("0").append(DELIMITER);
    	// When pDuration is null, only -ss is added and conversion runs to the end of the input.
    	if (pIfParital) {
    		if ( null == pDuration ) {
        		strBuilder.append("-ss").append(DELIMITER).append(pStartTime).append(DELIMITER);
        	} else {
        		strBuilder.append("-ss").append(DELIMITER).append(pStartTime).append(DELIMITER)
        		.append("-t").append(DELIMITER).append(pDuration).append(DELIMITER);
        	}
    	}
    	// -y makes ffmpeg overwrite an existing output file without asking. It is added only when
    	// pVCodec is 1.
    	if (1 == pVCodec) {
    		strBuilder.append("-y").append(DELIMITER);
    	}
    	strBuilder.append(pOutputFPath);
    	Log.i("VideoBrowser", "default profile: " + strBuilder.toString());
    	return strBuilder.toString();
    }
    
    private String manualFormConversionCmd(String pInputFPath, String pOutputFPath, String pVCodec, String pVb, String pVres, float pFr, 
    		String pACodec, String pAb, String pASr,
    		boolean pIfParital, String pStartTime, String pDuration) {
    	StringBuilder strBuilder = new StringBuilder();
    	strBuilder.append("ffmpeg").append(DELIMITER).append("-i").append(DELIMITER).append(pInputFPath).append(DELIMITER);
    	strBuilder.append("-vcodec").append(DELIMITER).append(pVCodec).append(DELIMITER);
    	strBuilder.append("-me_method").append(DELIMITER).append("zero").append(DELIMITER);
    	fStrBuilder.setLength(0);
    	// pVb and pVres are passed through as given, with no unit or "x" added here.
    	strBuilder.append("-vb").append(DELIMITER).append(pVb).append(DELIMITER)
    	.append("-s").append(DELIMITER).append(pVres).append(DELIMITER)
    	.append("-r").append(DELIMITER).append(formatter.format("%.2f", pFr).toString()).append(DELIMITER);    	
    	   	
    	strBuilder.append("-acodec").append(DELIMITER).append(pACodec).append(DELIMITER);
    	// With mp2, no -ab or -ar is emitted.
    	if (!pACodec.equals("mp2")){
    		strBuilder.append("-ab").append(DELIMITER).append(pAb).append(DELIMITER)
    		.append("-ar").append(DELIMITER).append(pASr).append(DELIMITER);
    	}
    	strBuilder.append("-strict").append(DELIMITER).append("experimental").append(DELIMITER);
    	strBuilder.append("-threads").append(DELIMITER).append("0").append(DELIMITER);
    	if (pIfParital) {
    		if ( null == pDuration ) {
        		strBuilder.append("-ss").append(DELIMITER).append(pStartTime).append(DELIMITER);
        	} else {
        		strBuilder.append("-ss").append(DELIMITER).append(pStartTime).append(DELIMITER)
        		.append("-t").append(DELIMITER).append(pDuration).append(DELIMITER);
        	}
    	}
    	strBuilder.append(pOutputFPath);
    	Log.i("VideoBrowser", "manual profile: " + strBuilder.toString());
    	return strBuilder.toString();
    }
    
    private String qualityFormConversionCmd(String pInputFPath, String pOutputFPath, String pVCodec, String pVres, float pFr, 
		String pACodec, String pAb, String pASr,
		boolean pIfParital, String pStartTime, String pDuration) {
	StringBuilder strBuilder = new StringBuilder();
	strBuilder.append("ffmpeg").append(DELIMITER).append("-i").append(DELIMITER).append(pInputFPath).append(DELIMITER);
	strBuilder.append("-vcodec").append(DELIMITER).append(pVCodec).append(DELIMITER);
	strBuilder.append("-sameq").append(DELIMITER);	//keep the source quality
	fStrBuilder.setLength(0);
	strBuilder.append("-s").append(DELIMITER).append(pVres).append(DELIMITER)
	.append("-r").append(DELIMITER).append(formatter.format("%.2f", pFr).toString()).append(DELIMITER);    	
	   	
	strBuilder.append("-acodec").append(DELIMITER).append(pACodec).append(DELIMITER);
	if (!pACodec.equals("mp2")){
		strBuilder.append("-ab").append(DELIMITER).append(pAb).append(DELIMITER)
		.append("-ar").append(DELIMITER).append(pASr).append(DELIMITER);
	}
	strBuilder.append("-strict").append(DELIMITER).append("experimental").append(DELIMITER);
	strBuilder.append("-threads").append(DELIMITER).append("0").append(DELIMITER);
	if (pIfParital) {
		if ( null == pDuration ) {
    		strBuilder.append("-ss").append(DELIMITER).append(pStartTime).append(DELIMITER);
    	} else {
    		strBuilder.append("-ss").append(DELIMITER).append(pStartTime).append(DELIMITER)
    		.append("-t").append(DELIMITER).append(pDuration).append(DELIMITER);
    	}
	}
	strBuilder.append(pOutputFPath);
	Log.i("VideoBrowser", "quality profile: " + strBuilder.toString());
	return strBuilder.toString();
}
    
    private String reduceSizeFormConversionCmd(String pInputFPath, String pOutputFPath, String pVCodec, int pVb, String pVres, float pFr, 
    		String pACodec, String pAb, String pASr,
    		boolean pIfParital, int pStartTime, int pDuration) {
    	StringBuilder strBuilder = new StringBuilder();
    	strBuilder.append("ffmpeg").append(DELIMITER).append("-i").append(DELIMITER).append(pInputFPath).append(DELIMITER);
    	strBuilder.append("-vcodec").append(DELIMITER).append(pVCodec).append(DELIMITER);
    	// The bitrate is appended without a "k" suffix, unlike the default profile.
    	strBuilder.append("-vb").append(DELIMITER).append(pVb).append(DELIMITER);
    	fStrBuilder.setLength(0);
    	strBuilder.append("-s").append(DELIMITER).append(pVres).append(DELIMITER)
    	.append("-r").append(DELIMITER).append(formatter.format("%.2f", pFr).toString()).append(DELIMITER);    	
    	   	
    	strBuilder.append("-acodec").append(DELIMITER).append(pACodec).append(DELIMITER);
    	if (!pACodec.equals("mp2")){
    		strBuilder.append("-ab").append(DELIMITER).append(pAb).append(DELIMITER)
    		.append("-ar").append(DELIMITER).append(pASr).append(DELIMITER);
    	}
    	strBuilder.append("-strict").append(DELIMITER).append("experimental").append(DELIMITER);
    	strBuilder.append("-threads").append(DELIMITER).append("0").append(DELIMITER);
    	// Start and duration are int values, and both are always emitted when partial is set.
    	if (pIfParital) {
	    	strBuilder.append("-ss").append(DELIMITER).append(pStartTime).append(DELIMITER)
	    	.append("-t").append(DELIMITER).append(pDuration).append(DELIMITER);
    	}
    	strBuilder.append(pOutputFPath);
		Log.i("VideoBrowser", "reduce size profile: " + strBuilder.toString());
    	return strBuilder.toString();
    }
    
    private String audioProfileFormConversionCmd(String pInputFPath, String pOutputFPath, int pACodec, String pAb, String pASr, 
    		boolean pIfParital, String pStartTime, String pDuration) {
    	StringBuilder strBuilder = new StringBuilder();
    	strBuilder.append("ffmpeg").append(DELIMITER).append("-i").append(DELIMITER).append(pInputFPath).append(DELIMITER);
    	// -acodec is emitted only for codec 1. Otherwise ffmpeg chooses the audio codec from the
    	// output file.
    	if (1 == pACodec) {
    		strBuilder.append("-acodec").append(DELIMITER).append("libfaac").append(DELIMITER);
    	}
    	strBuilder.append("-ab").append(DELIMITER).append(pAb).append(DELIMITER);
    	strBuilder.append("-ar").append(DELIMITER).append(pASr).append(DELIMITER);
    	strBuilder.append("-strict").append(DELIMITER).append("experimental").append(DELIMITER);
    	strBuilder.append("-threads").append(DELIMITER).append("0").append(DELIMITER);
    	if (pIfParital) {
    		if ( null == pDuration ) {
        		strBuilder.append("-ss").append(DELIMITER).append(pStartTime).append(DELIMITER);
        	} else {
        		strBuilder.append("-ss").append(DELIMITER).append(pStartTime).append(DELIMITER)
        		.append("-t").append(DELIMITER).append(pDuration).append(DELIMITER);
        	}
    	}
    	strBuilder.append(pOutputFPath);
    	Log.i("VideoBrowser", "audio profile: " + strBuilder.toString());
    	return strBuilder.toString();    	
    }
    
    private String getAudioSR(boolean pForceOriginal) {
    	String ar = selectedAr;
    	// A selected rate of "0" means use the source rate. A negative source rate becomes 22050,
    	// and anything else is clamped to 8000–48000. Example: 96000 gives "48000".
    	if (pForceOriginal || selectedAr.compareTo("0") == 0) {
    		//use original audio sample rate
			int audioSR = naMIGetAudioSampleRate();
			if (audioSR < 0) {
				audioSR = 22050;
			} else if (audioSR < 8000) {
				audioSR = 8000;
			} else if (audioSR > 48000) {
				audioSR = 48000;
			}
			ar = String.valueOf(audioSR);			
		}
    	return ar;
    }
    
    private String getAudioBR(boolean pForceOriginal, int mp3OrAAC, String pSR) { //pSR is in a string format
    	int audioBitrate = naMIGetAudioBitrate();
		int ab = selectedAbValue;
		// A selected bitrate of "0" means use the source bitrate. A negative value becomes 128,
		// and anything above 320 becomes 320.
		if (pForceOriginal || selectedAb.compareTo("0") == 0) { 			
			if (audioBitrate < 0) {
				audioBitrate = 128;
			} else if (audioBitrate > 320) {
				audioBitrate = 320;
			}
			ab = audioBitrate;
		}
		// For codec 1, if kbps*1000/sampleRate exceeds 5.6, ab is recomputed from the rate and
		// multiplied by the channel count. Example: 192 at "22050" gives 8.7 > 5.6, so ab = 123 *
		// 2 = 246 for two channels.
		if (1 == mp3OrAAC) {
			int nc = naMIGetAudioChannels();
			//keep bitrate / sample rate at most 5.6
			int psri = Integer.parseInt(pSR);
			if (ab*1000.0/psri > 5.6) {
				ab = (int)(psri * 5.6/1000) * nc;
			}					
		} 
		return String.valueOf(ab) + "k";
    }

    //same as getAudioBR, but returns the bitrate as an int
    private int getAudioBRInt(boolean pForceOriginal, int mp3OrAAC, String pSR) { //pSR is in a string format
    	int audioBitrate = naMIGetAudioBitrate();
		int ab = selectedAbValue;
		if (pForceOriginal || selectedAb.compareTo("0") == 0) { 			
			if (audioBitrate < 0) {
				audioBitrate = 128;
			} else if (audioBitrate > 320) {
				audioBitrate = 320;
			}
			ab = audioBitrate;
		}
		if (1 == mp3OrAAC) {
			int nc = naMIGetAudioChannels();
			//keep bitrate / sample rate at most 5.6
			int psri = Integer.parseInt(pSR);
			if (ab*1000.0/psri > 5.6) {
				ab = (int)(psri * 5.6/1000) * nc;
			}					
		} 
		return ab;
    }
    
		
    }

}
