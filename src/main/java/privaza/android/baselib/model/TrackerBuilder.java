package privaza.android.baselib.model;

import com.google.android.gms.analytics.Tracker;

import privaza.android.baselib.util.AppState;

/**
 * Keeps one analytics tracker per tracking id for the life of the process, in
 * AppState.trackerBuilders.
 */
public class TrackerBuilder {
    private String trackingId;
    private Tracker tracker;

    public void setTrackingId(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setTracker(Tracker tracker) {
        this.tracker = tracker;
    }

    /**
     * Returns the tracker kept for this tracking id; the first builder for an id keeps its own.
     */
    public Tracker build() {
        for (TrackerBuilder builder : AppState.trackerBuilders) {
            if (builder.trackingId.equals(trackingId)) {
                return builder.tracker;
            }
        }
        AppState.trackerBuilders.add(this);
        return tracker;
    }
}
