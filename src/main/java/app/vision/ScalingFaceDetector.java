/*
 * Wraps another face Detector and pads frames that are too narrow or too short before passing them
 * on. A frame over 1280 in height or width is checked against a 640-pixel scale, and one that fits
 * is padded only if it is under 147 wide. Padding copies the grayscale rows into a zero-filled
 * buffer, so the image keeps its place and the added area is 0. isOperational, setFocus and
 * release go straight to the wrapped detector.
 */
package app.vision;

import android.graphics.ImageFormat;
import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.face.Face;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class ScalingFaceDetector extends Detector<Face> {

    /**
     * The wrapped detector; detect and the other overrides all end in a call on it.
     */
    public Detector<Face> detector;

    public ScalingFaceDetector(Detector<Face> detector) {
        this.detector = detector;
    }

    /**
     * Widens a frame to toWidth by copying each row of width bytes to the start of a row of
     * toWidth bytes, leaving the rest of each row 0. Id, rotation and timestamp are kept. It
     * expects toWidth to be at least width.
     */
    public final Frame resizeFrame(Frame frame, int toWidth) {
        int y;
        Frame.Metadata metadata = frame.getMetadata();
        int width = metadata.getWidth();
        int height = metadata.getHeight();
        ByteBuffer buffer = frame.getGrayscaleImageData();
        int srcBufferOffset = buffer.arrayOffset();
        byte[] array = buffer.array();
        ByteBuffer bitmap = ByteBuffer.allocateDirect(toWidth * height);
        int buffOffset = bitmap.arrayOffset();
        byte[] array2 = bitmap.array();
        Arrays.fill(array2, (byte) 0);
        for (y = 0; y < height; y++) {
            System.arraycopy(array, (y * width) + srcBufferOffset, array2, (y * toWidth) + buffOffset, width);
        }
        return new Frame.Builder().setImageData(bitmap, toWidth, height, ImageFormat.NV21).setId(metadata.getId()).setRotation(metadata.getRotation()).setTimestampMillis(metadata.getTimestampMillis()).build();
    }

    @Override
    public SparseArray<Face> detect(Frame frame) {
        int width = frame.getMetadata().getWidth();
        int height = frame.getMetadata().getHeight();
        // Pad frames that would be narrower than 147 px after scaling down to 640 px
        if (height > 1280) {
            // For example, a 300x1920 frame has scale 1920/640 = 3 and scaled width 300/3 = 100,
            // which is under 147, so it is padded to ceil(3*147) = 441 wide.
            double d = (double) height;
            double d2 = d / 640.0d;
            double d3 = (double) width;
            d = d3 / d2;
            if (Math.floor(d) < 147.0d) {
                frame = resizeFrame(frame, (int) Math.ceil(d2 * 147.0d));
            }
        } else if (width > 1280) {
            double d = (double) width;
            double d2 = d / 640.0d;
            double d3 = (double) height;
            d = d3 / d2;
            if (Math.floor(d) < 147.0d) {
                // Here the height is padded instead: the buffer gets ceil rows of width bytes, and
                // the original rows are copied to the top. For example, 1920x300 has scale 3 and
                // scaled height 100, so the new height is 441.
                int ceil = (int) Math.ceil(d2 * 147.0d);
                Frame.Metadata metadata = frame.getMetadata();
                width = metadata.getWidth();
                height = metadata.getHeight();
                ByteBuffer buffer = frame.getGrayscaleImageData();
                int i = buffer.arrayOffset();
                byte[] array = buffer.array();
                ByteBuffer bitmap = ByteBuffer.allocateDirect(ceil * width);
                int buffOffset = bitmap.arrayOffset();
                byte[] array2 = bitmap.array();
                Arrays.fill(array2, (byte) 0);
                for (int y = 0; y < height; y++) {
                    System.arraycopy(array, (y * width) + i, array2, (y * width) + buffOffset, width);
                }
                frame = new Frame.Builder().setImageData(bitmap, width, ceil, ImageFormat.NV21).setId(metadata.getId()).setRotation(metadata.getRotation()).setTimestampMillis(metadata.getTimestampMillis()).build();
            }
        } else if (width < 147) {
            frame = resizeFrame(frame, 147);
        }
        // Every path, padded or not, ends in the wrapped detector, whose result is returned
        // unchanged.
        return this.detector.detect(frame);
    }

    @Override
    public boolean isOperational() {
        return this.detector.isOperational();
    }

    @Override
    public boolean setFocus(int id) {
        return this.detector.setFocus(id);
    }

    @Override
    public void release() {
        this.detector.release();
    }
}
