package roman10.media.converter;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import roman10.amc.builddependent.CPUUtils;

/**
 * The host's part of running the app under Robolectric, shared by the start command and the
 * tests: the external storage folder, the installed codec package, the services the app starts,
 * and the main looper. The app itself is never changed from here.
 */
public final class Host {
	/** The codec package's data folder; one copy per Robolectric class loader (JNI binds per loader). */
	private static File codecData;
	private static final Map<String, ServiceController<? extends Service>> running = new LinkedHashMap<>();
	private static int startId = 0;

	private Host() {
	}

	/** Mounts folder as the external storage and installs the codec package. */
	public static void start(File folder) throws Exception {
		running.clear();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowEnvironment.setExternalStorageDirectory(folder.toPath());
		int blocks = (int) Math.min(Integer.MAX_VALUE, folder.getUsableSpace() / ShadowStatFs.BLOCK_SIZE);
		ShadowStatFs.registerStats(folder, blocks, blocks, blocks);
		installCodec();
	}

	private static void installCodec() throws Exception {
		if (codecData == null) {
			codecData = Files.createTempDirectory("codec").toFile();
			File lib = new File(codecData, "lib");
			lib.mkdirs();
			for (String name : new String[] {"libffmpeg.so", "libconverter.so"}) {
				Files.copy(new File(System.getProperty("codec.dir", "target/codec"), name).toPath(),
						new File(lib, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		PackageInfo codec = new PackageInfo();
		codec.packageName = CPUUtils.DEFAULTPKG;
		codec.versionCode = CPUUtils.CUR_CODEC_VERSION_CODE;
		codec.applicationInfo = new ApplicationInfo();
		codec.applicationInfo.packageName = CPUUtils.DEFAULTPKG;
		codec.applicationInfo.dataDir = codecData.getAbsolutePath();
		shadowOf(app().getPackageManager()).installPackage(codec);
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Runs the services that were started (one instance per service class, as Android keeps it),
	 * drops those that stopped themselves, reports the others as running, and idles the main
	 * looper.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public static void pump() throws Exception {
		Intent intent;
		while ((intent = shadowOf(app()).getNextStartedService()) != null) {
			String name = intent.getComponent().getClassName();
			ServiceController c = running.get(name);
			if (c == null) {
				c = Robolectric.buildService((Class) Class.forName(name), intent).create();
				running.put(name, c);
			}
			c.withIntent(intent).startCommand(0, ++startId);
		}
		List<ActivityManager.RunningServiceInfo> infos = new ArrayList<>();
		for (String name : new ArrayList<>(running.keySet())) {
			ServiceController<? extends Service> c = running.get(name);
			if (shadowOf(c.get()).isStoppedBySelf()) {
				c.destroy();
				running.remove(name);
			} else {
				ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
				info.service = new ComponentName(app(), name);
				infos.add(info);
			}
		}
		ShadowActivityManager am = shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE));
		am.setServices(infos);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Pumps until done holds; fails after timeoutMs. */
	public static void await(BooleanSupplier done, long timeoutMs) throws Exception {
		long end = System.currentTimeMillis() + timeoutMs;
		pump();
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(5);
			pump();
		}
	}
}
