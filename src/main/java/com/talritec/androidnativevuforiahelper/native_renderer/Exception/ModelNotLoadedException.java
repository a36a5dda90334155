/*
 * Unchecked error for touch handling that runs before any model has been loaded.
 */
package com.talritec.androidnativevuforiahelper.native_renderer.Exception;

public class ModelNotLoadedException extends NullPointerException{
    public ModelNotLoadedException() {
        super("No model loaded yet . Models must be made visible atleast once to detect touch");
    }
}
