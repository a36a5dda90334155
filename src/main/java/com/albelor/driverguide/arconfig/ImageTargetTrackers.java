/*
 * Drives Vuforia's object tracker for one image target dataset. init creates the tracker; load
 * creates, loads and activates the dataset; start and stop run the tracker; unload deactivates and
 * destroys the dataset. Each later call fetches the tracker that init created from TrackerManager,
 * so init must come first. Without that tracker, load and unload return false, while start and
 * stop do nothing and still return true. The single dataset lives in mCurrentDataset between load
 * and unload.
 */
package com.albelor.driverguide.arconfig;

import android.util.Log;

import com.vuforia.DataSet;
import com.vuforia.ObjectTracker;
import com.vuforia.Trackable;
import com.vuforia.Tracker;
import com.vuforia.TrackerManager;

/**
 * The object tracker work behind an image target activity's SampleApplicationControl callbacks:
 * one dataset, loaded from an absolute path.
 */
public class ImageTargetTrackers {
    private static final String LOGTAG = "ImageTargetTrackers";

    /**
     * Created lazily by load and cleared by unload only when it was active. A load that fails
     * after creating it leaves it here, and a later load reuses it.
     */
    private DataSet mCurrentDataset;

    public boolean init() {
        Tracker tracker = TrackerManager.getInstance().initTracker(ObjectTracker.getClassType());
        if (tracker == null) {
            Log.e(LOGTAG, "Tracker not initialized. Tracker already initialized or the camera is already started");
            return false;
        }
        return true;
    }

    public boolean load(String dataSetPath) {
        ObjectTracker objectTracker = (ObjectTracker) TrackerManager.getInstance()
                .getTracker(ObjectTracker.getClassType());
        if (objectTracker == null)
            return false;
        if (mCurrentDataset == null)
            mCurrentDataset = objectTracker.createDataSet();
        if (mCurrentDataset == null)
            return false;
        if (!mCurrentDataset.load(dataSetPath, DataSet.STORAGE_TYPE.STORAGE_ABSOLUTE))
            return false;
        if (!objectTracker.activateDataSet(mCurrentDataset))
            return false;
        // The renderers match each result by its user data, the target's name.
        for (int count = 0; count < mCurrentDataset.getNumTrackables(); count++) {
            Trackable trackable = mCurrentDataset.getTrackable(count);
            // Concatenation turns a null name into the string "null" rather than leaving the user
            // data null.
            trackable.setUserData("" + trackable.getName());
        }
        return true;
    }

    public boolean start() {
        Tracker objectTracker = TrackerManager.getInstance().getTracker(ObjectTracker.getClassType());
        if (objectTracker != null)
            objectTracker.start();
        return true;
    }

    public boolean stop() {
        Tracker objectTracker = TrackerManager.getInstance().getTracker(ObjectTracker.getClassType());
        if (objectTracker != null)
            objectTracker.stop();
        return true;
    }

    public boolean unload() {
        boolean result = true;
        ObjectTracker objectTracker = (ObjectTracker) TrackerManager.getInstance()
                .getTracker(ObjectTracker.getClassType());
        if (objectTracker == null)
            return false;
        if (mCurrentDataset != null && mCurrentDataset.isActive()) {
            // Deactivation is tried only when this dataset is the tracker's active one, and if it
            // fails, destroy is skipped. In every other case, including after a successful
            // deactivation, destroyDataSet runs.
            if (objectTracker.getActiveDataSet().equals(mCurrentDataset)
                    && !objectTracker.deactivateDataSet(mCurrentDataset)) {
                result = false;
            } else if (!objectTracker.destroyDataSet(mCurrentDataset)) {
                result = false;
            }
            // Cleared even after a failure, so the next load creates a new dataset.
            mCurrentDataset = null;
        }
        return result;
    }
}
