package com.talritec.androidnativevuforiahelper.native_renderer;

/**
 * Listener for what ARRenderer draws. In multiple mode both callbacks fire once every
 * iterationCount + 2 frames.
 */
public abstract class OnObjectRendered {
    private int iterationCount;

    public OnObjectRendered(int iterationCount) {
        this.iterationCount = iterationCount;
    }

    public int getIterationCount() {
        return iterationCount;
    }

    public abstract void rendered(String mode, String modelName);

    public abstract void nothingIsRendering();
}
