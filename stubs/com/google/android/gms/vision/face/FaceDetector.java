/*
 * Stand-in for Google Play services' vision face detector, which is not served: detection is
 * handed on to the framework's android.media.FaceDetector, which finds faces and their eyes.
 */
package com.google.android.gms.vision.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Detects faces through the framework's android.media.FaceDetector, at most eight, keyed 0 up to
 * the count. Unlike the Vision detector, tracking is ignored, and ALL_LANDMARKS gives just the two
 * eyes, level with the face midpoint.
 */
public class FaceDetector extends Detector<Face> {
    public static final int NO_LANDMARKS = 0;
    public static final int ALL_LANDMARKS = 1;
    private static final int MAX_FACES = 8;

    public static class Builder {
        private int landmarkType = NO_LANDMARKS;

        public Builder(Context context) {
        }

        public Builder setTrackingEnabled(boolean enabled) {
            return this;
        }

        public Builder setLandmarkType(int landmarkType) {
            this.landmarkType = landmarkType;
            return this;
        }

        public FaceDetector build() {
            return new FaceDetector(landmarkType);
        }
    }

    private final int landmarkType;

    FaceDetector(int landmarkType) {
        this.landmarkType = landmarkType;
    }

    @Override
    public SparseArray<Face> detect(Frame frame) {
        // The framework detector takes an RGB_565 bitmap of even width.
        Bitmap source = frame.getBitmap();
        int width = source.getWidth() & ~1;
        Bitmap bitmap = Bitmap.createBitmap(width, source.getHeight(), Bitmap.Config.RGB_565);
        new android.graphics.Canvas(bitmap).drawBitmap(source, 0, 0, null);
        android.media.FaceDetector.Face[] found = new android.media.FaceDetector.Face[MAX_FACES];
        int count = new android.media.FaceDetector(width, bitmap.getHeight(), MAX_FACES).findFaces(bitmap, found);
        SparseArray<Face> faces = new SparseArray<>();
        for (int i = 0; i < count; i++) {
            List<Landmark> landmarks = new ArrayList<>();
            if (landmarkType == ALL_LANDMARKS) {
                PointF mid = new PointF();
                found[i].getMidPoint(mid);
                float half = found[i].eyesDistance() / 2;
                landmarks.addAll(Arrays.asList(new Landmark(new PointF(mid.x - half, mid.y), Landmark.LEFT_EYE),
                        new Landmark(new PointF(mid.x + half, mid.y), Landmark.RIGHT_EYE)));
            }
            faces.put(i, new Face(landmarks));
        }
        return faces;
    }
}
