package roman10.media.converter;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.AbsListView;
import greendroid.app.GDListActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Activity for choosing and converting videos. The static lists below are shared state. The task
 * only appends to them and never clears them, so a caller must reset them between batches.
 */
public class VideoBrowser extends GDListActivity implements AbsListView.OnScrollListener{
	/**
	 * Indices here line up with mInputFileIfSkip. The output and command lists instead hold one
	 * entry per produced output, and in reduce-size mode one input can yield several outputs.
	 */
	public static ArrayList<String> mInputFilePathList = new ArrayList<String>();
	private static ArrayList<Boolean> mInputFileIfSkip = new ArrayList<Boolean>();
	public static ArrayList<String> mOutputFilePathList = new ArrayList<String>();
	public static ArrayList<String> mConversionCmds = new ArrayList<String>();
	public static ArrayList<String> mConversionCmdsAlt = new ArrayList<String>();


	/**
	 * Selects the branch in PrepareDecodingTask: 0 default, 1 reduce size, 2 quality, 3 manual, 4
	 * audio only.
	 */
	private int convertMode = 0;
	private String selectedFolderPath = "";//expected to end with "/", file names are appended directly
	private String selectedCodec = "mpeg4";
	private String selectedFr = "0";//0 means by default
	private String selectedRes = "480x360";//0x0 means by default
	private String selectedVb = "800k";//0 means by default
	private int selectedAudioCodec = 0;
	private String selectedSTime = "00:00:00";
	private String selectedDTime = "00:00:00";//"00:00:00" means the whole file
	private int selectedContainer = 0;

	/**
	 * Target output size in megabytes; it is multiplied by 1024*1024 to get bytes.
	 */
	private float selectedTargetSize = 10.0F;
	/**
	 * Set once any file in reduce-size mode has to be split into segments; never cleared here.
	 */
	private boolean reduceSizeHasMultiple = false;

