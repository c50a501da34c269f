package roman10.media.converter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import roman10.amc.marketdependent.KeyUtils;
import roman10.database.DataHelperVideoCache;
import roman10.iconifiedtextselectedlist.IconifiedTextSelected;
import roman10.iconifiedtextselectedlist.IconifiedTextSelectedView;

/** What a user does on the app's screens, for the tests. */
public final class Screen {
	private Screen() {
	}

	/** Starts VideoBrowser with folder as the external storage and waits for its first list. */
	public static ActivityController<VideoBrowser> open(File folder) throws Exception {
		Host.start(folder);
		ActivityController<VideoBrowser> c = Robolectric.buildActivity(VideoBrowser.class).setup();
		loaded(c.get());
		return c;
	}

	/** Waits until a load has finished: its title then ends with " selected". */
	public static void loaded(final VideoBrowser a) throws Exception {
		Host.await(() -> a.getBarTitle().toString().endsWith(a.getString(R.string.video_browser_part3)), 30000);
	}

	/** Runs a load started by click and waits for it. */
	public static void reload(VideoBrowser a, Runnable click) throws Exception {
		a.setTitle("");
		click.run();
		loaded(a);
	}

	public static void button(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** The row view of list position i, as the list shows it. */
	public static IconifiedTextSelectedView row(VideoBrowser a, int i) {
		ListView l = a.getListView();
		return (IconifiedTextSelectedView) l.getAdapter().getView(i, null, l);
	}

	/** Taps list position i. */
	public static void tap(ListActivity a, int i) {
		ListView l = a.getListView();
		l.performItemClick(null, i, l.getAdapter().getItemId(i));
	}

	/** Opens the tab menu with the menu key and clicks item of category. */
	public static void menu(VideoBrowser a, int category, int item) {
		a.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		PopupWindow w = shadowOf(Host.app()).getLatestPopupWindow();
		ViewGroup v = (ViewGroup) w.getContentView();
		((GridView) v.getChildAt(0)).performItemClick(null, category, category);
		((GridView) v.getChildAt(1)).performItemClick(null, item, item);
	}

	/** Clicks the action bar's button that shows word ("Home", "Refresh", "Menu" or "More"). */
	public static void bar(VideoBrowser a, String word) {
		ViewGroup root = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		ViewGroup bar = (ViewGroup) root.getChildAt(0);
		for (int i = 0; i < bar.getChildCount(); i++) {
			View v = bar.getChildAt(i);
			if (v instanceof Button && word.contentEquals(((Button) v).getText())) {
				v.performClick();
				return;
			}
		}
		throw new AssertionError("no action bar item " + word);
	}

	/** Clicks entry i of the action bar's More drop-down (0 select all / unselect all, 1 sort). */
	public static void more(VideoBrowser a, int i) {
		bar(a, "More");
		((ViewGroup) shadowOf(Host.app()).getLatestPopupWindow().getContentView()).getChildAt(i).performClick();
	}

	/** The file names of the list's rows, each followed by a space. */
	public static String names(ListActivity a) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < a.getListAdapter().getCount(); i++) {
			b.append(new File(((IconifiedTextSelected) a.getListAdapter().getItem(i)).getText()).getName()).append(' ');
		}
		return b.toString();
	}

	public static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Clicks entry i of the newest list dialog. */
	public static void choose(int i) {
		shadowOf(dialog()).clickOnItem(i);
	}

	/** Clicks a button (AlertDialog.BUTTON_POSITIVE ...) of the newest dialog; its listener runs from the main looper. */
	public static void answer(int which) {
		dialog().getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The activity that a started with startActivity or startActivityForResult, created. */
	public static <T extends Activity> T next(Activity a, Class<T> cls) {
		Intent i = shadowOf(a).getNextStartedActivity();
		return Robolectric.buildActivity(cls, i).setup().get();
	}

	/** Hands the result of child back to a, as Android does when child finishes. */
	public static void result(Activity a, Activity child, Intent request) {
		shadowOf(a).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** Copies the test clip name (a.mp4: H.264/AAC, b.avi: MPEG-4/MP3, c.mp3: audio only) into dir as as. */
	public static File clip(File dir, String name, String as) throws Exception {
		File f = new File(dir, as);
		try (InputStream in = Screen.class.getResourceAsStream("/clips/" + name)) {
			Files.copy(in, f.toPath());
		}
		return f;
	}

	/**
	 * Robolectric keeps the app's statics and its database folder between tests: as after a fresh
	 * install, the next start shows the Browse list and the next Media list scans the storage.
	 */
	public static void fresh() throws Exception {
		Field f = VideoBrowser.class.getDeclaredField("last_media_browser_load_option");
		f.setAccessible(true);
		f.setInt(null, VideoBrowser.LOAD_MEDIA_TYPE_BROWSE);
		new DataHelperVideoCache(Host.app()).delete_database();
	}

	/**
	 * Sets the trial's start and how many trial checks KeyUtils has counted. The check that a
	 * process makes once, at its first screen, is made first, so no test depends on the order.
	 */
	public static void trial(long startedAgo, long checks) {
		KeyUtils.checkIfPro(Host.app(), false);
		Host.app().getSharedPreferences("roman10.media.converter", Context.MODE_PRIVATE).edit()
				.putLong("date_firstlaunch3", System.currentTimeMillis() - startedAgo).putLong("pro_trial_count", checks).commit();
	}

	/** Runs a program of the machine (Debian's ffmpeg, ffprobe) and returns its output. */
	public static String run(String... cmd) throws Exception {
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		assertEquals(out, 0, p.waitFor());
		return out;
	}

	public static boolean shown(View v) {
		return v.getVisibility() == View.VISIBLE;
	}
}
