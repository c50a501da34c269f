/*
 * Robolectric tests of VideoBrowser's list screens, run over a temporary folder that each test
 * fills through Screen.clip. A test opens the screen on that folder and drives it through Screen's
 * taps, buttons and bar entries. Each step that reloads the list is wrapped in Screen.reload, and
 * the test then checks the bar title and the names Screen.names reads off the list. The converted
 * list is fed by rows that converted() writes straight into the app's database, and status() reads
 * one of those rows back.
 */
package roman10.media.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import java.io.File;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import roman10.amc.builddependent.CPUUtils;
import roman10.database.DataHelper;
import roman10.iconifiedtextselectedlist.IconifiedTextSelected;

/** The Browse, Media list and Converted lists of VideoBrowser. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
	/**
	 * JUnit gives each test a fresh root folder and deletes it afterwards, so files never carry
	 * over from one test to the next.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Runs after every test, a failing one included, so the next test starts from Screen.fresh.
	 */
	@After
	public void fresh() throws Exception {
		Screen.fresh();
	}

	@Test
	public void browseEntersFoldersGoesUpAndOpensTheFolderOfAnIntent() throws Exception {
		File root = tmp.getRoot();
		File sub = new File(root, "sub");
		sub.mkdir();
		Screen.clip(sub, "b.avi", "in.avi");
		Screen.clip(root, "a.mp4", "a.mp4");
		Screen.clip(root, "a.mp4", "v.3gp");
		Screen.clip(root, "a.mp4", "UP.MP4");
		Screen.clip(root, "c.mp3", "s.3gp");
		Screen.clip(root, "c.mp3", "c.mp3");
		new File(root, "notes.txt").createNewFile();
		ActivityController<VideoBrowser> c = Screen.open(root);
		final VideoBrowser a = c.get();
		// Only videos are listed: the s.3gp made from c.mp3, c.mp3 itself and notes.txt are left
		// out, while the v.3gp made from a.mp4 stays. The order ignores case and puts the folder
		// among the files: a, sub, UP, v.
		assertEquals("a.mp4 sub UP.MP4 v.3gp ", Screen.names(a));

		// Row 1 is the folder sub; entering it changes the bar title to its path.
		Screen.reload(a, () -> Screen.tap(a, 1));
		assertEquals(sub.getPath() + " - 0 selected", a.getBarTitle().toString());
		assertEquals("in.avi ", Screen.names(a));

		// Going to the converted list and back to Browse shows the folder that was open, not the
		// root.
		Screen.reload(a, () -> Screen.button(a, R.id.video_browser_btn4));
		Screen.reload(a, () -> Screen.button(a, R.id.video_browser_btn2));
		assertEquals("in.avi ", Screen.names(a));

		// In Browse, Home leads back to root here, unlike in the media list, where it closes the
		// screen.
		Screen.reload(a, () -> Screen.bar(a, "Home"));
		assertEquals(root.getPath() + " - 0 selected", a.getBarTitle().toString());
		assertEquals("a.mp4 sub UP.MP4 v.3gp ", Screen.names(a));

		// A new intent carrying a path extra reloads the running screen on that folder.
		Screen.reload(a, () -> c.newIntent(new Intent().putExtra(VideoBrowser.VIDEO_BROWSER_LOAD_PATH_STR, sub.getPath())));
		assertEquals("in.avi ", Screen.names(a));

		// a folder that is gone, as after its notice: an empty list, and the screen loads again
		Screen.reload(a, () -> c.newIntent(new Intent().putExtra(VideoBrowser.VIDEO_BROWSER_LOAD_PATH_STR, new File(root, "gone").getPath())));
		assertEquals("", Screen.names(a));
	}

	@Test
	public void mediaListFindsEveryVideoOnceAndRefreshRescans() throws Exception {
		// The media list searches below the root. It finds the videos in sub/deep, drops the
		// sound-only s.3gp and notes.txt, and counts 3 in the bar title.
		File root = tmp.getRoot();
		File deep = new File(root, "sub/deep");
		deep.mkdirs();
		Screen.clip(root, "a.mp4", "a.mp4");
		Screen.clip(deep, "b.avi", "b.avi");
		Screen.clip(deep, "c.mp3", "s.3gp");
		Screen.clip(deep, "a.mp4", "v.3gp");
		new File(deep, "notes.txt").createNewFile();
		final VideoBrowser a = Screen.open(root).get();
		Screen.fresh();

		Screen.reload(a, () -> Screen.button(a, R.id.video_browser_btn5));
		assertEquals("Media list: 3 videos - 0 selected", a.getBarTitle().toString());
		assertEquals("a.mp4 b.avi v.3gp ", Screen.names(a));

		// a second visit reads the cache: a file gone is dropped, a new one not yet seen
		new File(root, "a.mp4").delete();
		Screen.clip(root, "a.mp4", "new.mp4");
		// Leaving for Browse and coming back makes a second visit, which reads the cache instead
		// of scanning.
		Screen.reload(a, () -> Screen.button(a, R.id.video_browser_btn2));
		Screen.reload(a, () -> Screen.button(a, R.id.video_browser_btn5));
		assertEquals("b.avi v.3gp ", Screen.names(a));

		// Refresh scans again, so new.mp4 appears; it comes before b.avi, so this list is not in
		// name order.
		Screen.reload(a, () -> Screen.bar(a, "Refresh"));
		assertEquals("new.mp4 b.avi v.3gp ", Screen.names(a));
	}

	@Test
	public void mediaListStopsTenFoldersDownAndHomeThereCloses() throws Exception {
		// Each level adds one folder d holding level.mp4, so 11.mp4 lies eleven folders below
		// root. The media list counts 10 videos and leaves that one out.
		File root = tmp.getRoot();
		File dir = root;
		for (int level = 1; level <= 11; level++) {
			dir = new File(dir, "d");
			dir.mkdir();
			Screen.clip(dir, "a.mp4", level + ".mp4");
		}
		final VideoBrowser a = Screen.open(root).get();
		Screen.fresh();
		Screen.reload(a, () -> Screen.button(a, R.id.video_browser_btn5));
		assertEquals("Media list: 10 videos - 0 selected", a.getBarTitle().toString());
		assertFalse(Screen.names(a).contains("11.mp4"));
		// each load shows the thumbnails of its first ten videos
		Screen.reload(a, () -> Screen.bar(a, "Refresh"));
		assertNotNull(((IconifiedTextSelected) a.getListAdapter().getItem(9)).getIcon());

		// No reload here: in the media list, Home finishes the activity instead of loading a list.
		Screen.bar(a, "Home");
		assertTrue(a.isFinishing());
	}

	@Test
	public void withoutTheCodecBrowseKeepsEveryThreeGpAndTheMediaListDropsSmallOnes() throws Exception {
		File root = tmp.getRoot();
		Screen.clip(root, "a.mp4", "v.3gp");
		Screen.clip(root, "c.mp3", "s.3gp");
		Host.start(root);
		shadowOf(Host.app().getPackageManager()).deletePackage(CPUUtils.DEFAULTPKG);
		final VideoBrowser a = Robolectric.buildActivity(VideoBrowser.class).setup().get();
		Screen.loaded(a);
		assertEquals("s.3gp v.3gp ", Screen.names(a));
		Screen.fresh();
		Screen.reload(a, () -> Screen.button(a, R.id.video_browser_btn5));
		assertEquals("v.3gp ", Screen.names(a));
	}

	@Test
	public void convertedListsFinishedRowsWhoseFilesExist() throws Exception {
		File root = tmp.getRoot();
		File done = Screen.clip(root, "a.mp4", "done.mp4");
		File failed = Screen.clip(root, "b.avi", "failed.avi");
		final VideoBrowser a = Screen.open(root).get();
		converted(a, done, 1);
		converted(a, failed, 2);
		File gone = new File(root, "gone.mp4");
		converted(a, gone, 1);

		Screen.reload(a, () -> Screen.button(a, R.id.video_browser_btn4));
		assertEquals("Media list: 1 videos - 0 selected", a.getBarTitle().toString());
		assertEquals("done.mp4 ", Screen.names(a));
		// Visiting the list rewrites the missing file's row to status -1; status() would give 0 if
		// the row had been removed.
		assertEquals(-1, status(a, gone));
	}

	/** Records a conversion result in table converted, as VideoBrowserBgService does. */
	static void converted(Context c, File f, int status) {
		DataHelper dh = new DataHelper(c);
		dh.openDatabaseForWrite();
		// Ids continue from the highest one. On an empty table max(id) is null, which getInt reads
		// as 0, so the first row gets id 1.
		Cursor max = dh.db.rawQuery("select max(id) from converted", null);
		max.moveToFirst();
		ContentValues cv = new ContentValues();
		cv.put("id", max.getInt(0) + 1);
		max.close();
		cv.put("oriname", f.getPath() + ".orig");
		cv.put("orisize", 1000);
		// conname is f's path, the key status() finds the row by. consize is 0 when f doesn't
		// exist, as for gone.mp4.
		cv.put("conname", f.getPath());
		cv.put("consize", f.length());
		cv.put("status", status);
		dh.db.insert("converted", null, cv);
		dh.close();
	}

	/** The status of f's row in table converted. */
	static int status(Context c, File f) {
		DataHelper dh = new DataHelper(c);
		dh.openDatabaseForRead();
		Cursor row = dh.db.query("converted", new String[] {"status"}, "conname=?", new String[] {f.getPath()}, null, null, null);
		// 0 means no row matched, a value no status written in these tests uses.
		int s = row.moveToFirst() ? row.getInt(0) : 0;
		row.close();
		dh.close();
		return s;
	}
}
