package com.albelor.driverguide.arconfig;

import com.vuforia.State;

/**
 * Implemented by the AR activity: the session calls these as it initialises, starts, stops and
 * tears down, and onInitARDone once init has ended (null on success).
 */
public interface SampleApplicationControl {

    boolean doInitTrackers();

    boolean doLoadTrackersData();

    boolean doStartTrackers();

    boolean doStopTrackers();

    boolean doUnloadTrackersData();

    void onInitARDone(SampleApplicationException e);

    void onQCARUpdate(State state);
}
