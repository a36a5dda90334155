// Stand-in for the Vuforia AR engine (com.vuforia, not served anywhere): no engine, no camera.
package com.vuforia;

public abstract class Trackable {

    public abstract String getName();

    public abstract Object getUserData();

    public abstract boolean setUserData(Object userData);
}