	/**
	 * Builds one ffmpeg-style command per output for every input path, marks unusable inputs as
	 * skipped, and reports progress: i+1 for each finished input, or -100 (no video), -200 (no
	 * audio), -300 (under 5 KB).
	 */
	private class PrepareDecodingTask extends AsyncTask<Void, Integer, Void> {
		/**
		 * Must be non-null before mode 1 runs. It receives one copy of the input path per output
		 * command.
		 */
		ArrayList<String> appendedInputFilePathList;
		@Override
		protected Void doInBackground(Void... params) {
			for (int i = 0; i < mInputFilePathList.size(); i++) {
				// The path must contain a '.' after its last '/', otherwise substring throws.
				String fileNameWithoutExt = mInputFilePathList.get(i).substring(mInputFilePathList.get(i).lastIndexOf("/")+1, mInputFilePathList.get(i).lastIndexOf("."));
				String fileName = "";
				String conversionCmd = "";
				StringBuffer cmdBuffer = new StringBuffer();
				File inputF = new File(mInputFilePathList.get(i));
				if (inputF.exists() == false) {
					Log.e("VideoBrowser", "********file does not exist....");
					// mInputFileIfSkip must already hold an entry for every input, since set()
					// does not grow the list. A missing file publishes no progress code.
					mInputFileIfSkip.set(i,true);
				}
				else if (inputF.length() < 5120L) {//file may be damaged if smaller than 5K bytes
					publishProgress(-300);//-300 for broken file
					Log.e("VideoBrowser", "******file smaller than 5KB");
					mInputFileIfSkip.set(i,true);
				}
				else {
					// Every branch below that opens native media info closes it before continue,
					// and the normal path closes it after the mode branches. The two skip branches
					// above never open it.
					naMIInit(mInputFilePathList.get(i));//init native media info
					if (VideoBrowser.this.convertMode == 0) {
						int j;
						//get video stream information and media information from the file
						String prVideoCodec = naMIGetVideoCodecName();
						boolean ifVideoCopy = true;
						int prVideoBitrate = -1;
						float prVideoFR = -1;

						if (prVideoCodec == null) {
							Log.e("VideoBrowser", "no video found in file: "  + mInputFilePathList.get(i));
							naMIClose();
							publishProgress(-100);//-100 for no video
							mInputFileIfSkip.set(i,true);
							continue;
						}
						
						int[] prVideoRes = naMIGetVideoResolution();

						if (prVideoRes == null) {
							prVideoRes = new int[2];
							prVideoRes[0] = 480;
							prVideoRes[1] = 360;
							ifVideoCopy = false;

						}
						else if (prVideoRes[0] == 0 || prVideoRes[1] == 0) {
							prVideoRes[0] = 480;
							prVideoRes[1] = 360;
							ifVideoCopy = false;
						}
						else if (prVideoRes[0] > 1280 || prVideoRes[1] > 720) {
							float asp;
							if (prVideoRes[0] > prVideoRes[1]) {
								asp = (float) prVideoRes[0]/prVideoRes[1];
							}
							else {
								asp = (float) prVideoRes[1]/prVideoRes[0];
							}

							if (asp < 1.34) {//it is 4:3
								prVideoRes[0] = 640;
								prVideoRes[1] = 480;
							}
							else if (asp > 1.34 && asp < 1.51) {//around 3:2
								prVideoRes[0] = 720;
								prVideoRes[1] = 480;
							}
							else {//wider, e.g. 16:9
								prVideoRes[0] = 640;
								prVideoRes[1] = 360;
							}
							ifVideoCopy = false;
						}
						else {
							//do nothing
						}

						Log.i("VideoBrowser", "video res " + prVideoRes[0] + ":" + prVideoRes[1] + ":" + ifVideoCopy);

						// Only h263, mpeg4 and h264 may be stream-copied. Any resize or other
						// codec forces re-encoding.
						if ((prVideoCodec.compareTo("h263") == 0)
								||(prVideoCodec.compareTo("mpeg4") == 0)
								||(prVideoCodec.compareTo("h264") == 0)) {
						}
						else {
							ifVideoCopy = false;
						}	

						// Bitrate and frame rate are read only when re-encoding. When copying they
						// stay -1 in the command arguments.
						if (ifVideoCopy == false) {
							prVideoBitrate = naMIGetVideoBitrate();
							// Bitrate is in kbit/s: an unknown value becomes 800, and values are
							// capped at 10000.
							if (prVideoBitrate < 0) {
								prVideoBitrate = 800;
							}
							else if (prVideoBitrate > 10000) {
								prVideoBitrate = 10000;
							}
							prVideoFR = naMIGetVideoFRFloat();
							// An unknown frame rate becomes 25, and rates are capped at 60.
							if (prVideoFR < 0) {
								prVideoFR = 25.0F;
							}
							else if (prVideoFR > 60.0F) {
								prVideoFR = 60.0F;
							}
						}

						//get audio stream information
						//audio is copied only for AAC, AMR-NB and AMR-WB
						String prAudioCodec = naMIGetAudioCodecName();
						boolean ifAudioCopy = false;
						String prAudioBitrate = "0";
						String prAudioSR = "0";
						if (prAudioCodec == null) {
							//no audio stream
						}
						else {
							if ((prAudioCodec.compareTo("aac") == 0)
									||(prAudioCodec.compareTo("amrnb") == 0)
									||(prAudioCodec.compareTo("amrwb") == 0)) {
								ifAudioCopy = true;
							}
							else {
								//other audio is encoded to AAC
								prAudioSR = getAudioSR(true);
								prAudioBitrate = getAudioBR(true,1, prAudioSR);
							}
						}

						boolean ifPartial = false;
						// A null duration, or any duration other than "00:00:00", converts only
						// the clip starting at selectedSTime.
						if (VideoBrowser.this.selectedDTime == null) {
							ifPartial = true;
						}
						else if (VideoBrowser.this.selectedDTime.compareTo("00:00:00") != 0) {
							ifPartial = true;
						}
						
						String ext = ".mp4";//default ext is mp4

						//find out the filename that does not exist, in order not to overwrite
						if ((ifAudioCopy == true) && (prAudioCodec != null) &&
								(prAudioCodec.compareTo("amrnb") == 0
										|| prAudioCodec.compareTo("amrwb") == 0)) {
							ext = ".3gp";
							for (j = 0; new File(selectedFolderPath+fileNameWithoutExt+j+ext).exists(); j++);
						}
						else if (ifVideoCopy == true && prVideoCodec.compareTo("h263") == 0) {
							ext = ".3gp";
							for (j = 0; new File(selectedFolderPath+fileNameWithoutExt+j+ext).exists(); j++);
						}
						else {//otherwise mp4
							for (j = 0; new File(selectedFolderPath+fileNameWithoutExt+j+ext).exists(); j++);
						}

						fileName = selectedFolderPath+fileNameWithoutExt+j+ext;
						conversionCmd = defaultFormConversionCmd(mInputFilePathList.get(i), fileName, ifVideoCopy, 0,
								prVideoBitrate, prVideoRes, prVideoFR, ifAudioCopy, "libfaac", prAudioBitrate,prAudioSR,
								ifPartial, VideoBrowser.this.selectedSTime, VideoBrowser.this.selectedDTime);

						// The alternative command differs only in the 1 passed instead of 0. Only
						// mode 0 fills mConversionCmdsAlt.
						String altConversionCmd = defaultFormConversionCmd(mInputFilePathList.get(i), fileName, ifVideoCopy, 1,
								prVideoBitrate, prVideoRes, prVideoFR, ifAudioCopy, "libfaac", prAudioBitrate,prAudioSR,
										ifPartial, VideoBrowser.this.selectedSTime, VideoBrowser.this.selectedDTime);
						mConversionCmdsAlt.add(altConversionCmd);
						mOutputFilePathList.add(fileName);
					}
					//manual conversion
					else if (VideoBrowser.this.convertMode == 3) {
						int j;

						//find out the filename that does not exist, in order not to overwrite
						if (naMIGetVideoCodecName() == null) {
							Log.e("VideoBrowser", "no video found in file: "  + mInputFilePathList.get(i));
							naMIClose();
							publishProgress(-100);//-100 for no video
							mInputFileIfSkip.set(i,true);
							continue;
						}
						
						// Containers 0 to 4 map to .3gp, .mp4, .avi, .vob, .mpg.
						if (VideoBrowser.this.selectedContainer == 0) {
							for (j = 0; new File(selectedFolderPath+fileNameWithoutExt+j+".3gp").exists(); j++);
							fileName = selectedFolderPath+fileNameWithoutExt+j+".3gp";
						}
						else if (VideoBrowser.this.selectedContainer == 1) {
							for (j = 0; new File(selectedFolderPath+fileNameWithoutExt+j+".mp4").exists(); j++);
							fileName = selectedFolderPath+fileNameWithoutExt+j+".mp4";
						}
						else if (VideoBrowser.this.selectedContainer == 2) {
							for (j = 0; new File(selectedFolderPath+fileNameWithoutExt+j+".avi").exists(); j++);
							fileName = selectedFolderPath+fileNameWithoutExt+j+".avi";
						}
						else if (VideoBrowser.this.selectedContainer == 3) {
							for (j = 0; new File(selectedFolderPath+fileNameWithoutExt+j+".vob").exists(); j++);
							fileName = selectedFolderPath+fileNameWithoutExt+j+".vob";
						}
						else if (VideoBrowser.this.selectedContainer == 4) {
							for (j = 0; new File(selectedFolderPath+fileNameWithoutExt+j+".mpg").exists(); j++);
							fileName = selectedFolderPath+fileNameWithoutExt+j+".mpg";
						}


						//now add parameters

						//bit rate
						String prVb = VideoBrowser.this.selectedVb;
						// "0" means take the source bitrate, clamped like the default mode, and
						// append "k".
						if (prVb.compareTo("0")==0)
						{
							int prVideoBitrate = naMIGetVideoBitrate();
							if (prVideoBitrate < 0) {
								prVideoBitrate = 800;
							}
							else if (prVideoBitrate > 10000) {
								prVideoBitrate = 10000;
							}
							prVb = String.valueOf(prVideoBitrate)+"k";
						}

						//frame rate
						float prVideoFR = Float.parseFloat(VideoBrowser.this.selectedFr);
						if (VideoBrowser.this.selectedFr.compareTo("0")==0) {
							prVideoFR = naMIGetVideoFRFloat();
							if (prVideoFR < 0) {
								prVideoFR = 25.0F;
							}
							else if (prVideoFR > 60.0F) {
								prVideoFR = 60.0F;
							}
						}

						//resolution
						String prRes = VideoBrowser.this.selectedRes;
						if (VideoBrowser.this.selectedRes.compareTo("0x0")==0) {
							int[] prVideoRes = naMIGetVideoResolution();
							if (prVideoRes == null) {
								prVideoRes = new int[2];
								prVideoRes[0] = 480;
								prVideoRes[1] = 360;

							}
							else if (prVideoRes[0] == 0 || prVideoRes[1] == 0) {
								prVideoRes[0] = 480;
								prVideoRes[1] = 360;
							}
							else if (prVideoRes[0] > 1280 || prVideoRes[1] > 720) {
								float asp;
								if (prVideoRes[0] > prVideoRes[1]) {
									asp = (float) prVideoRes[0]/prVideoRes[1];
								}
								else {
									asp = (float) prVideoRes[1]/prVideoRes[0];
								}

								if (asp < 1.34) {//it is 4:3
									prVideoRes[0] = 640;
									prVideoRes[1] = 480;
								}
								else if (asp > 1.34 && asp < 1.51) {//around 3:2
									prVideoRes[0] = 720;
									prVideoRes[1] = 480;
								}
								else {//wider, e.g. 16:9
									prVideoRes[0] = 640;
									prVideoRes[1] = 360;
								}
							}
							else {
								//do nothing
							}

							prRes = String.valueOf(prVideoRes[0])+"x"+String.valueOf(prVideoRes[1]);
						}

						//audio bit rate & sampling rate
						String prAr = getAudioSR(false);
						String prAb = getAudioBR(false,1, prAr);

						boolean ifPartial = false;
						if (VideoBrowser.this.selectedDTime == null) {
							ifPartial = true;
						}
						else if (VideoBrowser.this.selectedDTime.compareTo("00:00:00") != 0) {
							ifPartial = true;
						}

						String audioCodec;
						// Audio codec 2 selects mp2; every other value selects libfaac.
						if (2 == VideoBrowser.this.selectedAudioCodec) {
							audioCodec = "mp2";
						}
						else {
							audioCodec = "libfaac";
						}

						conversionCmd = manualFormConversionCmd(mInputFilePathList.get(i), fileName, VideoBrowser.this.selectedCodec, prVb,
								prRes, prVideoFR, audioCodec,prAb, prAr, ifPartial, VideoBrowser.this.selectedSTime, VideoBrowser.this.selectedDTime);
						mOutputFilePathList.add(fileName);
					}
					else if (convertMode == 2) {
						int j;

						//find out the filename that does not exist, in order not to overwrite
						if (naMIGetVideoCodecName() == null) {
							Log.e("VideoBrowser", "no video found in file: "  + mInputFilePathList.get(i));
							naMIClose();
							publishProgress(-100);//-100 for no video
							mInputFileIfSkip.set(i,true);
							continue;
						}
						
						if (VideoBrowser.this.selectedContainer == 0) {
							for (j = 0; new File(selectedFolderPath+fileNameWithoutExt+j+".3gp").exists(); j++);
							fileName = selectedFolderPath+fileNameWithoutExt+j+".3gp";
						}
						else if (VideoBrowser.this.selectedContainer == 1) {
							for (j = 0; new File(selectedFolderPath+fileNameWithoutExt+j+".mp4").exists(); j++);
							fileName = selectedFolderPath+fileNameWithoutExt+j+".mp4";
						}
						else if (VideoBrowser.this.selectedContainer == 2) {
							for (j = 0; new File(selectedFolderPath+fileNameWithoutExt+j+".avi").exists(); j++);
							fileName = selectedFolderPath+fileNameWithoutExt+j+".avi";
						}
						else if (VideoBrowser.this.selectedContainer == 3) {
							for (j = 0; new File(selectedFolderPath+fileNameWithoutExt+j+".vob").exists(); j++);
							fileName = selectedFolderPath+fileNameWithoutExt+j+".vob";
						}
						else if (VideoBrowser.this.selectedContainer == 4) {
							for (j = 0; new File(selectedFolderPath+fileNameWithoutExt+j+".mpg").exists(); j++);
							fileName = selectedFolderPath+fileNameWithoutExt+j+".mpg";
						}


						//now add parameters

						//bit rate
						String prVb = VideoBrowser.this.selectedVb;
						if (prVb.compareTo("0")==0) {
							int prVideoBitrate = naMIGetVideoBitrate();
							if (prVideoBitrate < 0) {
								prVideoBitrate = 800;
							}
							else if (prVideoBitrate > 10000) {
								prVideoBitrate = 10000;
							}
							prVb = String.valueOf(prVideoBitrate)+"k";
						}

						//frame rate
						float prVideoFR = Float.parseFloat(VideoBrowser.this.selectedFr);
						if (VideoBrowser.this.selectedFr.compareTo("0")==0) {
							prVideoFR = naMIGetVideoFRFloat();
							if (prVideoFR < 0) {
								prVideoFR = 25.0F;
							}
							else if (prVideoFR > 60.0F) {
								prVideoFR = 60.0F;
							}
						}

						//resolution
						String prRes = VideoBrowser.this.selectedRes;
						if (VideoBrowser.this.selectedRes.compareTo("0x0")==0) {
							int[] prVideoRes = naMIGetVideoResolution();
							if (prVideoRes == null) {
								prVideoRes = new int[2];
								prVideoRes[0] = 480;
								prVideoRes[1] = 360;

							}
							else if (prVideoRes[0] == 0 || prVideoRes[1] == 0) {
								prVideoRes[0] = 480;
								prVideoRes[1] = 360;
							}
							else if (prVideoRes[0] > 1280 || prVideoRes[1] > 720) {
								float asp;
								if (prVideoRes[0] > prVideoRes[1]) {
									asp = (float) prVideoRes[0]/prVideoRes[1];
								}
								else {
									asp = (float) prVideoRes[1]/prVideoRes[0];
								}

								if (asp < 1.34) {//it is 4:3
									prVideoRes[0] = 640;
									prVideoRes[1] = 480;
								}
								else if (asp > 1.34 && asp < 1.51) {//around 3:2
									prVideoRes[0] = 720;
									prVideoRes[1] = 480;
								}
								else {//wider, e.g. 16:9
									prVideoRes[0] = 640;
									prVideoRes[1] = 360;
								}
							}
							else {
								//do nothing
							}

							prRes = String.valueOf(prVideoRes[0])+"x"+String.valueOf(prVideoRes[1]);
						}

						//audio bit rate & sampling rate
						String prAr = getAudioSR(true);
						String prAb = getAudioBR(true,1, prAr);

						boolean ifPartial = false;
						if (VideoBrowser.this.selectedDTime == null) {
							ifPartial = true;
						}
						else if (VideoBrowser.this.selectedDTime.compareTo("00:00:00") != 0) {
							ifPartial = true;
						}

						String audioCodec;
						if (2 == VideoBrowser.this.selectedAudioCodec) {
							audioCodec = "mp2";
						}
						else {
							audioCodec = "libfaac";
						}

						conversionCmd = qualityFormConversionCmd(mInputFilePathList.get(i), fileName, VideoBrowser.this.selectedCodec,
								prRes, prVideoFR, audioCodec,prAb, prAr, ifPartial, VideoBrowser.this.selectedSTime, VideoBrowser.this.selectedDTime);
						mOutputFilePathList.add(fileName);
					}
					else if (VideoBrowser.this.convertMode == 1) {
						int j;

						if (naMIGetVideoCodecName() == null) {
							Log.e("VideoBrowser", "no video found in file: "  + mInputFilePathList.get(i));
							naMIClose();
							publishProgress(-100);//-100 for no video
							mInputFileIfSkip.set(i,true);
							continue;
						}

						String outputFileExt = ".3gp";

						//find out the filename that does not exist, in order not to overwrite
						if (VideoBrowser.this.selectedContainer == 0) {
							// The probe also checks "_segment_0", so a plain output and a
							// segmented output can never share the same j. Here fileName carries
							// no extension; it is added when the segments are named.
							for (j = 0; new File(selectedFolderPath+fileNameWithoutExt+j+".3gp").exists()||new File(selectedFolderPath+fileNameWithoutExt+j+"_segment_0.3gp").exists(); j++);
							fileName = selectedFolderPath+fileNameWithoutExt+j;
							outputFileExt = ".3gp";
						}
						else if (VideoBrowser.this.selectedContainer == 1) {
							for (j = 0; new File(selectedFolderPath+fileNameWithoutExt+j+".mp4").exists()||new File(selectedFolderPath+fileNameWithoutExt+j+"_segment_0.mp4").exists(); j++);
							fileName = selectedFolderPath+fileNameWithoutExt+j;
							outputFileExt = ".mp4";
						}
						else if (VideoBrowser.this.selectedContainer == 2) {
							for (j = 0; new File(selectedFolderPath+fileNameWithoutExt+j+".avi").exists()||new File(selectedFolderPath+fileNameWithoutExt+j+"_segment_0.avi").exists(); j++);
							fileName = selectedFolderPath+fileNameWithoutExt+j;
							outputFileExt = ".avi";
						}
						else if (VideoBrowser.this.selectedContainer == 3) {
							for (j = 0; new File(selectedFolderPath+fileNameWithoutExt+j+".vob").exists()||new File(selectedFolderPath+fileNameWithoutExt+j+"_segment_0.vob").exists(); j++);
							fileName = selectedFolderPath+fileNameWithoutExt+j;
							outputFileExt = ".vob";
						}
						else if (VideoBrowser.this.selectedContainer == 4) {
							for (j = 0; new File(selectedFolderPath+fileNameWithoutExt+j+".mpg").exists()||new File(selectedFolderPath+fileNameWithoutExt+j+"_segment_0.mpg").exists(); j++);
							fileName = selectedFolderPath+fileNameWithoutExt+j;
							outputFileExt = ".mpg";
						}

						// Covers the single output or the last segment. Earlier segments add their
						// own copy inside the loop.
						appendedInputFilePathList.add(mInputFilePathList.get(i));

						// A negative duration becomes 1 and zero becomes 3600. Both keep the
						// division by duration below away from zero.
						int duration = naMIGetDuration();
						if (duration < 0) {
							duration = 1;
						}
						else if (duration == 0) {
							duration = 3600;
						}
						Log.i("VideoBrowser", "input video duration: "+duration);
						//audio sampling rate and bit rate
						String prAr = getAudioSR(false);
						int prAbInt = getAudioBRInt(false,1, prAr);
						String prAb = String.valueOf(prAbInt)+"k";
						// Converted to bit/s here, unlike the kbit/s values used in the other
						// modes.
						int prVideoBitrate = naMIGetVideoBitrate()*1000;
						// Video bit/s = (target bytes - audio bytes for the whole duration) /
						// duration * 8. For 10 MB, 64 kbit/s audio and 600 s: (10485760 -
						// 8000*600)/600 = 9476, times 8 gives 75808. The integer division happens
						// before *8.
						int targetVbValue = (int) (selectedTargetSize*1024*1024-prAbInt*1000/8*duration)/duration*8;
						boolean ifMultiple = false;
						// The floor is 300000 bit/s, or twice the source bitrate when the source
						// is below that.
						int minTh = prVideoBitrate<300000?prVideoBitrate*2:300000;
						// At or below the floor, the floor is used and the file is split so that
						// each segment is about the target size.
						if (targetVbValue <= minTh) {
							targetVbValue = minTh;
							reduceSizeHasMultiple = true;
							ifMultiple = true;
						}
						else if (targetVbValue > 10000000) {
							targetVbValue = 10000000;
						}

						//frame rate
						float prVideoFR = Float.parseFloat(VideoBrowser.this.selectedFr);
						if (VideoBrowser.this.selectedFr.compareTo("0")==0) {
							prVideoFR = naMIGetVideoFRFloat();
							if (prVideoFR < 0) {
								prVideoFR = 25.0F;
							}
							else if (prVideoFR > 60.0F) {
								prVideoFR = 60.0F;
							}
						}

						//resolution
						String prRes = VideoBrowser.this.selectedRes;
						if (VideoBrowser.this.selectedRes.compareTo("0x0")==0) {
							int[] prVideoRes = naMIGetVideoResolution();
							if (prVideoRes == null) {
								prVideoRes = new int[2];
								prVideoRes[0] = 480;
								prVideoRes[1] = 360;

							}
							else if (prVideoRes[0] == 0 || prVideoRes[1] == 0) {
								prVideoRes[0] = 480;
								prVideoRes[1] = 360;
							}
							else if (prVideoRes[0] > 1280 || prVideoRes[1] > 720) {
								float asp;
								if (prVideoRes[0] > prVideoRes[1]) {
									asp = (float) prVideoRes[0]/prVideoRes[1];
								}
								else {
									asp = (float) prVideoRes[1]/prVideoRes[0];
								}

								if (asp < 1.34) {//it is 4:3
									prVideoRes[0] = 640;
									prVideoRes[1] = 480;
								}
								else if (asp > 1.34 && asp < 1.51) {//around 3:2
									prVideoRes[0] = 720;
									prVideoRes[1] = 480;
								}
								else {//wider, e.g. 16:9
									prVideoRes[0] = 640;
									prVideoRes[1] = 360;
								}
							}
							else {
								//do nothing
							}

							prRes = String.valueOf(prVideoRes[0])+"x"+String.valueOf(prVideoRes[1]);
						}


						String audioCodec;
						if (2 == VideoBrowser.this.selectedAudioCodec) {
							audioCodec = "mp2";
						}
						else {
							audioCodec = "libfaac";
						}

						//build the conversion command(s), split into segments if the target size is too small
						if (ifMultiple == true) {
							int st=0;
							// Segment length = target bits / total bitrate. For example, 83886080
							// / (64000 + 300000) gives 230 s, so 600 s splits into 230, 230 and
							// 140 starting at 0, 230 and 460.
							int segmentDuration = (int) (selectedTargetSize*1024*1024*8/(prAbInt*1000+targetVbValue));
							int remainedDuration = duration;
							int segmentCnt = 0;
							// The comparison is strict, so a duration equal to one segment still
							// produces a single "_segment_0" file.
							while (remainedDuration > segmentDuration) {
								String outputFPath = fileName+"_segment_"+segmentCnt+outputFileExt;
								conversionCmd = reduceSizeFormConversionCmd(mInputFilePathList.get(i), outputFPath, VideoBrowser.this.selectedCodec,
										targetVbValue, prRes, prVideoFR, audioCodec,prAb,
										prAr, true, st, segmentDuration);	
								mOutputFilePathList.add(outputFPath);

								segmentCnt++;
								st += segmentDuration;
								// Every segment but the last adds its command here. The last
								// command is added after naMIClose, together with the other modes,
								// which keeps the three lists aligned.
								mConversionCmds.add(conversionCmd);
								remainedDuration -= segmentDuration;
								appendedInputFilePathList.add(mInputFilePathList.get(i));
							}

							String outputFPath = fileName+"_segment_"+segmentCnt+outputFileExt;
							conversionCmd = reduceSizeFormConversionCmd(mInputFilePathList.get(i), outputFPath, VideoBrowser.this.selectedCodec,
									targetVbValue, prRes, prVideoFR, audioCodec,prAb,
									prAr, true, st, remainedDuration);	
							mOutputFilePathList.add(outputFPath);
						}

						else {
							String outputFPath = fileName+outputFileExt;
							conversionCmd = reduceSizeFormConversionCmd(mInputFilePathList.get(i), outputFPath, VideoBrowser.this.selectedCodec,
									targetVbValue, prRes, prVideoFR, audioCodec,prAb,
									prAr, false, 0, 0);	
							mOutputFilePathList.add(outputFPath);
						}


					}
					else if (convertMode == 4) {
						int j;
						if (naMIGetAudioCodecName() == null) {
							naMIClose();
							Log.i("VideoBrowser", "no audio inside the file "+mInputFilePathList.get(i));
							publishProgress(-200);//-200 for no audio
							mInputFileIfSkip.set(i,true);
							continue;
						}
						
						// Audio codec 0 gives .mp3, 1 gives .aac, and any other value gives .mp3.
						if (selectedAudioCodec == 0) {
							for (j = 0; new File(selectedFolderPath+fileNameWithoutExt+j+".mp3").exists(); j++);
							fileName = selectedFolderPath+fileNameWithoutExt+j+".mp3";
						}
						else if (selectedAudioCodec == 1) {
							for (j = 0; new File(selectedFolderPath+fileNameWithoutExt+j+".aac").exists(); j++);
							fileName = selectedFolderPath+fileNameWithoutExt+j+".aac";
						}
						else {
							for (j = 0; new File(selectedFolderPath+fileNameWithoutExt+j+".mp3").exists(); j++);
							fileName = selectedFolderPath+fileNameWithoutExt+j+".mp3";
						}



						cmdBuffer.setLength(0);
						String prAr = getAudioSR(false);
						String prAb = getAudioBR(false,VideoBrowser.this.selectedAudioCodec, prAr);

						boolean ifPartial = false;
						if (VideoBrowser.this.selectedDTime == null) {
							ifPartial = true;
						}
						else if (VideoBrowser.this.selectedDTime.compareTo("00:00:00") != 0) {
							ifPartial = true;
						}
						
						conversionCmd = audioProfileFormConversionCmd(mInputFilePathList.get(i), fileName, 
								VideoBrowser.this.selectedAudioCodec, prAb,
								prAr, ifPartial, VideoBrowser.this.selectedSTime, VideoBrowser.this.selectedDTime);	
						mOutputFilePathList.add(fileName);
					}

					naMIClose();//close native mi
					// Adds the command built by whichever mode branch ran. Skipped inputs never
					// reach this line, so they add nothing.
					mConversionCmds.add(conversionCmd);
					Log.i("VideoBrowser", conversionCmd);
					//update UI
					publishProgress(i + 1);
				}
			}
			return null;
		}
	}
}
