/*
 * Stand-in for Fabric (the crash reporting service's starter, not rebuilt): it starts nothing.
 */
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public class Fabric {
	public static void with(Context context, Crashlytics kit) {
	}
}
