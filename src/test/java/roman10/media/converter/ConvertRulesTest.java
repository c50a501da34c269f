/*
 * Robolectric tests of the rules behind media info and the conversion profiles, each run end to
 * end through VideoBrowser and ConvertOptions with ConvertTest's helpers. A test builds its
 * inputs, often by running ffmpeg on a clip, selects them and sets the option spinners and fields.
 * It then either expects accept to refuse with a toast or dialog, or starts the batch and waits
 * for it. Results are checked in the converted entries, written as source>output:status, and in
 * the stream fields probe reads from each output file, matched by a regular expression.
 */
package roman10.media.converter;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static roman10.media.converter.ConvertTest.accept;
import static roman10.media.converter.ConvertTest.awaitBatch;
import static roman10.media.converter.ConvertTest.converted;
import static roman10.media.converter.ConvertTest.options;
import static roman10.media.converter.ConvertTest.probe;
import static roman10.media.converter.ConvertTest.select;
import static roman10.media.converter.ConvertTest.spin;
import static roman10.media.converter.ConvertTest.start;
import static roman10.media.converter.ConvertTest.time;
import static roman10.media.converter.ConvertTest.title;
import static roman10.media.converter.ConvertTest.type;

import android.app.AlertDialog;
import android.content.Intent;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import roman10.iconifiedtextselectedlist.IconifiedTextSelected;

