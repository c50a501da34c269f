/*
 * Checks the language setting. Picking Chinese from tab-menu category 1, item 2 stores "zh_CN"
 * through LanguageSettingsStatic. The Browse button, the file menu and the tab categories then
 * show Chinese, both on a screen rebuilt while the resources carry en-US and after a simulated
 * restart. The second test switches back to English: it checks the stored "en" and the English
 * labels. The JVM default locale is saved and restored around each test because both tests change
 * it.
 */
package roman10.media.converter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;

import java.util.Locale;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import roman10.settings.LanguageSettingsStatic;

/** Settings → language: the choice is stored and the screens follow it. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * JUnit makes a new instance for each test method, so this captures the default locale as it
	 * was before that test's body ran.
	 */
	private final Locale saved = Locale.getDefault();

	@After
	public void restoreLocale() {
		// Restoring it keeps US, or a locale the app set, from leaking into tests that run later
		// in the same JVM.
		Locale.setDefault(saved);
	}

	/**
	 * The second bottom button reads "Browse" in English, which makes it a short probe of the
	 * active language.
	 */
	private static String browse(VideoBrowser a) {
		return ((Button) a.findViewById(R.id.video_browser_btn2)).getText().toString();
	}

	private static String categories(VideoBrowser a) {
		// onKeyDown is called directly, with no key dispatch. Child 0 of the popup is the category
		// grid, and its items are joined with a trailing '|', as in
		// "Manage|Settings|Help|FFmpeg|".
		a.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		GridView g = (GridView) ((ViewGroup) shadowOf(Host.app()).getLatestPopupWindow().getContentView()).getChildAt(0);
		StringBuilder s = new StringBuilder();
		for (int k = 0; k < g.getAdapter().getCount(); k++) {
			s.append(g.getAdapter().getItem(k)).append('|');
		}
		return s.toString();
	}

	/** The entries of the file menu that tapping the first row opens. */
	private static String fileMenu(VideoBrowser a) {
		// Row 0 exists because each test copies one clip first; the dialog's entries are joined
		// with '|' and no trailing bar.
		Screen.tap(a, 0);
		return String.join("|", shadowOf(Screen.dialog()).getItems());
	}

	/** A new start of the app: the device's own language again, then the main screen. */
	private VideoBrowser restart() throws Exception {
		// Resetting both the default locale and Robolectric's qualifiers models a device still in
		// en-US, so any other language must come from the stored choice.
		Locale.setDefault(Locale.US);
		RuntimeEnvironment.setQualifiers("en-rUS");
		return Screen.open(tmp.getRoot()).get();
	}

	@Test
	public void chineseIsStoredAndShownAfterRebuildAndRestart() throws Exception {
		Screen.clip(tmp.getRoot(), "a.mp4", "a.mp4");
		VideoBrowser a = Screen.open(tmp.getRoot()).get();
		assertEquals("Browse", browse(a));

		// Category 1, item 2 opens the language list, in which entry 1 is the Chinese one.
		Screen.menu(a, 1, 2);
		assertEquals("中文（简体）", shadowOf(Screen.dialog()).getItems()[1].toString());
		Screen.choose(1);
		assertEquals("zh_CN", LanguageSettingsStatic.getAppLocale(a));
		assertEquals(a.getString(R.string.video_browser_language_toast), ShadowToast.getTextOfLatestToast());

		// rebuilt while the app's resources carry the device's language again and the language
		// that the app set stays the default locale
		Configuration device = new Configuration(Host.app().getResources().getConfiguration());
		device.setLocale(Locale.US);
		Host.app().getResources().updateConfiguration(device, null);
		// Screen.open runs Host.start again, which clears the services it tracks before the new
		// screen is built.
		VideoBrowser rebuilt = Screen.open(tmp.getRoot()).get();
		assertEquals("浏览", browse(rebuilt));
		assertEquals("选择|播放|分享|媒体信息|重命名|删除", fileMenu(rebuilt));

		// restart forces en-US back onto the locale and qualifiers, so the Chinese labels that
		// follow prove the choice was reapplied from storage.
		VideoBrowser again = restart();
		assertEquals("浏览", browse(again));
		assertEquals("管理|设置|帮助|FFmpeg|", categories(again));
	}

	@Test
	public void englishAfterChineseAndTheDefaultLocale() throws Exception {
		Screen.clip(tmp.getRoot(), "a.mp4", "a.mp4");
		VideoBrowser a = restart();
		// Before any choice is made, the getter reports the device locale in the form "en_US".
		assertEquals("en_US", LanguageSettingsStatic.getAppLocale(a));

		Screen.menu(a, 1, 2);
		Screen.choose(1);
		Screen.menu(a, 1, 2);
		// Reopening the list shows the stored Chinese choice preselected at position 1.
		assertEquals(1, Screen.dialog().getListView().getCheckedItemPosition());
		Screen.choose(0);
		// Choosing English stores the bare language "en", not "en_US".
		assertEquals("en", LanguageSettingsStatic.getAppLocale(a));
		assertEquals("Select|Play|Share|Media Info|Rename|Delete", fileMenu(Screen.open(tmp.getRoot()).get()));

		VideoBrowser again = restart();
		assertEquals("Browse", browse(again));
		assertEquals("Manage|Settings|Help|FFmpeg|", categories(again));
	}
}
