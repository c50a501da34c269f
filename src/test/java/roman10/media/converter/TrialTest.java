/*
 * Drives ConvertOptions in an app that is not pro, with a trial value set through Screen.trial.
 * The first test reaches ConvertOptions from VideoBrowser and checks that, during the trial, every
 * pro choice stays chosen and only one of them brings a toast. The second test builds
 * ConvertOptions straight from an intent and ends the trial. There, each pro choice opens an
 * upgrade dialog, and a negative answer sets the spinner back to its earlier row. A positive
 * answer opens the market page.
 */
package roman10.media.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Spinner;

import java.io.File;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** The app is not pro: ConvertOptions' pro options during and after the trial, and the ads. */
@RunWith(RobolectricTestRunner.class)
public class TrialTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Chooses row of the spinner id and returns the row it then shows. */
	private static int pick(ConvertOptions c, int id, int row) {
		Spinner s = (Spinner) c.findViewById(id);
		// The two-argument form: Robolectric's one-argument setSelection calls the listener twice.
		s.setSelection(row, false);
		// Runs the main looper's posted work, so the item-selected listener has finished before
		// the position is read.
		shadowOf(Looper.getMainLooper()).idle();
		// This is the row after the listener ran, which is the previous row when the choice was
		// refused.
		return s.getSelectedItemPosition();
	}

	private static boolean adShown(ViewGroup ad) {
		// The AdView stub adds a child only in loadAd, so a child count above zero means an ad was
		// requested.
		return ad.getChildCount() > 0;
	}

	@Test
	public void duringTheTrialProOptionsCanBeChosen() throws Exception {
		Screen.clip(tmp.getRoot(), "a.mp4", "a.mp4");
		VideoBrowser a = Screen.open(tmp.getRoot()).get();
		assertTrue(adShown((ViewGroup) a.findViewById(R.id.video_browser_adView)));
		// Checks the first row so that the convert button has a file to pass on.
		Screen.row(a, 0).mCheckbox.performClick();
		Screen.button(a, R.id.video_browser_btn3);
		ConvertOptions c = Screen.next(a, ConvertOptions.class);
		assertTrue(adShown((ViewGroup) c.findViewById(R.id.convert_options_adView)));
		// The trial value here is 3600000, one hour counted in milliseconds, and every pick below
		// keeps its row.
		Screen.trial(3600000, 0);

		assertEquals(1, pick(c, R.id.convert_options_profile_spinner, 1));
		assertTrue(Screen.shown(c.findViewById(R.id.convert_options_target_size)));
		assertEquals(2, pick(c, R.id.convert_options_container_format_spinner, 2));
		assertEquals(7, pick(c, R.id.convert_options_framerate_spinner, 7));
		assertTrue(Screen.shown(c.findViewById(R.id.convert_options_framerate_specify)));
		assertEquals(8, pick(c, R.id.convert_options_resolution_spinner, 8));
		// No toast has appeared up to row 8 of the resolution spinner.
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals(4, pick(c, R.id.convert_options_ab_spinner, 4));
		// Row 4 of the ab spinner is the choice that brings the trial toast.
		assertEquals(c.getString(R.string.convert_dialog_trial_msg), ShadowToast.getTextOfLatestToast());
		assertEquals(2, pick(c, R.id.convert_options_profile_spinner, 2));
		assertEquals(4, pick(c, R.id.convert_options_profile_spinner, 4));

		c.findViewById(R.id.convert_options_start_time_edit).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
		ShadowDialog.getLatestDialog().dismiss();
		c.findViewById(R.id.convert_options_convert_duration_edit).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
		// The toast shown for the ab spinner is the only one in this test, so neither time picker
		// raised another.
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void afterTheTrialProOptionsAreRefusedAndTheChoiceGoesBack() throws Exception {
		File clip = Screen.clip(tmp.getRoot(), "a.mp4", "a.mp4");
		Host.start(tmp.getRoot());
		ArrayList<String> files = new ArrayList<>();
		files.add(clip.getPath());
		// The file list travels under the CONVERT_FILE_LIST extra, so the browser is not needed to
		// open ConvertOptions.
		Intent open = new Intent(Host.app(), ConvertOptions.class).putStringArrayListExtra("CONVERT_FILE_LIST", files);
		ConvertOptions c = Robolectric.buildActivity(ConvertOptions.class, open).setup().get();
		// The first argument is 4L*24*3600000, four days counted in milliseconds, and with it
		// every pro choice below is refused.
		Screen.trial(4L * 24 * 3600000, 0);
		String upgrade = c.getString(R.string.convert_dialog_ask_upgrade_msg);

		// Each entry holds a spinner id, the row picked and the row expected afterwards. The
		// resolution spinner falls back to row 1, while the others fall back to row 0.
		int[][] refused = {
				{R.id.convert_options_profile_spinner, 1, 0}, {R.id.convert_options_profile_spinner, 2, 0},
				{R.id.convert_options_profile_spinner, 4, 0}, {R.id.convert_options_container_format_spinner, 2, 0},
				{R.id.convert_options_framerate_spinner, 7, 0}, {R.id.convert_options_resolution_spinner, 8, 1},
				{R.id.convert_options_ab_spinner, 4, 0}};
		for (int[] r : refused) {
			assertEquals(r[2], pick(c, r[0], r[1]));
			assertEquals(upgrade, shadowOf(Screen.dialog()).getMessage().toString());
			// The negative answer dismisses the upgrade dialog before the next pick.
			Screen.answer(AlertDialog.BUTTON_NEGATIVE);
		}
		// Profile row 3 and container row 1 are accepted without a dialog, since the count check
		// below still matches one dialog per refused entry.
		assertEquals(3, pick(c, R.id.convert_options_profile_spinner, 3));
		assertEquals(1, pick(c, R.id.convert_options_container_format_spinner, 1));
		assertEquals(ShadowDialog.getShownDialogs().size(), refused.length);
		assertTrue(adShown((ViewGroup) c.findViewById(R.id.convert_options_adView)));

		c.findViewById(R.id.convert_options_start_time_edit).performClick();
		// Both time fields ask for the upgrade, which adds two dialogs to the count.
		c.findViewById(R.id.convert_options_convert_duration_edit).performClick();
		assertEquals(upgrade, shadowOf(Screen.dialog()).getMessage().toString());
		assertEquals(refused.length + 2, ShadowDialog.getShownDialogs().size());
		Screen.answer(AlertDialog.BUTTON_POSITIVE);
		shadowOf(Looper.getMainLooper()).idle();
		// The positive answer starts a market view for the roman10.media.amckey package.
		assertEquals("market://details?id=roman10.media.amckey", shadowOf(c).getNextStartedActivity().getDataString());
		// No toast is shown at any point once the trial has ended.
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
