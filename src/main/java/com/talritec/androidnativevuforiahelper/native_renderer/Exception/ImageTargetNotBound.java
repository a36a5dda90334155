/*
 * Checked error for an image target that is not bound to any model loader.
 */
package com.talritec.androidnativevuforiahelper.native_renderer.Exception;

public class ImageTargetNotBound extends Exception {
    public ImageTargetNotBound() {
        super("The image target is not bound with any loader . Did you forget to bind?");
    }
}
