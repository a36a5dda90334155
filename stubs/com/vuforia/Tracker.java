// Stand-in for the Vuforia AR engine (com.vuforia, not served anywhere): no engine, no camera.
package com.vuforia;

public class Tracker {

    public boolean start() {
        return false;
    }

    public void stop() { }
}
