// Stand-in for the Vuforia AR engine (com.vuforia, not served anywhere): no engine, no camera.
package com.vuforia;

public final class TrackerManager {

    private static final TrackerManager INSTANCE = new TrackerManager();

    private Tracker objectTracker;

    public static TrackerManager getInstance() {
        return INSTANCE;
    }

    public Tracker initTracker(int type) {
        return objectTracker = new ObjectTracker();
    }

    public Tracker getTracker(int type) {
        return objectTracker;
    }
}
