package roman10.media.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import roman10.database.DataHelper;
import roman10.iconifiedtextselectedlist.IconifiedTextSelected;

/** The jobs media info, convert and cancel, as a user runs them from VideoBrowser. */
@RunWith(RobolectricTestRunner.class)
public class ConvertTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void mediaInfoShowsTheFileFacts() throws Exception {
		Screen.clip(tmp.getRoot(), "a.mp4", "a.mp4");
		VideoBrowser a = Screen.open(tmp.getRoot()).get();

		Screen.tap(a, 0);
		Screen.choose(3);

		assertEquals("h264 mp4 96x64 16 kb/s 15.00fps aac 44100Hz 32kb/s 1 00:00:02", mediaInfo());
	}

	@Test
	public void convertsTheSelectedFilesAndListsThem() throws Exception {
		File root = tmp.getRoot();
		Screen.clip(root, "a.mp4", "a.mp4");
		Screen.clip(root, "b.avi", "b.avi");
		ActivityController<VideoBrowser> c = Screen.open(root);
		VideoBrowser a = c.get();
		select(a, "a.mp4", "b.avi");

		ConvertOptions o = options(a);
		start(a, o);
		assertTrue(Screen.shown(VideoBrowser.progressBar) && Screen.shown(VideoBrowser.progressText3));
		awaitBatch();

		assertEquals(Arrays.asList("a.mp4>a0.mp4:1", "b.avi>b0.mp4:1"), converted(root));
		// Simple copies a.mp4's video whole: all 30 frames, not only those from the second keyframe
		assertTrue(probe(new File(root, "amc/a0.mp4")).matches("(?s)codec_name=h264\\|width=96[^\\n]*nb_frames=30\\n.*codec_name=aac.*format_name=mov,mp4.*"));
		assertTrue(probe(new File(root, "amc/b0.mp4")).matches("(?s)codec_name=mpeg4\\|width=96.*codec_name=aac.*format_name=mov,mp4.*"));
		assertEquals("2 files have been converted", title(1));
		assertNull(notices().getNotification(12));
		assertFalse(Screen.shown(VideoBrowser.progressBtn));

		// tapping the success notice lists the output folder
		Intent tapped = shadowOf(notices().getNotification(1).contentIntent).getSavedIntent();
		Screen.reload(a, () -> c.newIntent(tapped));
		assertEquals("a0.mp4 b0.mp4 ", Screen.names(a));
	}

	@Test
	public void cancelStopsThisFileOrAllOfThem() throws Exception {
		File root = tmp.getRoot();
		File clip = Screen.clip(root, "a.mp4", "m.mp4");
		ffmpeg(new File(root, "l1.mp4"), "-stream_loop", "60", "-i", clip.getPath(), "-c", "copy");
		Files.copy(new File(root, "l1.mp4").toPath(), new File(root, "l2.mp4").toPath());
		VideoBrowser a = Screen.open(root).get();
		select(a, "l1.mp4", "l2.mp4", "m.mp4");
		ConvertOptions o = options(a);
		// keep quality at 1920x1080 is slow enough to be stopped while ffmpeg runs
		spin(o, R.id.convert_options_profile_spinner, 2);
		spin(o, R.id.convert_options_resolution_spinner, 9);
		start(a, o);

		awaitRunning("l1.mp4");
		assertTrue(title(12).startsWith("Converting l1.mp4: "));
		Screen.button(a, R.id.video_browser_cancel_btn);
		assertEquals("Stop the conversion of this file, or of all files?", shadowOf(Screen.dialog()).getMessage().toString());
		Screen.answer(AlertDialog.BUTTON_NEUTRAL);
		awaitRunning("l2.mp4");
		assertEquals(1, VideoBrowser.minterrupted);

		Screen.button(a, R.id.video_browser_cancel_btn);
		Screen.answer(AlertDialog.BUTTON_NEGATIVE);
		Host.await(() -> ShadowToast.showedToast("All conversions cancelled!"), 5000);
		assertFalse(Screen.shown(VideoBrowser.progressBar) || Screen.shown(VideoBrowser.progressBtn));
		Host.await(() -> VideoBrowser.minterrupted == 2 && converted(root).size() == 2, 30000);
		awaitBatch();

		assertEquals(Arrays.asList("l1.mp4>l10.3gp:3", "l2.mp4>l20.3gp:3"), converted(root));
		assertEquals(0, VideoBrowser.msuccess);
		assertFalse(new File(root, "amc/m0.3gp").exists());
		assertEquals("2 file conversions have been cancelled", title(3));
	}

	@Test
	public void cancelEndsABatchWhoseProgressCannotBeWritten() throws Exception {
		File root = tmp.getRoot();
		Screen.clip(root, "a.mp4", "a.mp4");
		VideoBrowser a = Screen.open(root).get();
		// a file stands where the progress folder should be
		File log = new File(a.getFilesDir(), "log");
		for (File f : log.listFiles()) {
			f.delete();
		}
		log.delete();
		log.createNewFile();
		select(a, "a.mp4");
		start(a, options(a));
		Host.await(() -> VideoBrowserBgService.mRunFFmpeg, 20000);
		Screen.button(a, R.id.video_browser_cancel_btn);
		Screen.answer(AlertDialog.BUTTON_NEGATIVE);

		// the next batch runs once the folder can be made again
		log.delete();
		select(a, "a.mp4");
		start(a, options(a));
		awaitBatch();
		assertEquals(1, converted(root).size());
		assertTrue(converted(root).get(0).matches("a\\.mp4>a\\d\\.mp4:1"));
	}

	// ---- what a user does and sees, shared with ConvertRulesTest ----

	private static Intent request;

	/** Ticks the row checkboxes of the files named, where not ticked yet. */
	static void select(VideoBrowser a, String... names) {
		for (int i = 0; i < a.getListAdapter().getCount(); i++) {
			if (Arrays.asList(names).contains(new File(((IconifiedTextSelected) a.getListAdapter().getItem(i)).getText()).getName())
					&& !Screen.row(a, i).mCheckbox.isChecked()) {
				Screen.row(a, i).mCheckbox.performClick();
			}
		}
	}

	/** Presses Convert and opens the ConvertOptions screen that it asks for. */
	static ConvertOptions options(VideoBrowser a) {
		Screen.button(a, R.id.video_browser_btn3);
		request = shadowOf(a).peekNextStartedActivityForResult().intent;
		assertEquals(0, shadowOf(a).peekNextStartedActivityForResult().requestCode);
		return Screen.next(a, ConvertOptions.class);
	}

	static void spin(Activity o, int id, int row) {
		((Spinner) o.findViewById(id)).setSelection(row);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void type(Activity o, int id, String text) {
		((EditText) o.findViewById(id)).setText(text);
	}

	/** Sets a time with the picker that the time button opens. */
	static void time(Activity o, int button, int h, int m, int s) {
		Screen.button(o, button);
		Dialog d = ShadowDialog.getLatestDialog();
		int[] pickers = {R.id.picker_hour, R.id.picker_minute, R.id.picker_second};
		int[] values = {h, m, s};
		for (int i = 0; i < 3; i++) {
			((EditText) d.findViewById(pickers[i]).findViewById(R.id.time_value)).setText(String.valueOf(values[i]));
		}
		ViewGroup v = (ViewGroup) d.findViewById(R.id.picker_text).getParent();
		v.getChildAt(v.getChildCount() - 1).performClick();
	}

	/** Presses the options' convert button; true when the options were accepted and handed back. */
	static boolean accept(VideoBrowser a, ConvertOptions o) {
		Screen.button(o, R.id.convert_options_btn1);
		if (!o.isFinishing()) {
			return false;
		}
		Screen.result(a, o, request);
		return true;
	}

	/** Accepts the options and waits until the batch has started. */
	static void start(VideoBrowser a, ConvertOptions o) throws Exception {
		assertTrue(accept(a, o));
		Host.await(() -> Screen.shown(VideoBrowser.progressBtn), 20000);
	}

	static void awaitBatch() throws Exception {
		Host.await(() -> !Screen.shown(VideoBrowser.progressBtn) && !VideoBrowserBgService.mRunFFmpeg, 60000);
	}

	/** Waits until ffmpeg reports progress on the file name. */
	static void awaitRunning(String name) throws Exception {
		Host.await(() -> name.equals(VideoBrowser.progressText3.getText().toString())
				&& VideoBrowser.progressText1.getText().toString().matches("\\d+/\\d+.*"), 30000);
	}

	/** The media info dialog's values, in the order of the file menu's dialog. */
	static String mediaInfo() {
		Dialog d = ShadowDialog.getLatestDialog();
		StringBuilder s = new StringBuilder();
		for (int id : new int[] {R.id.media_info_video_codec_text, R.id.media_info_video_format_text,
				R.id.media_info_video_res_text, R.id.media_info_video_bitrate_text, R.id.media_info_video_fr_text,
				R.id.media_info_audio_codec_text, R.id.media_info_audio_sample_rate_text,
				R.id.media_info_audio_bitrate_text, R.id.media_info_audio_channels_text,
				R.id.media_info_file_length_text}) {
			s.append(((TextView) d.findViewById(id)).getText()).append(' ');
		}
		return s.toString().trim();
	}

	/** The rows of table converted for the inputs under root, as "input>output:status", by file name. */
	static List<String> converted(File root) {
		List<String> rows = new ArrayList<>();
		DataHelper dh = new DataHelper(Host.app());
		dh.openDatabaseForWrite();
		try (Cursor c = dh.db.rawQuery("select oriname, conname, status from converted order by id", null)) {
			while (c.moveToNext()) {
				// the app keeps its database path in a static, so the tests of a run share one file
				if (c.getString(0).startsWith(root.getPath() + "/"))
					rows.add(new File(c.getString(0)).getName() + ">" + new File(c.getString(1)).getName() + ":" + c.getInt(2));
			}
		} finally {
			dh.close();
		}
		return rows;
	}

	static ShadowNotificationManager notices() {
		return shadowOf((NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/** The title of the status-bar notice with id. */
	static String title(int id) {
		Notification n = notices().getNotification(id);
		return n == null ? null : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE));
	}

	/** ffprobe's streams and format of f. */
	static String probe(File f) throws Exception {
		return Screen.run("/usr/bin/ffprobe", "-v", "error", "-show_entries",
				"stream=codec_name,width,height,r_frame_rate,bit_rate,nb_frames:format=format_name,duration:format_tags=major_brand",
				"-of", "compact=p=0", f.getPath());
	}

	/** Makes out with Debian's ffmpeg. */
	static File ffmpeg(File out, String... args) throws Exception {
		List<String> cmd = new ArrayList<>(Arrays.asList("/usr/bin/ffmpeg", "-nostdin", "-v", "error", "-y"));
		cmd.addAll(Arrays.asList(args));
		cmd.add(out.getPath());
		Screen.run(cmd.toArray(new String[0]));
		return out;
	}

}
