/*
 * Stand-in for Google Play services' vision face detector, which is not served: detection is
 * handed on to the framework's android.media.FaceDetector, which finds faces and their eyes.
 */
package com.google.android.gms.vision.face;

import java.util.List;

public class Face {
    private final List<Landmark> landmarks;

    public Face(List<Landmark> landmarks) {
        this.landmarks = landmarks;
    }

    public List<Landmark> getLandmarks() {
        return landmarks;
    }
}
