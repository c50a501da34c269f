package roman10.media.converter;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.AbsListView;
import greendroid.app.GDListActivity;
import greendroid.widget.LoaderActionBarItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import roman10.database.DataHelper;
import roman10.database.DataHelperVideoCache;
import roman10.iconifiedtextselectedlist.IconifiedTextSelected;
import roman10.utils.EnvUtils;
import roman10.utils.IconUtilsStatic;

public class VideoBrowser extends GDListActivity implements
		 AbsListView.OnScrollListener {
	public static List<IconifiedTextSelected> displayEntries = new ArrayList<IconifiedTextSelected>();
	public static List<Boolean> mSelected = new ArrayList<Boolean>();

	private static File currentDirectory = EnvUtils.getExternalStorageDir();
	private File currentFile;

	private static int number_of_icons = 0;

	public int media_browser_load_option = 0;
	private boolean media_browser_force_reload = false;
	
	private String mLoadDir;

	private Context mContext;
		
	private DataHelper mDh;
	
	private LoaderActionBarItem loaderItem;
	
	private class LoadProgressPacket {
		public int progress = 0;
		public String filename = "";

		public LoadProgressPacket() {
		}
	}	
	
	/**
	 * Loads one of three lists off the UI thread into tmpDisplayEntries, then copies it into the
	 * shared static lists in onPostExecute. Option 0 lists one directory, option 1 lists every
	 * video from the cache table or a rescan, and option 2 lists converted files with status 1.
	 */
	private class LoadImageVideoTask extends AsyncTask<Void, LoadProgressPacket, Void> {
		private int lCheckedFolders;
		private LoadProgressPacket lpp;			
		ProgressDialog loadProgressDialog;
		List<IconifiedTextSelected> tmpDisplayEntries = new ArrayList<IconifiedTextSelected>();
		Drawable folderIcon;
		File loadRoot;
		
		Cursor mCursor;
		Cursor dbvcCursor = null;
		DataHelperVideoCache dbvc;
		
		
		@Override
		protected void onPreExecute() {
			lpp = new LoadProgressPacket();
			tmpDisplayEntries.clear();
			folderIcon = getResources().getDrawable(R.drawable.secretfolderv33);

			loadProgressDialog = new ProgressDialog(VideoBrowser.this);
			// Not cancelable, so the dialog stays up until onPostExecute dismisses it.
			loadProgressDialog.setCancelable(false);
			loadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			loadProgressDialog.setProgress(0);

			if (VideoBrowser.this.media_browser_load_option == 0) {
				loadRoot = new File(mLoadDir);

				loadProgressDialog
				.setMessage(VideoBrowser.this
						.getString(R.string.video_browser_converted_load_in_progress));				

				loadProgressDialog.setMax(loadRoot.list().length);
			} else if (1 == VideoBrowser.this.media_browser_load_option) {
				loadRoot = new File(mLoadDir);
				
				loadProgressDialog
					.setMessage(VideoBrowser.this
							.getString(R.string.video_browser_converted_load_list_in_progress));				
				
				dbvc = new DataHelperVideoCache(mContext);
				try {
					dbvc.createDatabaseIfNotExist();
				} catch (IOException e) {
					Log.e("VideoBrowser", "create DataHelperVideoCache error");
					if (e != null && e.getMessage() != null) {
						Log.e("VideoBrowser", e.getMessage());
					}
					if (e != null) {
						e.printStackTrace();
					}
				}

				dbvc.openDatabaseForWrite();
				
				//count the cached records to size the progress bar
				int lCount = 100;
				try {
					String lQuery = "select count(*) from video_cache";
					dbvcCursor = dbvc.db.rawQuery(lQuery, null);
					if (dbvcCursor != null && dbvcCursor.moveToFirst()) {
						lCount = dbvcCursor.getInt(0);
					}	
				} catch (Exception e) {
					if (e != null && e.getMessage() != null) {
						Log.e("VideoBrowser", e.getMessage());
					}
					if (e != null) {
						e.printStackTrace();
					}
					lCount = 100;
				} finally {
					if (dbvcCursor != null) {
						dbvcCursor.close();
					}											
				}

				// A full scan reports progress once per top-level entry of loadRoot, so the bar
				// maximum must be that entry count rather than the cache row count. For example, 7
				// top-level entries give a maximum of 7.
				if ((lCount == 0) || media_browser_force_reload)
					lCount = loadRoot.list().length;
				
				lCheckedFolders = 0;
				
				loadProgressDialog.setMax(lCount);			
			} else if (2 == VideoBrowser.this.media_browser_load_option) {
				VideoBrowser.this.mDh.openDatabaseForWrite();
				mCursor = VideoBrowser.this.mDh.db.query("converted", null, "status=1", null, 
						null, null, null);				
				
				loadProgressDialog.setMessage(VideoBrowser.this
						.getString(R.string.video_browser_converted_load_converted));

				loadProgressDialog.setMax(mCursor.getCount());
			}
			loadProgressDialog.show();
		}

		private void getAllVideos(File _dir, List<IconifiedTextSelected> pDisplayEntries, boolean pReload){
			if (pReload){ //need to reload from sd card			
				// Empties the cache before rescanning so that the inserts made during the scan
				// replace the old rows instead of adding to them.
				dbvc.db.delete("video_cache", null, null);
				boolean nativeCheck = true;
				// A negative result turns off the native media-type probe, and the scan then
				// filters candidate files by size instead.
				if (VideoBrowser.this.loadNativeLib(false) < 0)
					nativeCheck = false;
				getVideosFromDirectoryRecur(_dir, pDisplayEntries, dbvc, 0, nativeCheck);
			}
			else {//read from db to increase performance
				dbvcCursor = dbvc.db.query("video_cache", null, null, null, null, null, null);
				if (dbvcCursor != null && dbvcCursor.moveToFirst()) {	
					do {
						String videoFilePath = dbvcCursor.getString(0);

						File lFile = new File(videoFilePath);

						// report the cached file's path
						lCheckedFolders++;
						lpp.progress = lCheckedFolders;
						lpp.filename = videoFilePath;

						publishProgress(lpp);

						// Rows for files that no longer exist are removed from the cache.
						if (!lFile.exists()) { // the file no longer exists
							int lRv = dbvc.db.delete("video_cache", "path=?", new String[] {videoFilePath});
							//db deletion failed
							if (lRv == -1) {
								Log.e("VideoBrowser", "delete obsolete DataHelperVideoCache record failed");
							}
						} else {
							Drawable videoIcon = null;
							int l_iconType = 2;
							
							if (number_of_icons < 10) {
								videoIcon = IconUtilsStatic.getIconDrawableForVideo(
										mContext, lFile.getAbsolutePath());
								number_of_icons++;
								l_iconType = 22;
							}							
							
							// Adds the file to the file list
							pDisplayEntries.add(new IconifiedTextSelected(lFile.getPath(), videoIcon,
									false, true, l_iconType, 1, -1, lFile.length()));
							mSelected.add(false);
						}
					} while (dbvcCursor.moveToNext());
				}
				else {	
					boolean nativeCheck = true;
					if (VideoBrowser.this.loadNativeLib(false) < 0)
						nativeCheck = false;				
					getVideosFromDirectoryRecur(_dir, pDisplayEntries, dbvc, 0, nativeCheck);
				}
			}			
				
			// The cache database is closed here after both the cached path and the scan path.
			if (dbvcCursor != null) dbvcCursor.close();
			if (dbvc != null) dbvc.close();
		}
	
		private void getVideosFromDirectoryRecur(File _dir, List<IconifiedTextSelected> pDisplayEntries, DataHelperVideoCache dbvc,
				int pLevel, boolean pNativeCheck) {

			// Directories up to level 10 below the start are scanned, and anything deeper is
			// skipped.
			if (10 < pLevel) {
				Log.i("VideoBrowser", "getVideosFromDirectoryRecur more than 10 levels");
				return;
			}
			// grab all the contents of the current directory in an array list
			File[] files = _dir.listFiles();
			if (files == null) return;
			// now loop through the current directory looking for suitable files
			for (File currentFile : files) {

				// Only top-level entries count toward progress, to match the maximum set in
				// onPreExecute.
				if (pLevel == 0) { // only top level reports progress
					lCheckedFolders++;
					lpp.progress = lCheckedFolders;
					lpp.filename = currentFile.getAbsolutePath();
					publishProgress(lpp);
				}
				if (currentFile.isDirectory()) { // if current file is a
													// directory
					getVideosFromDirectoryRecur(currentFile, pDisplayEntries, dbvc, pLevel + 1, pNativeCheck);
				} else { // then we have a file
					// check the file extension
					String l_filename = currentFile.getName();
					// An extension result of 3 needs a content check, 1 is accepted directly, and
					// anything else is skipped. With the probe, only media types 1 and 2 are kept.
					// Without it, files under 10000 bytes are dropped.
					if (3 == VideoBrowser.this.checkFileExt(l_filename)) {
						if (pNativeCheck) {
							Log.i("VideoBrowser", currentFile.getAbsolutePath());
							// naMIClose is called on both the reject path and the keep path, so
							// every naMIInit is paired with a close.
							naMIInit(currentFile.getAbsolutePath());
							int type = naMIGetMediaType();
							if (!((1 == type) || (2 == type))) {
								naMIClose();
								continue;
							}
							naMIClose();
						} else if (currentFile.length() < 10000) // skip files smaller than 10000 bytes
							continue;
					} else if (1 != VideoBrowser.this.checkFileExt(l_filename))
						continue;
					// Adds the file to the file list

					Drawable videoIcon = null;
					int l_iconType = 2;
					// The icon count is static, so thumbnails are fetched for at most 10 entries
					// in total. Those entries get icon type 22, and the rest get type 2 with no
					// drawable.
					if (number_of_icons < 10) {
						videoIcon = IconUtilsStatic.getIconDrawableForVideo(
								mContext, currentFile.getAbsolutePath());

						number_of_icons++; // only get thumbnails for the first
											// 10 icons
						l_iconType = 22;
					}
					pDisplayEntries.add(new IconifiedTextSelected(currentFile.getPath(), videoIcon,
							false, true, l_iconType, 1, -1, currentFile.length()));
					mSelected.add(false);
					
					// Recording the path lets the next load without a forced reload read from the
					// cache instead of walking the card.
					ContentValues cv = new ContentValues();
					cv.put("path", currentFile.getPath());
					
					try {
						long rv = dbvc.db.insert("video_cache", null, cv);			
						//db insertion failed
						if (-1L == rv) {
							Log.e("VideoBrowser", "insert DataHelperVideoCache record failed");
						}
					} catch (Exception e) {
						e.printStackTrace();
						Log.e("VideoBrowser", "getVideosFromDirectoryRecur: failed to insert to db ");
					}
				}

			} // end of for loop
		} // end of getVideosFromDirectoryRecur	
		
		@Override
		protected Void doInBackground(Void... params) {
			int lCnt = 0;
			
			if (VideoBrowser.this.media_browser_load_option == 0) {							
				if (loadRoot.isDirectory()) {
					number_of_icons = 0;
					currentDirectory = loadRoot;
					if (loadRoot.isDirectory()) { // if select entry is a directory
						// grab all the contents of the current directory in an array
						// list
						File[] files = loadRoot.listFiles();
						if (files == null)
							return null;
						// now loop through the current directory looking for suitable
						// files
						boolean nativeCheck = true;
						if (VideoBrowser.this.loadNativeLib(false) < 0) {
							nativeCheck = false;
						}
						for (File currentFile : files) {
							// Option 0 lists subdirectories as folder entries and does not descend
							// into them.
							if (currentFile.isDirectory()) {							
								tmpDisplayEntries.add(new IconifiedTextSelected(currentFile.getPath(),
										folderIcon, false, false, 0, -1, 1, -1));							
							} else { // then we have a file
								// check the file extension
								String l_filename = currentFile.getName();
								if (3 == VideoBrowser.this
										.checkFileExt(l_filename)) {
									if (nativeCheck) {
										naMIInit(currentFile.getAbsolutePath());
										int type = naMIGetMediaType();
										if (!((1 == type) || (2 == type))) {
											naMIClose();
											continue;
										}
										naMIClose();
									}
								} else if (1 != VideoBrowser.this
										.checkFileExt(l_filename))
									continue;
								// Adds the file to the file list

								Drawable videoIcon = null;
								int l_iconType = 2;
								
								//only get thumbnails for the first 10 icons
								if (number_of_icons < 10) {
									videoIcon = IconUtilsStatic.getIconDrawableForVideo(
											mContext, l_filename);
									number_of_icons++; 
									l_iconType = 22;									
								}

								tmpDisplayEntries.add(new IconifiedTextSelected(currentFile.getPath(),
										videoIcon, false, true, l_iconType, 1, -1, currentFile.length()));

							}

							lCnt++;

							// report the file's path
							lpp.progress = lCnt;
							lpp.filename = currentFile.getAbsolutePath();

							publishProgress(lpp);
						}
					}
				}											
			}
			else if (1 == VideoBrowser.this.media_browser_load_option) {							
				getAllVideos(loadRoot, tmpDisplayEntries, VideoBrowser.this.media_browser_force_reload);								
			} else if (2 == VideoBrowser.this.media_browser_load_option) {					

				if (mCursor.moveToFirst()) {
					number_of_icons = 0;
					lCnt = 0;
					do {										
						// Column 4 is read as the converted path, 0 as the id, 3 as the original
						// size and 6 as the converted size.
						String convertedName = mCursor.getString(4);
						int lId = mCursor.getInt(0);

						File lFile = new File(convertedName);
						// Setting status to -1 removes the row from the status=1 query used on
						// later loads.
						if (!lFile.exists()) {
							ContentValues cv = new ContentValues();
							cv.put("status", -1);
							 int lRv = VideoBrowser.this.mDh.db.update("converted", cv, "id=" + mCursor.getInt(0), null);							
							//db update failed
							if (lRv == -1) {
								Log.e("VideoBrowser", "show history record cannot find file update status failed");
							}
						} else {
							int oriSize = mCursor.getInt(3);
							int convertedSize = mCursor.getInt(6);

							Drawable speedIcon = null;
							int lIconType = 2;						
							
							if (number_of_icons < 10) {
								speedIcon = IconUtilsStatic.getIconDrawableForVideo(
										mContext, convertedName);						
								number_of_icons++;															
								lIconType = 22;
							}

							tmpDisplayEntries.add(new IconifiedTextSelected(convertedName, 
									speedIcon, false, true, lId, lIconType, 2, -1, oriSize,
									convertedSize));											
						}
						// Missing files still advance progress, so the count can reach the
						// cursor-count maximum.
						lCnt++;

						// report the converted file's path
						lpp.progress = lCnt;
						lpp.filename = convertedName;

						publishProgress(lpp);
					} while (mCursor.moveToNext());
				}

			}							
			return null;
		}

		@Override
		protected void onProgressUpdate(LoadProgressPacket... progress) {
			try {
				// lpp is a single reused object, so by the time this runs on the UI thread it may
				// already hold a later count and filename than the one published.
				LoadProgressPacket pp = progress[0];
				loadProgressDialog.setProgress(pp.progress);
				loadProgressDialog
						.setMessage(VideoBrowser.this
								.getString(R.string.video_browser_converted_load_list_in_progress)
								+ "\n\n" + pp.filename);
			} catch (Exception e) {
				Log.e("VideoBrowser", "load media progress update error");
			}
		}		
		
		@Override
		protected void onPostExecute(Void result) {
			// mSelected is rebuilt in step with displayEntries, one false per entry, which
			// discards any flags added during the background scan.
			displayEntries.clear();
			mSelected.clear();
			int size = tmpDisplayEntries.size();
			for (int i = 0; i < size; i++) {
				displayEntries.add(tmpDisplayEntries.get(i));
				mSelected.add(false);
			}

			// Closes the database that onPreExecute opened for option 2.
			if (2 == VideoBrowser.this.media_browser_load_option) {				
				if (VideoBrowser.this.mDh != null) {
					VideoBrowser.this.mDh.close();
				}
			}

			VideoBrowser.this.refreshUI();
			try {
				loadProgressDialog.dismiss();				
			} catch (Exception e) {
				if (e != null && e.getMessage() != null) {
					Log.e("VideoBrowser", e.getMessage());
				}
				if (e != null) {
					e.printStackTrace();
				}
			}	

			String lMsg;
			// Option 0 titles the screen with the directory path. The other options title it with
			// the entry count.
			if (VideoBrowser.this.media_browser_load_option == 0) {
				lMsg = currentDirectory.getAbsoluteFile().toString();
			}
			else {
				lMsg = VideoBrowser.this
						.getString(R.string.video_browser_title_part1)
						+ displayEntries.size()
						+ VideoBrowser.this
								.getString(R.string.video_browser_video);
			} 
			
			int pNumOfSelected = VideoBrowser.this
					.getNumOfEntriesSelected();
			VideoBrowser.this
			.setTitle(lMsg
					+ " - "
					+ pNumOfSelected
					+ VideoBrowser.this
							.getString(R.string.video_browser_part3));

			// A forced reload applies to this load only. The flag is cleared and the action bar
			// spinner is stopped.
			if (VideoBrowser.this.media_browser_force_reload) {
				VideoBrowser.this.media_browser_force_reload = false;
				try {
					VideoBrowser.this.loaderItem.setLoading(false);				
				} catch (Exception e) {
					if (e != null && e.getMessage() != null) {
						Log.e("VideoBrowser", e.getMessage());
					}
					if (e != null) {
						e.printStackTrace();
					}
				}
			}
			
		}
	}

}
