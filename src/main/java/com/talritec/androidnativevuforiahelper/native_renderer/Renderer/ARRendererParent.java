/*
 * Declares the empty abstract base class that ARRenderer extends.
 */
package com.talritec.androidnativevuforiahelper.native_renderer.Renderer;

public abstract class ARRendererParent {

}
