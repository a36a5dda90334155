// Stand-in for the Vuforia AR engine (com.vuforia, not served anywhere): no engine, no camera.
package com.vuforia;

// No engine reads dataset files: nothing loads, so a data set stays empty and inactive.
public final class DataSet {

    public static final class STORAGE_TYPE {
        public static final int STORAGE_ABSOLUTE = 0;
    }

    public boolean load(String path, int storageType) {
        return false;
    }

    public boolean isActive() {
        return false;
    }

    public int getNumTrackables() {
        return 0;
    }

    public Trackable getTrackable(int index) {
        throw new IndexOutOfBoundsException("No trackables: " + index);
    }
}
