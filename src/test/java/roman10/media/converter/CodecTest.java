/*
 * Robolectric tests of the codec checks in VideoBrowser: the two entries behind Screen.menu(a, 1,
 * 1), where choice 0 is get best and choice 1 is check current. They also cover the dialogs shown
 * at resume about a missing or outdated codec and about the v2 converter. The codec package is
 * changed through Robolectric's shadow PackageManager, either by removing it or by installing a
 * changed PackageInfo. The answers are read from toasts, from the shown dialog's message and from
 * the next started activity, and Host.start brings back the working codec.
 */
package roman10.media.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import roman10.amc.builddependent.CPUUtils;
import roman10.settings.SettingsStatic;

/** Settings → codec, and the codec and new converter questions at resume. */
@RunWith(RobolectricTestRunner.class)
public class CodecTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The message of the dialog Screen.dialog returns, as text.
	 */
	private static String message() {
		return shadowOf(Screen.dialog()).getMessage().toString();
	}

	/** Installs the codec package again with versionCode, in the same folder. */
	private static void reinstall(int versionCode) throws Exception {
		PackageManager pm = Host.app().getPackageManager();
		// Changing only versionCode of the installed PackageInfo keeps its data folder, so the
		// same libraries stay in place.
		PackageInfo p = pm.getPackageInfo(CPUUtils.DEFAULTPKG, 0);
		p.versionCode = versionCode;
		shadowOf(pm).installPackage(p);
	}

	@Test
	public void getBestAndCheckCurrentSayTheCodecIsInstalled() throws Exception {
		VideoBrowser a = Screen.open(tmp.getRoot()).get();

		Screen.menu(a, 1, 1);
		Screen.choose(0);
		// With the codec installed, each entry answers with a toast rather than a dialog.
		assertEquals(a.getString(R.string.video_browser_codec_installed), ShadowToast.getTextOfLatestToast());
		Screen.menu(a, 1, 1);
		Screen.choose(1);
		assertEquals(a.getString(R.string.video_browser_current_codec_installed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aCodecThatCannotBeLoadedIsReportedAndConvertWorksOnceItLoads() throws Exception {
		Screen.clip(tmp.getRoot(), "a.mp4", "a.mp4");
		VideoBrowser a = Screen.open(tmp.getRoot()).get();
		File lib = tmp.newFolder("broken", "lib");
		for (String name : new String[] {"libffmpeg.so", "libconverter.so"}) {
			// Both libraries are written as plain text, so loading them fails.
			Files.write(new File(lib, name).toPath(), "not a library".getBytes());
		}
		PackageManager pm = Host.app().getPackageManager();
		PackageInfo p = pm.getPackageInfo(CPUUtils.DEFAULTPKG, 0);
		// dataDir is the parent of that lib folder, so the package now points at the unloadable
		// libraries.
		p.applicationInfo.dataDir = lib.getParent();
		shadowOf(pm).installPackage(p);

		Screen.tap(a, 0);
		Screen.choose(3);
		// Media info, choice 3 on a tapped row, reports the load failure in a toast.
		assertEquals("cannot retrieve media info due to native library error", ShadowToast.getTextOfLatestToast());

		ConvertTest.select(a, "a.mp4");
		// accept still returns true; the failure shows as a toast starting with "Error loading
		// codec!".
		assertTrue(ConvertTest.accept(a, ConvertTest.options(a)));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error loading codec!"));

		// After Host.start the same conversion runs and gives a0.mp4 with status 1.
		Host.start(tmp.getRoot());
		ConvertTest.start(a, ConvertTest.options(a));
		ConvertTest.awaitBatch();
		assertEquals(Arrays.asList("a.mp4>a0.mp4:1"), ConvertTest.converted(tmp.getRoot()));
	}

	@Test
	public void withoutTheCodecBothOfferItsStorePage() throws Exception {
		VideoBrowser a = Screen.open(tmp.getRoot()).get();
		shadowOf(a.getPackageManager()).removePackage(CPUUtils.DEFAULTPKG);
		// best[1] is the codec name shown in the message, and best[0] is the store link the
		// positive button opens.
		String[] best = CPUUtils.getBestLibMarketUrl();

		for (int item = 0; item < 2; item++) {
			Screen.menu(a, 1, 1);
			Screen.choose(item);
			assertTrue(message().contains("The best codec detected for your device is " + best[1]));
			Screen.answer(AlertDialog.BUTTON_POSITIVE);
			Intent store = shadowOf(a).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, store.getAction());
			assertEquals(best[0], store.getDataString());
		}
	}

	@Test
	public void resumeAsksForAMissingOrOldCodecAndCheckCurrentForTheUpdate() throws Exception {
		ActivityController<VideoBrowser> c = Screen.open(tmp.getRoot());
		VideoBrowser a = c.get();
		// A last ask time of now holds back the v2 offer, so any dialog at resume is about the
		// codec.
		SettingsStatic.setLastAskNewAppTime(a, System.currentTimeMillis());

		// One below CUR_CODEC_VERSION_CODE counts as too old, both at resume and for check
		// current.
		reinstall(CPUUtils.CUR_CODEC_VERSION_CODE - 1);
		c.pause().resume();
		assertTrue(message().contains("not compatible with the new version"));
		Screen.menu(a, 1, 1);
		Screen.choose(1);
		assertTrue(message().contains("not compatible with the new version"));

		shadowOf(a.getPackageManager()).removePackage(CPUUtils.DEFAULTPKG);
		c.pause().resume();
		assertTrue(message().contains("Please download it in order to use the app"));
		// In the missing-codec dialog, the negative button is the one that opens the v2 store
		// page.
		Screen.answer(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("market://details?id=roman10.media.converterv2", shadowOf(a).getNextStartedActivity().getDataString());

		Host.start(tmp.getRoot());
		int shown = ShadowDialog.getShownDialogs().size();
		c.pause().resume();
		// With the codec restored, a resume adds no dialog.
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void theNewConverterIsOfferedAtMostOnceADay() throws Exception {
		ActivityController<VideoBrowser> c = Screen.open(tmp.getRoot());
		VideoBrowser a = c.get();
		// A freshly opened screen offers v2 at once.
		assertTrue(message().contains("Video Converter Android v2"));
		long before = System.currentTimeMillis();
		Screen.answer(AlertDialog.BUTTON_NEGATIVE);
		// before is taken after the dialog appeared, so a saved time no later than it shows the
		// time is saved when the offer is made, not when it is answered.
		assertTrue(SettingsStatic.getLastAskNewAppTime(a) <= before);

		int shown = ShadowDialog.getShownDialogs().size();
		c.pause().resume();
		// A resume within the same day shows nothing new.
		assertEquals(shown, ShadowDialog.getShownDialogs().size());

		// 86400000 ms is one day; a further 1000 ms puts the last ask just past it, so the next
		// resume offers again, and its positive button opens the store page.
		SettingsStatic.setLastAskNewAppTime(a, System.currentTimeMillis() - 86400000L - 1000);
		c.pause().resume();
		assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
		Screen.answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals("market://details?id=roman10.media.converterv2", shadowOf(a).getNextStartedActivity().getDataString());
	}
}
