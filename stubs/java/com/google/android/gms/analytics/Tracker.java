// Stand-in for Google Analytics' Tracker (play-services-analytics is not served): send() records the
// hit with this tracker's id and current screen name in GoogleAnalytics.getHits() instead of sending it.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private final GoogleAnalytics analytics;
    private final String trackingId;
    private String screenName;

    Tracker(GoogleAnalytics analytics, String trackingId) {
        this.analytics = analytics;
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /** Sessions are not modelled. */
    public void setSessionTimeout(long sessionTimeout) {
    }

    /** Activities are not tracked on their own; only the hits sent count. */
    public void enableAutoActivityTracking(boolean enabled) {
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<String, String>(params);
        hit.put("&tid", trackingId);
        if (screenName != null) {
            hit.put("&cd", screenName);
        }
        analytics.hits.add(hit);
    }
}
