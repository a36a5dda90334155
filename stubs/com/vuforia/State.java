// Stand-in for the Vuforia AR engine (com.vuforia, not served anywhere): no engine, no camera.
package com.vuforia;

// Nothing is tracked without a camera: a frame state has no results.
public final class State {

    public int getNumTrackableResults() {
        return 0;
    }

    public TrackableResult getTrackableResult(int index) {
        throw new IndexOutOfBoundsException("No trackable results: " + index);
    }
}
