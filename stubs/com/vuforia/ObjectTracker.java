// Stand-in for the Vuforia AR engine (com.vuforia, not served anywhere): no engine, no camera.
package com.vuforia;

public final class ObjectTracker extends Tracker {

    public static int getClassType() {
        return 1;
    }

    public DataSet createDataSet() {
        return new DataSet();
    }

    public boolean activateDataSet(DataSet dataSet) {
        return false;
    }

    public boolean deactivateDataSet(DataSet dataSet) {
        return false;
    }

    public boolean destroyDataSet(DataSet dataSet) {
        return true;
    }

    public DataSet getActiveDataSet() {
        return null;
    }
}
