/*
 * Stand-in for Google Play services' vision face detector, which is not served: detection is
 * handed on to the framework's android.media.FaceDetector, which finds faces and their eyes.
 */
package com.google.android.gms.vision;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.ByteBuffer;

/**
 * A Vision-style frame that, unlike the Vision library (whose getBitmap gives null for a frame
 * built from image data), turns a bitmap or a luminance buffer into the other on first request and
 * keeps the result.
 */
public class Frame {
    public static class Metadata {
        int width;
        int height;
        int id;
        int rotation;
        long timestampMillis;

        public int getWidth() { return width; }

        public int getHeight() { return height; }

        public int getId() { return id; }

        public int getRotation() { return rotation; }

        public long getTimestampMillis() { return timestampMillis; }
    }

    public static class Builder {
        private final Frame frame = new Frame();

        public Builder setBitmap(Bitmap bitmap) {
            frame.bitmap = bitmap;
            frame.metadata.width = bitmap.getWidth();
            frame.metadata.height = bitmap.getHeight();
            return this;
        }

        /** Grayscale (luminance first) image data of the given size and format. */
        public Builder setImageData(ByteBuffer data, int width, int height, int format) {
            // The format argument is ignored and the first width*height bytes are read as
            // luminance, where the Vision library rejects formats other than NV16, NV21 and YV12.
            frame.grayscale = data;
            frame.metadata.width = width;
            frame.metadata.height = height;
            return this;
        }

        public Builder setId(int id) {
            frame.metadata.id = id;
            return this;
        }

        public Builder setRotation(int rotation) {
            frame.metadata.rotation = rotation;
            return this;
        }

        public Builder setTimestampMillis(long timestampMillis) {
            frame.metadata.timestampMillis = timestampMillis;
            return this;
        }

        public Frame build() {
            return frame;
        }
    }

    private final Metadata metadata = new Metadata();
    private Bitmap bitmap;
    private ByteBuffer grayscale;

    public Metadata getMetadata() {
        return metadata;
    }

    public Bitmap getBitmap() {
        if (bitmap == null && grayscale != null) {
            int[] pixels = new int[metadata.width * metadata.height];
            for (int i = 0; i < pixels.length; i++) {
                int y = grayscale.get(i) & 0xff;
                pixels[i] = Color.rgb(y, y, y);
            }
            bitmap = Bitmap.createBitmap(pixels, metadata.width, metadata.height, Bitmap.Config.ARGB_8888);
        }
        return bitmap;
    }

    public ByteBuffer getGrayscaleImageData() {
        if (grayscale == null) {
            byte[] luma = new byte[metadata.width * metadata.height];
            int[] pixels = new int[luma.length];
            bitmap.getPixels(pixels, 0, metadata.width, 0, 0, metadata.width, metadata.height);
            for (int i = 0; i < pixels.length; i++) {
                int p = pixels[i];
                luma[i] = (byte) ((Color.red(p) * 299 + Color.green(p) * 587 + Color.blue(p) * 114) / 1000);
            }
            grayscale = ByteBuffer.wrap(luma);
        }
        return grayscale;
    }
}
