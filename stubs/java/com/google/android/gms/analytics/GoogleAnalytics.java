// Stand-in for Google Analytics' GoogleAnalytics (play-services-analytics is not served): hands out
// trackers and keeps every hit they are sent, oldest first, where a test can read it with getHits();
// nothing is sent anywhere.
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;
    final List<Map<String, String>> hits = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(this, trackingId);
    }

    /** Nothing is ever sent, so there is nothing to switch. */
    public void setDryRun(boolean dryRun) {
    }

    /** Stand-in only: the hits sent so far, each with "&tid" and, once set, "&cd" (screen name). */
    public List<Map<String, String>> getHits() {
        return hits;
    }
}
