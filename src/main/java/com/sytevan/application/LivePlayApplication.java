/*
 * Keeps a static reference to the single Application object for code that has no Context. At
 * process start it sets up the request service locator and the image loader. Analytics trackers
 * are created lazily, one per TrackerName, and kept for the life of the process.
 */
package com.sytevan.application;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;

import nilzor.ottovolley.ServiceLocator;

/**
 * The app's Application: the context that the data layer, notifications and requests use, and the
 * Analytics trackers.
 */
public class LivePlayApplication extends Application {

    public enum TrackerName {
        APP_TRACKER
    }

    private static LivePlayApplication sInstance;
    private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    public LivePlayApplication() {
        // Set before onCreate: the provider is created before it.
        sInstance = this;
    }

    /**
     * Returns null only if called before the Application object has been constructed.
     */
    public static LivePlayApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Requests can start from a push before any screen has been created.
        ServiceLocator.ensureInitialized(this);
        // Must run before any displayImage call, such as the ones in BadgesAdapter.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    /**
     * Synchronized so two threads asking for the same name at once share one tracker instead of
     * creating two. For example, the first APP_TRACKER call creates a tracker with the string
     * "APP_TRACKER" as its argument, and later calls return that same tracker.
     */
    public synchronized Tracker getTracker(TrackerName trackerName) {
        if (!mTrackers.containsKey(trackerName)) {
            mTrackers.put(trackerName, GoogleAnalytics.getInstance(this).newTracker(trackerName.name()));
        }
        return mTrackers.get(trackerName);
    }
}
