/*
 * Exercises VideoBrowser's menus through Screen's helpers and Robolectric's shadows. The tab menu
 * is the latest PopupWindow. Its content has a category grid as child 0 and an item grid as child
 * 1, and clicking a category refills the item grid. The More drop-down is a popup with one
 * clickable TextView per entry. Each Help entry is checked through the intent it starts, which is
 * read from the activity's queue of started activities. Feedback's failure diagnosis reads
 * converter output written to the log folder and is driven as its own activity.
 */
package roman10.media.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import roman10.utils.FileUtilsStatic;

/** The tab menu, the More drop-down, the Help items and the licence. */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The tab menu and the More drop-down are both popups, so the latest one is whichever was
	 * opened last.
	 */
	private static PopupWindow popup() {
		return shadowOf(Host.app()).getLatestPopupWindow();
	}

	/** The titles that grid child i of the tab menu shows. */
	private static String grid(int i) {
		// The content view holds two grids: child 0 for the categories and child 1 for the items
		// of the selected category.
		GridView g = (GridView) ((ViewGroup) popup().getContentView()).getChildAt(i);
		StringBuilder s = new StringBuilder();
		for (int k = 0; k < g.getAdapter().getCount(); k++) {
			s.append(g.getAdapter().getItem(k)).append('|');
		}
		return s.toString();
	}

	private static void key(Activity a, int code) {
		a.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
	}

	private static Intent started(Activity a) {
		// Each call takes the next intent off the queue, so consecutive calls return successive
		// starts, or null once the queue is empty.
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void menuKeyListItemAndBackToggleTheTabMenu() throws Exception {
		VideoBrowser a = Screen.open(tmp.getRoot()).get();

		key(a, KeyEvent.KEYCODE_MENU);
		assertTrue(popup().isShowing());
		assertEquals("Manage|Settings|Help|FFmpeg|", grid(0));
		assertEquals("Move|Delete|Share|", grid(1));
		((GridView) ((ViewGroup) popup().getContentView()).getChildAt(0)).performItemClick(null, 2, 2);
		assertEquals("Rate|Feedback|Share App|Get Pro|", grid(1));
		// The menu key closes the popup it opened, so it acts as a toggle.
		key(a, KeyEvent.KEYCODE_MENU);
		assertFalse(popup().isShowing());

		Screen.bar(a, "Menu");
		assertTrue(popup().isShowing());
		Screen.bar(a, "Menu");
		assertFalse(popup().isShowing());

		Screen.bar(a, "Menu");
		// Back closes an open tab menu and leaves the activity running.
		key(a, KeyEvent.KEYCODE_BACK);
		assertFalse(popup().isShowing());
		assertFalse(a.isFinishing());
	}

	@Test
	public void moreShowsSelectAllAndSort() throws Exception {
		File root = tmp.getRoot();
		Screen.clip(root, "a.mp4", "a.mp4");
		Screen.clip(root, "b.avi", "b.avi");
		VideoBrowser a = Screen.open(root).get();

		Screen.bar(a, "More");
		ViewGroup items = (ViewGroup) popup().getContentView();
		assertEquals("Select All", ((TextView) items.getChildAt(0)).getText().toString());
		assertEquals("Sort", ((TextView) items.getChildAt(1)).getText().toString());
		items.getChildAt(0).performClick();
		// Choosing an entry closes the drop-down.
		assertFalse(popup().isShowing());
		// With two clips selected, the title ends in " - 2".
		assertTrue(a.getBarTitle().toString().endsWith(" - 2"));

		Screen.bar(a, "More");
		items = (ViewGroup) popup().getContentView();
		// Once everything is selected, entry 0 flips to its opposite label.
		assertEquals("Unselect All", ((TextView) items.getChildAt(0)).getText().toString());
		items.getChildAt(1).performClick();
		// Sort opens a list dialog whose entry 1 is the descending name order.
		assertEquals("Name Z to A", shadowOf(Screen.dialog()).getItems()[1].toString());
	}

	@Test
	public void helpRateShareAndGetProOpenTheirPages() throws Exception {
		VideoBrowser a = Screen.open(tmp.getRoot()).get();

		Screen.menu(a, 2, 0);
		Intent rate = started(a);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=roman10.media.converter", rate.getDataString());
		// Choosing a menu item also hides the tab menu.
		assertFalse(popup().isShowing());

		Screen.menu(a, 2, 2);
		Intent chooser = started(a);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The share text is wrapped in a chooser, so the real intent sits in EXTRA_INTENT.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", share.getType());
		assertEquals(a.getString(R.string.video_browser_share_app_content), share.getStringExtra(Intent.EXTRA_TEXT));

		Screen.menu(a, 2, 3);
		assertEquals("market://details?id=roman10.media.amckey", started(a).getDataString());
	}

	@Test
	public void feedbackMailsAndTheFailureDiagnosis() throws Exception {
		VideoBrowser a = Screen.open(tmp.getRoot()).get();
		// The line written is converter-style output to the file the diagnosis reads. The file is
		// written after Screen.open, so the app has already started.
		Files.write(new File(FileUtilsStatic.DEFAULT_LOG_DEST_DIR + "out1").toPath(),
				"Unknown encoder 'libfoo'\n".getBytes());

		Screen.menu(a, 2, 1);
		// Feedback opens a list dialog: entry 0 is a feature request, 1 a bug report and 2 the
		// failure diagnosis.
		Screen.choose(0);
		Intent feature = started(a);
		assertEquals(Intent.ACTION_SEND, feature.getAction());
		assertTrue(feature.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("Request a Feature"));
		Screen.menu(a, 2, 1);
		Screen.choose(1);
		Intent bug = started(a);
		assertEquals(Intent.ACTION_SEND, bug.getAction());
		assertEquals(a.getString(R.string.video_browser_feedback_bug_content), bug.getStringExtra(Intent.EXTRA_TEXT));

		Screen.menu(a, 2, 1);
		Screen.choose(2);
		// Screen.next builds the diagnosis activity from the intent that VideoBrowser queued.
		FailureDiagnoseDialog d = Screen.next(a, FailureDiagnoseDialog.class);
		String text = ((TextView) d.findViewById(R.id.dialog_failure_diagnose_text)).getText().toString();
		assertTrue(text.startsWith(d.getString(R.string.video_browser_failure_diagnose_dialog_text)));
		// The text is the fixed intro followed by the logged output, so the unknown-encoder line
		// must appear in it.
		assertTrue(text.contains("Unknown encoder 'libfoo'"));
		Screen.button(d, R.id.dialog_failure_diagnose_confirm);
		Intent mail = started(d);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		// Confirm mails exactly the text shown and finishes the activity.
		assertEquals(text, mail.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(d.isFinishing());
	}

	@Test
	public void failureDiagnosisWithoutAnyOutputStillOpensAndCancelCloses() throws Exception {
		VideoBrowser a = Screen.open(tmp.getRoot()).get();
		// With the output file removed, the diagnosis text is only the intro, apart from
		// whitespace that trim drops.
		new File(FileUtilsStatic.DEFAULT_LOG_DEST_DIR + "out1").delete();

		Screen.menu(a, 2, 1);
		Screen.choose(2);
		FailureDiagnoseDialog d = Screen.next(a, FailureDiagnoseDialog.class);
		assertEquals(d.getString(R.string.video_browser_failure_diagnose_dialog_text),
				((TextView) d.findViewById(R.id.dialog_failure_diagnose_text)).getText().toString().trim());
		Screen.button(d, R.id.dialog_failure_diagnose_cancel);
		assertTrue(d.isFinishing());
		// Cancel finishes without queuing any activity.
		assertNull(started(d));
	}

	@Test
	public void licenceShowsTheLicenceInfo() throws Exception {
		VideoBrowser a = Screen.open(tmp.getRoot()).get();

		// The licence sits under category 3, the FFmpeg category, as item 1.
		Screen.menu(a, 3, 1);
		AlertDialog d = Screen.dialog();
		assertTrue(d.isShowing());
		assertEquals("License", shadowOf(d).getTitle().toString());
		assertEquals(a.getString(R.string.video_browser_displayinfo_license_msg), shadowOf(d).getMessage().toString());
		// Screen.answer also idles the main looper, so the dialog is dismissed before the check.
		Screen.answer(AlertDialog.BUTTON_POSITIVE);
		assertFalse(d.isShowing());
	}
}
