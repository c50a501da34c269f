/*
 * Runs typed commands on the FFmpegInterface screen with the real ffmpeg binary under Robolectric.
 * Each test opens VideoBrowser on a temporary folder, reaches the screen through the tab menu with
 * open, enters a command with run, then polls the screen's static views until running or ended
 * holds. Outcomes are checked on those views, on toasts, with ffprobe on the output file, and in
 * the ffmpeghistory and converted tables read through status. VideoBrowserBgService.mRunFFmpeg is
 * a static shared by all tests, so noCommandLeft resets it after each one.
 */
package roman10.media.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;

import java.io.File;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import roman10.database.DataHelper;

/** The ffmpeg command screen, opened from VideoBrowser's tab menu (ffmpeg, first item). */
@RunWith(RobolectricTestRunner.class)
public class FFmpegInterfaceTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * whileABatchRunsTheFFmpegItemOnlyExplains sets the static run flag by hand, and while it
	 * stays true the ffmpeg menu item only shows a dialog, so a later test's open would fail.
	 */
	@After
	public void noCommandLeft() {
		VideoBrowserBgService.mRunFFmpeg = false;
	}

	private static String text(TextView v) {
		return v.getText().toString();
	}

	/** Types cmd and presses OK. */
	private static void run(String cmd) {
		FFmpegInterface.editCmd.setText(cmd);
		FFmpegInterface.btnOk.performClick();
	}

	/**
	 * The running state is read from the static views: the OK button shows the stop string, the
	 * command box is locked, and the progress bar, frame text and fourth progress text are
	 * visible. f is used only to look up the string resource.
	 */
	private static boolean running(FFmpegInterface f) {
		return text(FFmpegInterface.btnOk).equals(f.getString(R.string.button_stop)) && !FFmpegInterface.editCmd.isEnabled()
				&& Screen.shown(FFmpegInterface.progressBar) && Screen.shown(FFmpegInterface.progressText1)
				&& Screen.shown(FFmpegInterface.progressText4);
	}

	/**
	 * The idle state compares the button with the literal "OK", not with a resource, and also
	 * needs the edit box enabled and the bar and file-name text hidden.
	 */
	private static boolean ended() {
		return text(FFmpegInterface.btnOk).equals("OK") && FFmpegInterface.editCmd.isEnabled()
				&& !Screen.shown(FFmpegInterface.progressBar) && !Screen.shown(FFmpegInterface.progressText3);
	}

	/** Status of the newest row of table whose column col is value, or null. */
	private static Integer status(String table, String col, String value) {
		DataHelper dh = new DataHelper(Host.app());
		dh.openDatabaseForRead();
		try (Cursor c = dh.db.rawQuery("select status from " + table + " where " + col + " = ? order by id desc",
				new String[] {value})) {
			return c.moveToFirst() ? c.getInt(0) : null;
		} finally {
			dh.close();
		}
	}


	/**
	 * Tab 3, item 0 is the ffmpeg item. The started intent is checked before Screen.next builds
	 * the activity, and the statics self and ifSeen must point at the new, visible screen.
	 */
	private static FFmpegInterface open(VideoBrowser a) {
		Screen.menu(a, 3, 0);
		assertEquals(FFmpegInterface.class.getName(), shadowOf(a).peekNextStartedActivity().getComponent().getClassName());
		FFmpegInterface f = Screen.next(a, FFmpegInterface.class);
		assertSame(f, FFmpegInterface.self);
		assertTrue(FFmpegInterface.ifSeen);
		return f;
	}

	@Test
	public void typedCommandConvertsShowsProgressAndOutputAndIsRecorded() throws Exception {
		File root = tmp.getRoot();
		File in = Screen.clip(root, "a.mp4", "a.mp4");
		File out = new File(root, "out.mp4");
		String cmd = "ffmpeg -i " + in + " " + out;
		FFmpegInterface f = open(Screen.open(root).get());

		run(cmd);
		assertTrue(running(f));
		final boolean[] seen = new boolean[1];
		// A command can start and finish between two polls, so the one-slot array latches through
		// |= whether any poll saw the running state with frame text. The wait ends only once the
		// screen is idle again.
		Host.await(() -> (seen[0] |= running(f) && !text(FFmpegInterface.progressText1).isEmpty()) && ended(), 30000);

		assertTrue("the progress views showed the command's progress", seen[0]);
		// frames done out of the clip's 30, as last polled
		assertTrue(text(FFmpegInterface.progressText1).matches("[0-9]+/30\\([0-9.]+%\\)"));
		assertEquals("a.mp4", text(FFmpegInterface.progressText3));
		String output = text(FFmpegInterface.textOutput);
		assertTrue(output, output.contains("Input #0") && output.contains("Output #0") && output.contains(out.getPath()));
		assertTrue(Screen.run("/usr/bin/ffprobe", "-v", "error", "-show_entries", "stream=codec_type", out.getPath())
				.contains("codec_type=video"));
		// Success is stored twice: in ffmpeghistory keyed by the exact command text, and in
		// converted keyed by the output path.
		assertEquals(Integer.valueOf(DataHelper.ST_SUCCESS), status("ffmpeghistory", "command", cmd));
		assertEquals(Integer.valueOf(DataHelper.ST_SUCCESS), status("converted", "conname", out.getPath()));
	}

	/** A missing input is told on the screen while it is seen, else as a toast; the statics follow the screen. */
	@Test
	public void missingInputSaysSoWhereTheUserLooks() throws Exception {
		File root = tmp.getRoot();
		String cmd = "ffmpeg -i " + root + "/none.mp4 " + root + "/x.mp4";
		VideoBrowser a = Screen.open(root).get();
		FFmpegInterface f = open(a);

		run(cmd);
		Host.await(FFmpegInterfaceTest::ended, 10000);
		assertEquals("Input file not exist.", text(FFmpegInterface.textOutput));
		assertNull(status("ffmpeghistory", "command", cmd));

		// A second screen is built directly, and self must follow it to the new instance.
		f.finish();
		ActivityController<FFmpegInterface> c = Robolectric.buildActivity(FFmpegInterface.class,
				new Intent(a, FFmpegInterface.class)).setup();
		assertSame(c.get(), FFmpegInterface.self);
		run(cmd);
		// Pausing the screen clears ifSeen, so the same error arrives as a toast and the output
		// text stays empty.
		c.pause();
		assertFalse(FFmpegInterface.ifSeen);
		Host.await(FFmpegInterfaceTest::ended, 10000);
		assertTrue(ShadowToast.showedToast("Input file not exist."));
		assertEquals("", text(FFmpegInterface.textOutput));
		// Destroying the screen sets self back to null.
		c.stop().destroy();
		assertNull(FFmpegInterface.self);
	}

	@Test
	public void stopEndsALongCommand() throws Exception {
		File root = tmp.getRoot();
		File in = new File(root, "long.mp4");
		Screen.run("/usr/bin/ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=size=96x64:rate=15:duration=60",
				"-pix_fmt", "yuv420p", in.getPath());
		File out = new File(root, "cut.mp4");
		// realtime paces ffmpeg at the clip's speed: a minute unless stopped
		String cmd = "ffmpeg -i " + in + " -vf realtime " + out;
		FFmpegInterface f = open(Screen.open(root).get());
		long start = System.currentTimeMillis();

		run(cmd);
		// Stop is pressed only once the bar has moved, so the command is known to be mid-run.
		Host.await(() -> FFmpegInterface.progressBar.getProgress() > 0, 20000);
		assertTrue(running(f));
		FFmpegInterface.btnOk.performClick();
		Host.await(() -> ended() && !text(FFmpegInterface.textOutput).isEmpty(), 20000);

		// The realtime filter makes the full command take about 60 s, so ending under 30 s shows
		// the stop worked.
		assertTrue(System.currentTimeMillis() - start < 30000);
		assertEquals("All conversions cancelled!", ShadowToast.getTextOfLatestToast());
		assertEquals(Integer.valueOf(DataHelper.ST_CANCEL), status("ffmpeghistory", "command", cmd));
		// ffmpeg leaves a readable file with a video stream even when stopped, and the history row
		// records ST_CANCEL.
		assertTrue(Screen.run("/usr/bin/ffprobe", "-v", "error", "-show_entries", "stream=codec_type", out.getPath())
				.contains("codec_type=video"));
	}

	@Test
	public void whileABatchRunsTheFFmpegItemOnlyExplains() throws Exception {
		VideoBrowser a = Screen.open(tmp.getRoot()).get();
		VideoBrowserBgService.mRunFFmpeg = true; // as BatchFFmpegTask sets it while a batch runs

		Screen.menu(a, 3, 0);

		AlertDialog d = Screen.dialog();
		assertTrue(d.isShowing());
		assertEquals(a.getString(R.string.video_browser_displayinfo_ffmpeg_title), shadowOf(d).getTitle().toString());
		assertEquals(a.getString(R.string.video_browser_displayinfo_ffmpeg_msg), shadowOf(d).getMessage().toString());
		// No activity is started; the dialog replaces the screen.
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
