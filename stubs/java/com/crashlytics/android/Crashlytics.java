package com.crashlytics.android;

import android.content.Context;

/**
 * Stand-in for Crashlytics: no crash reports are sent, so start does nothing.
 */
public class Crashlytics {
    public static void start(Context context) {
    }
}
