// Stand-in for the Vuforia AR engine (com.vuforia, not served anywhere): no engine, no camera.
package com.vuforia;

public abstract class ImageTarget extends Trackable {

    public abstract Vec3F getSize();
}
