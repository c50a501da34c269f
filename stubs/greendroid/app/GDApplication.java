/*
 * Stand-in for GreenDroid's GDApplication (GreenDroid is a UI library that no registry serves).
 * Only what this app calls: the application class, and a static getString for field initialisers.
 */
package greendroid.app;

import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class GDApplication extends Application {
	private static GDApplication sInstance;

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
	}

	/**
	 * The string of resId from the application's resources; with pLocalized, in the language that
	 * the app has set as the default locale, which field initialisers see before their activity
	 * has applied it to its own resources.
	 */
	public static String getString(int resId, boolean pLocalized) {
		Resources r = sInstance.getResources();
		if (pLocalized) {
			Configuration c = new Configuration(r.getConfiguration());
			c.setLocale(Locale.getDefault());
			r = sInstance.createConfigurationContext(c).getResources();
		}
		return r.getString(resId);
	}
}
