// Stand-in for the Vuforia AR engine (com.vuforia, not served anywhere): no engine, no camera.
package com.vuforia;

public final class CameraCalibration { }
