/*
 * Checks the output-folder setting, made through SettingsConfig and SetOutputDirDialog, and
 * FolderBrowser's listing, navigation, context menu and results, using a temporary folder as
 * storage root by way of Screen.open or Host.start. The saved folder is read back with
 * SettingsStatic.getDefaultOutputDir, which these assertions expect to end in a slash.
 * FolderBrowser rows appear only after a while, so loaded polls until the names string matches, as
 * in ".. d1 d2 ", with a trailing space after each name.
 */
package roman10.media.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import roman10.settings.SetOutputDirDialog;
import roman10.settings.SettingsConfig;
import roman10.settings.SettingsStatic;

/** The output folder setting and FolderBrowser. */
@RunWith(RobolectricTestRunner.class)
public class FolderTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void settingsTabSetsAMissingOutputFolder() throws Exception {
		File root = tmp.getRoot();
		VideoBrowser a = Screen.open(root).get();
		Screen.menu(a, 1, 0);
		SettingsConfig s = Screen.next(a, SettingsConfig.class);
		// Before any change, the output folder defaults to amc under the storage root.
		assertEquals(root.getPath() + "/amc/", output(s).getSummary().toString());

		// Preference row 1 opens SetOutputDirDialog.
		Screen.tap(s, 1);
		SetOutputDirDialog d = Screen.next(s, SetOutputDirDialog.class);
		File out = new File(root, "out/new");
		// The path is two levels deep and missing; saving creates both levels.
		save(d, out.getPath());
		assertTrue(out.isDirectory());
		assertEquals("Output folder " + out.getPath() + " created and saved", ShadowToast.getTextOfLatestToast());
		// The summary shows the new folder only after pending main-thread work has run.
		Host.pump();
		assertEquals(out.getPath() + "/", output(s).getSummary().toString());
		assertEquals(out.getPath() + "/", SettingsStatic.getDefaultOutputDir(a));
	}

	@Test
	public void outputFolderSavesAnExistingFolderRefusesAPathUnderAFileAndFolderBrowserSetsIt() throws Exception {
		File root = tmp.getRoot();
		Host.start(root);
		File file = new File(root, "plain");
		file.createNewFile();
		// An existing folder is saved as given, with a slash added.
		save(Robolectric.buildActivity(SetOutputDirDialog.class).setup().get(), root.getPath());
		assertEquals(root.getPath() + "/", SettingsStatic.getDefaultOutputDir(Host.app()));
		// No folder can be made under a plain file, so the dialog toasts its failure and the saved
		// folder stays root.
		save(Robolectric.buildActivity(SetOutputDirDialog.class).setup().get(), file.getPath() + "/x");
		assertEquals(Host.app().getString(R.string.set_output_dir_dialog_toast_fail), ShadowToast.getTextOfLatestToast());
		assertEquals(root.getPath() + "/", SettingsStatic.getDefaultOutputDir(Host.app()));

		File d = new File(root, "d");
		d.mkdir();
		// The default button both saves d as the output folder and returns its path, without the
		// slash, as selectedfolder.
		FolderBrowser fb = folders(root, ".. d ");
		Screen.tap(fb, 1);
		loaded(fb, ".. ");
		Screen.button(fb, R.id.dialog_folderbrowser_default);
		assertEquals(d.getPath() + "/", SettingsStatic.getDefaultOutputDir(Host.app()));
		assertEquals(d.getPath(), shadowOf(fb).getResultIntent().getStringExtra("selectedfolder"));
	}

	@Test
	public void folderBrowserEntersGoesUpAndReturnsTheShownFolder() throws Exception {
		File root = tmp.getRoot();
		File d1 = new File(root, "d1");
		new File(d1, "inner").mkdirs();
		File d2 = new File(root, "d2");
		d2.mkdir();
		Screen.clip(root, "a.mp4", "a.mp4");
		final VideoBrowser a = Screen.open(root).get();
		Screen.row(a, 0).mCheckbox.performClick();
		Screen.menu(a, 0, 0);
		Intent request = shadowOf(a).peekNextStartedActivityForResult().intent;
		FolderBrowser fb = Screen.next(a, FolderBrowser.class);
		loaded(fb, ".. d1 d2 ");

		// Row 1 enters d1; row 0, "..", goes back up to root.
		Screen.tap(fb, 1);
		loaded(fb, ".. inner ");
		assertEquals("Current folder: " + d1.getPath(), shown(fb));
		Screen.tap(fb, 0);
		loaded(fb, ".. d1 d2 ");
		// Context item 1 on row 2 enters d2, which is empty and lists only "..".
		context(fb, 2, 1);
		loaded(fb, ".. ");
		// Item 2 on the ".." row leaves the screen open, and the folder confirmed afterwards is
		// still d2, where the clip is moved.
		context(fb, 0, 2);
		assertFalse(fb.isFinishing());

		Screen.button(fb, R.id.dialog_folderbrowser_confirm);
		assertEquals(Activity.RESULT_OK, shadowOf(fb).getResultCode());
		Screen.reload(a, () -> Screen.result(a, fb, request));
		assertTrue(new File(d2, "a.mp4").exists());
	}

	@Test
	public void folderBrowserContextSelectReturnsAWritableRowOrGoesUpAndCancelReturnsNothing() throws Exception {
		File root = tmp.getRoot();
		File d1 = new File(root, "d1");
		d1.mkdir();
		FolderBrowser fb = folders(root, ".. d1 ");
		// Select on the ".." row does not return; it toasts a hint and shows root's parent
		// instead.
		context(fb, 0, 0);
		assertEquals(Host.app().getString(R.string.video_browser_toast_click_select), ShadowToast.getTextOfLatestToast());
		assertEquals("Current folder: " + root.getParent(), shown(fb));
		assertFalse(fb.isFinishing());

		fb = folders(root, ".. d1 ");
		// d1 is removed after listing, so its row stays but select refuses it as not writable.
		// Once recreated, the same row is returned.
		d1.delete();
		context(fb, 1, 0);
		assertEquals(Host.app().getString(R.string.video_browser_toast_cannot_write), ShadowToast.getTextOfLatestToast());
		assertFalse(fb.isFinishing());
		d1.mkdir();
		context(fb, 1, 0);
		assertEquals(d1.getPath(), shadowOf(fb).getResultIntent().getStringExtra("selectedfolder"));

		fb = folders(root, ".. d1 ");
		// Cancel finishes with RESULT_CANCELED and no result intent.
		Screen.button(fb, R.id.dialog_folderbrowser_cancel);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(fb).getResultCode());
		assertNull(shadowOf(fb).getResultIntent());
	}

	private static String shown(FolderBrowser fb) {
		return ((TextView) fb.findViewById(R.id.dialog_folderbrowser_text)).getText().toString();
	}

	/** Long-presses row i and picks item (0 select, 1 enter, 2 back) of its context menu. */
	private static void context(FolderBrowser fb, int i, int item) {
		// getChildAt counts the row views drawn, so i must be a row that is on screen.
		fb.getListView().getChildAt(i).performLongClick();
		Screen.choose(item);
	}

	private static Preference output(SettingsConfig s) {
		// The output folder is the first preference of the first group on the settings screen.
		return ((PreferenceGroup) s.getPreferenceScreen().getPreference(0)).getPreference(0);
	}

	/**
	 * save asserts that the dialog finishes, even when it fails to save.
	 */
	private static void save(SetOutputDirDialog d, String path) {
		((EditText) d.findViewById(R.id.change_output_dir_dialog_edit)).setText(path);
		Screen.button(d, R.id.change_output_dir_dialog_ok_button);
		assertTrue(d.isFinishing());
	}

	/** A FolderBrowser on storage root, once it lists names. */
	private static FolderBrowser folders(File root, String names) throws Exception {
		Host.start(root);
		FolderBrowser fb = Robolectric.buildActivity(FolderBrowser.class).setup().get();
		loaded(fb, names);
		return fb;
	}

	private static void loaded(FolderBrowser fb, String names) throws Exception {
		Host.await(() -> Screen.names(fb).equals(names), 10000);
	}
}
