// Stand-in for the Vuforia AR engine (com.vuforia, not served anywhere): no engine, no camera.
package com.vuforia;

public final class VideoBackgroundConfig {

    private Vec2I size = new Vec2I(0, 0);
    private Vec2I position = new Vec2I(0, 0);

    // The rear camera image is not mirrored.
    public int getReflection() {
        return VIDEO_BACKGROUND_REFLECTION.VIDEO_BACKGROUND_REFLECTION_OFF;
    }

    public Vec2I getSize() {
        return size;
    }

    public void setSize(Vec2I size) {
        this.size = size;
    }

    public Vec2I getPosition() {
        return position;
    }

    public void setPosition(Vec2I position) {
        this.position = position;
    }
}
