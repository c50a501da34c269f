/*
 * Stand-in for Crashlytics (a crash reporting service, not rebuilt): it reports nothing.
 */
package com.crashlytics.android;

public class Crashlytics {
}
