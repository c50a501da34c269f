/*
 * Exercises the per-row file menu of VideoBrowser (Screen.tap on a row, then Screen.choose with an
 * item index) and the Manage tab (Screen.menu with tab 0) on clips in a temporary folder. Each
 * test checks the started intents, the files on disk, toasts and the names listed. Steps that
 * change the listing run inside Screen.reload before names are compared. fresh runs Screen.fresh
 * after every test, and the rename test also calls it at its start.
 */
package roman10.media.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import java.io.File;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** The file menu of a row and the Manage tab of the menu. */
@RunWith(RobolectricTestRunner.class)
public class FileMenuTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void fileMenuViewsSharesRenamesAndDeletes() throws Exception {
		File root = tmp.getRoot();
		File clip = Screen.clip(root, "a.mp4", "a.mp4");
		Screen.clip(root, "b.avi", "b.avi");
		final VideoBrowser a = Screen.open(root).get();

		// File menu items used here: 1 views, 2 shares, 4 renames, 5 deletes.
		Screen.tap(a, 0);
		Screen.choose(1);
		Intent view = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("video/*", view.getType());
		assertEquals(Uri.fromFile(clip), view.getData());

		Screen.tap(a, 0);
		Screen.choose(2);
		// The share intent is carried inside EXTRA_INTENT of the started intent and holds the
		// file's Uri as EXTRA_STREAM.
		Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(clip), send.getParcelableExtra(Intent.EXTRA_STREAM));

		// A name that already exists gives a toast and leaves the rename dialog open. A name with
		// a slash into a missing folder fails, and only c.mp4 moves the file and the row.
		rename(a, 0, "b.avi");
		assertEquals("File already exist", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		rename(a, 0, "no/such.mp4");
		assertEquals("Rename failed!", ShadowToast.getTextOfLatestToast());
		rename(a, 0, "c.mp4");
		assertTrue(new File(root, "c.mp4").exists() && !clip.exists());
		assertEquals("c.mp4 b.avi ", Screen.names(a));

		// Delete asks first; the negative answer keeps the file, and the positive answer removes
		// it and its row.
		Screen.tap(a, 0);
		Screen.choose(5);
		Screen.answer(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(new File(root, "c.mp4").exists());
		Screen.tap(a, 0);
		Screen.choose(5);
		Screen.reload(a, () -> Screen.answer(AlertDialog.BUTTON_POSITIVE));
		assertFalse(new File(root, "c.mp4").exists());
		assertEquals("b.avi ", Screen.names(a));
	}

	@Test
	public void manageMovesSharesAndDeletesTheSelectedFiles() throws Exception {
		File root = tmp.getRoot();
		File dest = new File(root, "dest");
		dest.mkdir();
		Screen.clip(root, "a.mp4", "a.mp4");
		Screen.clip(root, "b.avi", "b.avi");
		final VideoBrowser a = Screen.open(root).get();

		Screen.more(a, 0);
		// Manage item 0 is move; it asks FolderBrowser for a folder with request code 1, and the
		// result is handed back by hand through Screen.result.
		Screen.menu(a, 0, 0);
		assertEquals(1, shadowOf(a).peekNextStartedActivityForResult().requestCode);
		Intent request = shadowOf(a).peekNextStartedActivityForResult().intent;
		final FolderBrowser fb = Screen.next(a, FolderBrowser.class);
		// FolderBrowser shows only folders, so root lists ".." and dest; tapping dest enters it,
		// and that empty folder lists just "..".
		Host.await(() -> Screen.names(fb).equals(".. dest "), 10000);
		Screen.tap(fb, 1);
		Host.await(() -> Screen.names(fb).equals(".. "), 10000);
		Screen.button(fb, R.id.dialog_folderbrowser_confirm);
		Screen.reload(a, () -> Screen.result(a, fb, request));
		// Both clips now sit in dest, so root lists only the folder.
		assertEquals("dest ", Screen.names(a));
		assertTrue(new File(dest, "a.mp4").exists() && new File(dest, "b.avi").exists());

		// Tapping the dest row enters it, so the Manage items act on the two moved clips.
		Screen.reload(a, () -> Screen.tap(a, 0));
		Screen.more(a, 0);
		// Manage item 2 shares every selected file at once as ACTION_SEND_MULTIPLE with one Uri
		// per file, two here.
		Screen.menu(a, 0, 2);
		Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
		ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		assertEquals(2, uris.size());

		// Manage item 1 deletes the selection after confirmation, which leaves dest empty.
		Screen.menu(a, 0, 1);
		Screen.reload(a, () -> Screen.answer(AlertDialog.BUTTON_POSITIVE));
		assertEquals("", Screen.names(a));
		assertEquals(0, dest.list().length);
	}

	@Test
	public void renameInMediaListAndConvertedMovesTheDatabaseRow() throws Exception {
		File root = tmp.getRoot();
		Screen.clip(root, "a.mp4", "a.mp4");
		File song = Screen.clip(root, "c.mp3", "song.mp3");
		final VideoBrowser a = Screen.open(root).get();
		Screen.fresh();
		// The rename is done in the list behind btn5, then btn2 and btn5 again make that list show
		// the new name r.mp4.
		Screen.reload(a, () -> Screen.button(a, R.id.video_browser_btn5));
		rename(a, 0, "r.mp4");
		Screen.reload(a, () -> Screen.button(a, R.id.video_browser_btn2));
		Screen.reload(a, () -> Screen.button(a, R.id.video_browser_btn5));
		assertEquals("r.mp4 ", Screen.names(a));

		// a converted audio file plays as audio
		BrowseTest.converted(a, song, 1);
		// btn4 lists song as a converted output, and its view intent uses the audio type.
		Screen.reload(a, () -> Screen.button(a, R.id.video_browser_btn4));
		Screen.tap(a, 0);
		Screen.choose(1);
		assertEquals("audio/*", shadowOf(a).getNextStartedActivity().getType());
		rename(a, 0, "tune.mp3");
		Screen.reload(a, () -> Screen.button(a, R.id.video_browser_btn4));
		assertEquals("tune.mp3 ", Screen.names(a));
	}

	@Test
	public void manageSaysSoWhenNoFileIsSelectedAndDeletesConvertedRows() throws Exception {
		File root = tmp.getRoot();
		new File(root, "sub").mkdir();
		File done = Screen.clip(root, "a.mp4", "done.mp4");
		final VideoBrowser a = Screen.open(root).get();
		// a selected folder does not count
		Screen.row(a, 1).mCheckbox.performClick();
		int[] says = {R.string.video_browser_displayinfo_move_msg, R.string.video_browser_displayinfo_delete_msg,
				R.string.video_browser_displayinfo_share_msg};
		// Items 0, 1 and 2 each show their own no-selection message, in the order move, delete,
		// share.
		for (int i = 0; i < 3; i++) {
			Screen.menu(a, 0, i);
			assertEquals(a.getString(says[i]), shadowOf(Screen.dialog()).getMessage());
		}

		// Deleting from the btn4 list removes both the file and its converted row, for which
		// BrowseTest.status then gives -1.
		BrowseTest.converted(a, done, 1);
		Screen.reload(a, () -> Screen.button(a, R.id.video_browser_btn4));
		Screen.row(a, 0).mCheckbox.performClick();
		Screen.menu(a, 0, 1);
		Screen.reload(a, () -> Screen.answer(AlertDialog.BUTTON_POSITIVE));
		assertFalse(done.exists());
		assertEquals(-1, BrowseTest.status(a, done));
		assertEquals("", Screen.names(a));
	}

	@After
	public void fresh() throws Exception {
		Screen.fresh();
	}

	/** Renames row i through its file menu. */
	private static void rename(VideoBrowser a, int i, String name) {
		// Item 4 opens the rename dialog; the name is typed and its first button presses save.
		Screen.tap(a, i);
		Screen.choose(4);
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.dialog_rename_name_edit)).setText(name);
		d.findViewById(R.id.dialog_rename_btn1).performClick();
	}
}
