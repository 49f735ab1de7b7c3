/*
 * Stand-in for Google Analytics v2 (not served here): records the activity starts and stops it
 * is told of; nothing is sent anywhere.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class EasyTracker {
    private static final EasyTracker instance = new EasyTracker();
    private static final Tracker tracker = new Tracker();
    public final List<String> recorded = new ArrayList<String>();

    public static EasyTracker getInstance() {
        return instance;
    }

    public static Tracker getTracker() {
        return tracker;
    }

    public void activityStart(Activity activity) {
        recorded.add("start " + activity.getClass().getSimpleName());
    }

    public void activityStop(Activity activity) {
        recorded.add("stop " + activity.getClass().getSimpleName());
    }
}
