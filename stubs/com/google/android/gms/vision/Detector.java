/*
 * Stand-in for Google Play services' vision face detector, which is not served: detection is
 * handed on to the framework's android.media.FaceDetector, which finds faces and their eyes.
 */
package com.google.android.gms.vision;

import android.util.SparseArray;

public abstract class Detector<T> {
    public abstract SparseArray<T> detect(Frame frame);

    public boolean isOperational() {
        return true;
    }

    public boolean setFocus(int id) {
        return false;
    }

    public void release() {
    }
}