/** The rules that media info and the conversion profiles rest on, with the mistakes they catch. */
@RunWith(RobolectricTestRunner.class)
public class ConvertRulesTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** An MP4 that holds only sound: listed, as .mp4 files are listed unchecked (sound-only .3gp, .mp3 are not). */
	private File soundOnly() throws Exception {
		// -c copy only remuxes, so c.mp4 holds the mp3 sound and no video stream.
		File c = Screen.clip(tmp.newFolder(), "c.mp3", "c.mp3");
		return ConvertTest.ffmpeg(new File(tmp.getRoot(), "c.mp4"), "-i", c.getPath(), "-c", "copy");
	}

	@Test
	public void mediaInfoSaysNAForWhatTheFileLacks() throws Exception {
		soundOnly();
		VideoBrowser a = Screen.open(tmp.getRoot()).get();

		Screen.tap(a, 0);
		Screen.choose(3);

		// The video fields read N/A, while the audio fields come from the mp3 stream, at 44100 Hz
		// and 31 kb/s, and the duration is 2 s.
		assertEquals("N/A mp4 N/A N/A N/A mp3 44100Hz 31kb/s 1 00:00:02", ConvertTest.mediaInfo());
	}

	@Test
	public void filesWithoutVideoOrUnder5KBAreSkipped() throws Exception {
		File root = tmp.getRoot();
		soundOnly();
		// 4000 zero bytes make a .mp4 under the 5 KB limit.
		Files.write(new File(root, "t.mp4").toPath(), new byte[4000]);
		VideoBrowser a = Screen.open(root).get();
		select(a, "c.mp4", "t.mp4");

		// accept returns true; the skips show as toasts afterwards, ending with "No file for
		// conversion", which the test waits up to 20 s for.
		assertTrue(accept(a, options(a)));
		Host.await(() -> ShadowToast.showedToast("No file for conversion"), 20000);

		assertTrue(ShadowToast.showedToast("Skipped Some files without video stream."));
		assertTrue(ShadowToast.showedToast("Skipped Some files less than 5 KB."));
		// Nothing was started, so the progress button stays hidden.
		assertFalse(Screen.shown(VideoBrowser.progressBtn));
	}

	@Test
	public void aFailedCommandIsTriedOnceMoreWithTheAlternative() throws Exception {
		File root = tmp.getRoot();
		File avi = Screen.clip(root, "b.avi", "a.avi");
		Screen.clip(root, "a.mp4", "a.mp4");
		// an AVI whose video codec nobody knows fails both commands
		Files.write(new File(root, "u.avi").toPath(), new String(Files.readAllBytes(avi.toPath()), ISO_8859_1).replace("FMP4", "QQQQ").getBytes(ISO_8859_1));
		VideoBrowser a = Screen.open(root).get();
		select(a, "a.avi", "a.mp4", "u.avi");

		start(a, options(a));
		awaitBatch();

		// a.avi and a.mp4 are both given a0.mp4: a.mp4's first command finds it there and fails,
		// the alternative overwrites it
		assertEquals(Arrays.asList("a.avi>a0.mp4:1", "a.mp4>a0.mp4:1", "u.avi>u0.mp4:2"), converted(root));
		// The output is h264, which shows the alternative command is the one that wrote a0.mp4.
		assertTrue(probe(new File(root, "amc/a0.mp4")).startsWith("codec_name=h264"));
		assertEquals(2, VideoBrowser.msuccess);
		assertEquals(1, VideoBrowser.mfailed);
		// Two files succeeded and one failed, and title 2 reports the failed count.
		assertEquals("1 file has failed", title(2));
	}

	@Test
	public void targetSizeSplitsTheFileAfterAnInvalidSize() throws Exception {
		File root = tmp.getRoot();
		File clip = Screen.clip(root, "a.mp4", "a.mp4");
		// Matroska gives no stream bit rates: the floor is then 300 kb/s
		ConvertTest.ffmpeg(new File(root, "m.mkv"), "-i", clip.getPath(), "-c", "copy");
		VideoBrowser a = Screen.open(root).get();
		select(a, "a.mp4", "m.mkv");
		ConvertOptions o = options(a);
		// With profile 1 the target size field is used; container 1 gives .mp4 and frame rate 1
		// gives 10 fps, as the probe below checks.
		spin(o, R.id.convert_options_profile_spinner, 1);
		spin(o, R.id.convert_options_container_format_spinner, 1);
		spin(o, R.id.convert_options_framerate_spinner, 1);

		type(o, R.id.convert_options_target_size_edit, "ten");
		// Text that isn't a number is refused before anything starts.
		assertFalse(accept(a, o));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Invalid target size."));

		// 10 KB holds about a second of a.mp4 at the lowest bit rate: two parts, after asking
		type(o, R.id.convert_options_target_size_edit, "0.01");
		assertTrue(accept(a, o));
		// The split is asked about first: the test waits up to 20 s for the start-in-background
		// question and answers yes.
		Host.await(() -> Screen.dialog() != null && a.getString(R.string.video_browser_if_start_bg_msg)
				.equals(String.valueOf(shadowOf(Screen.dialog()).getMessage())), 20000);
		Screen.answer(AlertDialog.BUTTON_POSITIVE);
		Host.await(() -> Screen.shown(VideoBrowser.progressBtn), 20000);
		awaitBatch();

		// Each input, a.mp4 and m.mkv alike, is cut into two parts numbered from 0. Each part is
		// 1.0 s of mpeg4 at 480x360 and 10 fps.
		assertEquals(Arrays.asList("a.mp4>a0_segment_0.mp4:1", "a.mp4>a0_segment_1.mp4:1",
				"m.mkv>m0_segment_0.mp4:1", "m.mkv>m0_segment_1.mp4:1"), converted(root));
		for (String part : new String[] {"a0_segment_0.mp4", "a0_segment_1.mp4", "m0_segment_0.mp4", "m0_segment_1.mp4"}) {
			assertTrue(probe(new File(root, "amc/" + part)).matches("(?s)codec_name=mpeg4\\|width=480\\|height=360\\|r_frame_rate=10/1.*format_name=mov,mp4[^|]*\\|duration=1\\.0.*"));
		}
	}

	@Test
	public void keepQualityConvertsBetweenTheChosenTimesOnly() throws Exception {
		File root = tmp.getRoot();
		Screen.clip(root, "a.mp4", "a.mp4");
		VideoBrowser a = Screen.open(root).get();
		select(a, "a.mp4");
		ConvertOptions o = options(a);
		spin(o, R.id.convert_options_profile_spinner, 2);
		spin(o, R.id.convert_options_container_format_spinner, 2);

		// The duration field holds an end time: a start of 3 s after an end of 2 s is refused with
		// "Invalid Time".
		time(o, R.id.convert_options_convert_duration_edit, 0, 0, 2);
		time(o, R.id.convert_options_start_time_edit, 0, 0, 3);
		assertFalse(accept(a, o));
		assertEquals("Invalid Time", String.valueOf(shadowOf(Screen.dialog()).getTitle()));

		// Converting from 1 s to 2 s gives one AVI of 1.0 s.
		time(o, R.id.convert_options_start_time_edit, 0, 0, 1);
		start(a, o);
		awaitBatch();

		assertEquals(Collections.singletonList("a.mp4>a0.avi:1"), converted(root));
		assertTrue(probe(new File(root, "amc/a0.avi")).matches("(?s)codec_name=mpeg4\\|width=480\\|height=360.*format_name=avi\\|duration=1\\.0.*"));
	}

	@Test
	public void customUsesTheManualValuesInABrowsedFolder() throws Exception {
		File root = tmp.getRoot();
		Screen.clip(root, "a.mp4", "a.mp4");
		new File(root, "out").mkdir();
		VideoBrowser a = Screen.open(root).get();
		select(a, "a.mp4");
		ConvertOptions o = options(a);
		spin(o, R.id.convert_options_profile_spinner, 3);
		spin(o, R.id.convert_options_encoding_format_spinner, 0);

		// Folder choice 0 opens FolderBrowser. peek leaves its intent queued for Screen.next, and
		// the intent is kept to hand the result back.
		spin(o, R.id.convert_options_folder_spinner, 0);
		Intent browse = shadowOf(o).peekNextStartedActivity();
		FolderBrowser f = Screen.next(o, FolderBrowser.class);
		// Waits until the folder list shows out.
		Host.await(() -> row(f, "out") >= 0, 10000);
		Screen.tap(f, row(f, "out"));
		Screen.button(f, R.id.dialog_folderbrowser_confirm);
		Screen.result(o, f, browse);

		spin(o, R.id.convert_options_framerate_spinner, 7);
		type(o, R.id.convert_options_framerate_specify_edit, "75");
		spin(o, R.id.convert_options_resolution_spinner, 10);
		type(o, R.id.convert_options_resolution_width_edit, "176");
		type(o, R.id.convert_options_resolution_height_edit, "144");
		spin(o, R.id.convert_options_vb_spinner, 1);
		type(o, R.id.convert_options_vb_edit, "30");
		spin(o, R.id.convert_options_ab_spinner, 1);
		// 75 fps is refused with the frame-rate message.
		assertFalse(accept(a, o));
		assertEquals(o.getString(R.string.convert_dialog_fr_invalid_msg), ShadowToast.getTextOfLatestToast());
		// after a press that a later check refuses, the typed values are read again at the next
		type(o, R.id.convert_options_framerate_specify_edit, "12.5");
		time(o, R.id.convert_options_convert_duration_edit, 0, 0, 1);
		time(o, R.id.convert_options_start_time_edit, 0, 0, 2);
		assertFalse(accept(a, o));
		// The new rate passes, and the times are checked next: a start of 2 s after an end of 1 s
		// is refused.
		assertEquals("Invalid Time", String.valueOf(shadowOf(Screen.dialog()).getTitle()));
		time(o, R.id.convert_options_start_time_edit, 0, 0, 0);
		type(o, R.id.convert_options_resolution_width_edit, "64");
		type(o, R.id.convert_options_resolution_height_edit, "48");
		// The run uses the last values typed: 64x48 replaces 176x144, and 12.5 fps shows in the
		// probe as 25/2.
		start(a, o);
		awaitBatch();

		assertEquals(Collections.singletonList("a.mp4>a0.3gp:1"), converted(root));
		// ab choice 1 gives AAC at a bit rate from 20000 to 29999, and the file lands in out as a
		// 3GP.
		assertTrue(probe(new File(root, "out/a0.3gp")).matches("(?s)codec_name=h264\\|width=64\\|height=48\\|r_frame_rate=25/2.*codec_name=aac\\|[^\\n]*bit_rate=2\\d{4}\\|.*major_brand=3gp.*"));
	}

	@Test
	public void audioOnlyKeepsTheSoundOfFilesThatHaveIt() throws Exception {
		File root = tmp.getRoot();
		File clip = Screen.clip(root, "a.mp4", "a.mp4");
		// -stream_loop 3 plays a.mp4 four times and -an drops its sound, so v.mp4 has video only.
		ConvertTest.ffmpeg(new File(root, "v.mp4"), "-stream_loop", "3", "-i", clip.getPath(), "-an", "-c", "copy");
		VideoBrowser a = Screen.open(root).get();
		select(a, "a.mp4", "v.mp4");
		ConvertOptions o = options(a);
		spin(o, R.id.convert_options_profile_spinner, 4);
		spin(o, R.id.convert_options_ab_spinner, 2);

		start(a, o);
		awaitBatch();

		assertTrue(ShadowToast.showedToast("Skipped Some files without audio stream."));
		assertEquals(Collections.singletonList("a.mp4>a0.mp3:1"), converted(root));
		// Only a.mp4 gives an mp3, and ab choice 2 sets it to 64000 b/s.
		assertTrue(probe(new File(root, "amc/a0.mp3")).matches("(?s).*codec_name=mp3\\|[^\\n]*bit_rate=64000\\|.*format_name=mp3.*"));
	}

	@Test
	public void theEstimateCountsFromAStartTimeInsideTheFile() throws Exception {
		Screen.clip(tmp.getRoot(), "a.mp4", "a.mp4");
		VideoBrowser a = Screen.open(tmp.getRoot()).get();

		// a.mp4 has 30 frames in 2 s
		assertEquals(15, estimate(a, 1, 2));
		assertEquals(30, estimate(a, 5, 6));
		assertEquals(15, estimate(a, 1, 0));
	}

	/** Converts a.mp4 from start to end seconds (0: to the end) and returns the frames it expected. */
	private static int estimate(VideoBrowser a, int start, int end) throws Exception {
		select(a, "a.mp4");
		ConvertOptions o = options(a);
		time(o, R.id.convert_options_start_time_edit, 0, 0, start);
		if (end > 0) {
			time(o, R.id.convert_options_convert_duration_edit, 0, 0, end);
		}
		start(a, o);
		awaitBatch();
		// progressText1 shows a count over the expected total; the digits after the first slash
		// are that total.
		Matcher m = Pattern.compile("/(\\d+)").matcher(VideoBrowser.progressText1.getText());
		assertTrue(m.find());
		return Integer.parseInt(m.group(1));
	}

	/** The FolderBrowser row of the folder name, or -1. */
	private static int row(FolderBrowser f, String name) {
		// A null adapter, before the list loads, gives -1. Rows hold paths, so matching on a slash
		// and the name keeps out from matching a row ending in about.
		for (int i = 0; f.getListAdapter() != null && i < f.getListAdapter().getCount(); i++) {
			if (((IconifiedTextSelected) f.getListAdapter().getItem(i)).getText().endsWith("/" + name)) {
				return i;
			}
		}
		return -1;
	}
}
