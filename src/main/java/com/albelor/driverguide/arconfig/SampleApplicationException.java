package com.albelor.driverguide.arconfig;

/**
 * A failure of the AR session, with the message shown to the user (getString).
 */
public class SampleApplicationException extends Exception {

    public static final int INITIALIZATION_FAILURE = 0;
    public static final int CAMERA_INITIALIZATION_FAILURE = 1;
    public static final int TRACKERS_INITIALIZATION_FAILURE = 2;
    // 3 is LoadTrackerTask's failure to load the tracker data.
    public static final int UNLOADING_TRACKERS_FAILURE = 4;

    public SampleApplicationException(int code, String message) {
        super(message);
    }

    public String getString() {
        return getMessage();
    }
}
