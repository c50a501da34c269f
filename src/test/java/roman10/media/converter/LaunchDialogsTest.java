/*
 * Tests the dialogs VideoBrowser shows at launch by relaunching against the same temporary folder.
 * Each launch's state comes from two setters: AppRater's counters are written into its shared
 * preferences ("launch_count", "date_firstlaunch"), and Screen.trial sets the trial start and
 * check count. ShadowDialog keeps every dialog ever shown. Asserting that an earlier dialog is
 * still the last one with its title therefore proves that a launch showed no new one.
 */
package roman10.media.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


/** What the main screen shows at a launch: the tutorial, the rate question and the trial dialog. */
@RunWith(RobolectricTestRunner.class)
public class LaunchDialogsTest {
	/**
	 * One day in milliseconds: 24 × 3,600,000 = 86,400,000.
	 */
	private static final long DAY = 24L * 3600000;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The newest dialog shown so far with title, or null. */
	private static AlertDialog titled(String title) {
		AlertDialog found = null;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// The loop keeps overwriting found, so the last matching entry in the shown list wins.
			if (d instanceof AlertDialog && title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
				found = (AlertDialog) d;
			}
		}
		return found;
	}

	private static int tutorials() {
		int n = 0;
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			// The tutorial is recognised by its custom view being an ImageView, not by a title.
			if (d instanceof AlertDialog && shadowOf((AlertDialog) d).getView() instanceof ImageView) {
				n++;
			}
		}
		return n;
	}

	private static void click(AlertDialog d, int which) {
		d.getButton(which).performClick();
		// The click listener's work is run from the main looper before the test asserts on it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ActivityController<VideoBrowser> last;

	/** Leaves the screen of the last launch, if any, and launches the app again. */
	private VideoBrowser launch() throws Exception {
		if (last != null) {
			// Pausing and stopping the previous screen makes the next build a separate launch
			// rather than a second window over a live one.
			last.pause().stop();
		}
		last = Screen.open(tmp.getRoot());
		return last.get();
	}

	/** Sets how many launches AppRater has counted and when the first was; no trial dialog is due. */
	private static void launches(long count, long firstAgo) {
		// A trial started one day ago with zero checks counted keeps the trial dialog from
		// interfering with AppRater's.
		Screen.trial(DAY, 0);
		Host.app().getSharedPreferences("roman10.dialogs.AppRater", Context.MODE_PRIVATE).edit()
				.putLong("launch_count", count).putLong("date_firstlaunch", System.currentTimeMillis() - firstAgo).commit();
	}

	@Test
	public void theTutorialShowsAtTheFirstLaunchOnly() throws Exception {
		launch();
		assertEquals(1, tutorials());
		launch();
		assertEquals(1, tutorials());
	}

	@Test
	public void afterEnoughLaunchesAppRaterAsksToRate() throws Exception {
		// Six launches with the first four days ago is enough to ask. The later test shows that
		// two days, or five launches, is not.
		launches(6, 4 * DAY);
		VideoBrowser a = launch();
		AlertDialog rate = titled("Rate");
		click(rate, AlertDialog.BUTTON_POSITIVE);
		Intent store = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=roman10.media.converter", store.getDataString());

		launches(20, 10 * DAY);
		launch();
		// Even twenty launches over ten days bring no new Rate dialog after the user chose to
		// rate.
		assertEquals(rate, titled("Rate"));
	}

	@Test
	public void laterAsksAgainOnlyAfterMoreLaunchesAndNeverStops() throws Exception {
		launches(6, 2 * DAY);
		launch();
		assertNull(titled("Rate"));
		launches(5, 4 * DAY);
		launch();
		assertNull(titled("Rate"));

		launches(6, 4 * DAY);
		launch();
		click(titled("Rate"), AlertDialog.BUTTON_NEUTRAL);
		AlertDialog later = titled("Rate");
		// Unchanged counters after Later bring no new dialog; the next block shows that resetting
		// them to 6 over 4 days does.
		launch();
		assertEquals(later, titled("Rate"));

		launches(6, 4 * DAY);
		launch();
		click(titled("Rate"), AlertDialog.BUTTON_NEGATIVE);
		AlertDialog never = titled("Rate");
		launches(20, 10 * DAY);
		launch();
		// After the negative button, twenty launches over ten days still show nothing new.
		assertEquals(never, titled("Rate"));
	}

	@Test
	public void theTrialDialogLeadsToTheKeyStorePage() throws Exception {
		// A trial started a day ago with four checks counted makes the trial dialog due.
		Screen.trial(DAY, 4);
		VideoBrowser a = launch();
		AlertDialog d = titled(a.getString(R.string.app_rater_trial_title));
		assertEquals(a.getString(R.string.app_rater_trial_msg), shadowOf(d).getMessage().toString());
		click(d, AlertDialog.BUTTON_POSITIVE);
		assertEquals("market://details?id=roman10.media.amckey", shadowOf(a).getNextStartedActivity().getDataString());

		Screen.trial(DAY, 0);
		launch();
		// Zero checks, or four checks with a start four days back, shows no new trial dialog.
		assertEquals(d, titled(a.getString(R.string.app_rater_trial_title)));
		Screen.trial(4 * DAY, 4);
		launch();
		assertEquals(d, titled(a.getString(R.string.app_rater_trial_title)));
	}
}
