// Stand-in for the Vuforia AR engine (com.vuforia, not served anywhere): no engine, no camera.
package com.vuforia;

public abstract class TrackableResult {

    public abstract Trackable getTrackable();

    public abstract Matrix34F getPose();
}
