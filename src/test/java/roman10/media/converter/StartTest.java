/*
 * Checks what VideoBrowser shows first when it is opened on a temporary folder that holds a
 * subfolder, two clips and a text file: the bar title with the folder path and selection count,
 * the list rows, the convert button's word and that btn5 is visible.
 */
package roman10.media.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import roman10.iconifiedtextselectedlist.IconifiedTextSelected;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void startShowsTheStorageFolder() throws Exception {
		File root = tmp.getRoot();
		new File(root, "sub").mkdir();
		Screen.clip(root, "a.mp4", "a.mp4");
		Screen.clip(root, "b.avi", "b.avi");
		// A file that is not a clip, which the row check below expects the list to leave out.
		new File(root, "notes.txt").createNewFile();

		VideoBrowser a = Screen.open(root).get();

		// The bar title is the folder path followed by the count of checked rows, zero because
		// nothing has been checked yet.
		assertEquals(root.getPath() + " - 0 selected", a.getBarTitle().toString());
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < a.getListAdapter().getCount(); i++) {
			// Each item's text is a path, and only its last segment is kept, so the check does not
			// depend on where the temporary root lies.
			rows.append(new File(((IconifiedTextSelected) a.getListAdapter().getItem(i)).getText()).getName()).append(' ');
		}
		// Both clips and the subfolder appear in this order, and notes.txt does not appear.
		assertEquals("a.mp4 b.avi sub ", rows.toString());
		assertEquals("Convert", ((Button) a.findViewById(R.id.video_browser_btn3)).getText().toString());
		assertTrue(Screen.shown(a.findViewById(R.id.video_browser_btn5)));
	}
}
