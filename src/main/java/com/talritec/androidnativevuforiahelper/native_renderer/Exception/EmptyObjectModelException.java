/*
 * Unchecked error for an object model that holds no loaded data.
 */
package com.talritec.androidnativevuforiahelper.native_renderer.Exception;

public class EmptyObjectModelException extends NullPointerException{
    public EmptyObjectModelException() {
        super("No data loaded in ObjectModel . Did you forget to call load() from ObjLoader ?");
    }
}
