/*
 * Stand-in for GreenDroid's GDApplication (GreenDroid is a UI library that no registry serves).
 * Only what this app calls: the application class, and a static getString for field initialisers.
 */
package greendroid.app;

import android.app.Application;

public class GDApplication extends Application {
	private static GDApplication sInstance;

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
	}

	/**
	 * The string of resId from the application's resources; pLocalized is accepted for the
	 * callers' sake, the resources already follow the current configuration.
	 */
	public static String getString(int resId, boolean pLocalized) {
		return sInstance.getResources().getString(resId);
	}
}
