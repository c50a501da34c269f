/*
 * Tests selection and sorting in VideoBrowser's list. The checkbox, the file menu's Select or
 * Unselect entry and More's select-all toggle change the count in the title bar. A sort chosen in
 * More reorders the rows, moves the selection with its file, and is still applied after the screen
 * is destroyed and reopened.
 */
package roman10.media.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Selecting rows and sorting VideoBrowser's list. */
@RunWith(RobolectricTestRunner.class)
public class SelectionTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void checkboxFileMenuAndMoreMenuSelectAndTheTitleCounts() throws Exception {
		File root = tmp.getRoot();
		// The subfolder adds a row after the two clips, at index 2, so select-all can be seen to
		// mark a folder.
		new File(root, "sub").mkdir();
		Screen.clip(root, "a.mp4", "a.mp4");
		Screen.clip(root, "b.avi", "b.avi");
		VideoBrowser a = Screen.open(root).get();
		String path = root.getPath();

		Screen.row(a, 0).mCheckbox.performClick();
		assertEquals(path + " - 1", a.getBarTitle().toString());
		assertTrue(Screen.row(a, 0).mCheckbox.isChecked());

		// Tapping a row opens its file menu, whose entry 0 toggles that row between Select and
		// Unselect.
		Screen.tap(a, 1);
		assertEquals("Select", Screen.dialog().getListView().getAdapter().getItem(0).toString());
		Screen.choose(0);
		assertEquals(path + " - 2", a.getBarTitle().toString());
		Screen.tap(a, 1);
		assertEquals("Unselect", Screen.dialog().getListView().getAdapter().getItem(0).toString());
		Screen.choose(0);
		assertEquals(path + " - 1", a.getBarTitle().toString());

		// select all marks the folder too, but the title counts files only
		Screen.more(a, 0);
		assertEquals(path + " - 2", a.getBarTitle().toString());
		assertTrue(Screen.row(a, 2).mCheckbox.isChecked());
		Screen.more(a, 0);
		assertEquals(path + " - 0", a.getBarTitle().toString());
	}

	@Test
	public void sortOrderIsChosenInTheMoreMenuAndKept() throws Exception {
		File root = tmp.getRoot();
		Screen.clip(root, "a.mp4", "a.mp4");
		// With a capital B, the ascending order a.mp4 B.avi c.mp4 shows the sort ignores case,
		// since plain character order would put 'B' (66) before 'a' (97).
		Screen.clip(root, "b.avi", "B.avi");
		Screen.clip(root, "a.mp4", "c.mp4");
		ActivityController<VideoBrowser> c = Screen.open(root);
		assertEquals("a.mp4 B.avi c.mp4 ", Screen.names(c.get()));

		Screen.row(c.get(), 0).mCheckbox.performClick();
		Screen.more(c.get(), 1);
		// Entry 1 of the sort dialog is descending by name.
		Screen.choose(1);
		assertEquals("c.mp4 B.avi a.mp4 ", Screen.names(c.get()));
		// the selection stays with a.mp4, now the last row
		assertEquals(Arrays.asList(false, false, true), VideoBrowser.mSelected);

		c.pause().stop().destroy();
		c = Screen.open(root);
		// The descending order survives a destroy and reopen, so the chosen order is kept outside
		// the activity.
		assertEquals("c.mp4 B.avi a.mp4 ", Screen.names(c.get()));
		Screen.more(c.get(), 1);
		Screen.choose(0);
		assertEquals("a.mp4 B.avi c.mp4 ", Screen.names(c.get()));
	}
}
