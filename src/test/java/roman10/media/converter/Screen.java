package roman10.media.converter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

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
	public static void tap(android.app.ListActivity a, int i) {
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

	public static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Clicks entry i of the newest list dialog. */
	public static void choose(int i) {
		shadowOf(dialog()).clickOnItem(i);
	}

	/** Clicks a button (AlertDialog.BUTTON_POSITIVE ...) of the newest dialog. */
	public static void answer(int which) {
		dialog().getButton(which).performClick();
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

	public static boolean shown(View v) {
		return v.getVisibility() == View.VISIBLE;
	}
}
