/*
 * Stand-in for Google Analytics v2 (not served here): records the events it is given; nothing is
 * sent anywhere.
 */
package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.List;

public class Tracker {
    public final List<String> events = new ArrayList<String>();

    public void sendEvent(String category, String action, String label, Long value) {
        events.add(category + "/" + action + "/" + label + "/" + value);
    }
}
