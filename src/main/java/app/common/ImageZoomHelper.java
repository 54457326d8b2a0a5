package app.common;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Drives a single Matrix for one ImageView. setImageMatrix only affects what is drawn when the
 * view uses ScaleType.MATRIX.
 */
public class ImageZoomHelper {

    public boolean zoomed = false;
    public Matrix imageMatrix = new Matrix();
    public final ImageView imageView;
    public final PointF midPoint = new PointF();
    public int touchMode = 0;
    public float startSpacing = 1f;
    public final Matrix savedMatrix = new Matrix();
    public final Matrix baseMatrix = new Matrix();
    public int imageWidth = 0;
    public int imageHeight = 0;
    public final PointF startPoint = new PointF();

    public ImageZoomHelper(ImageView view) {
        imageView = view;
    }

    /**
     * Move image source to specific screen position
     */
    public void centerOn(float x, float y) {
        float[] values = new float[9];
        imageMatrix.getValues(values);

        // Moves image point (x, y) to the view's top-left corner. At scale 2, x = 100 gives a
        // translation of -200, and the constraint pass below may still shift it.
        values[Matrix.MTRANS_X] = -(x * values[Matrix.MSCALE_X]);
        values[Matrix.MTRANS_Y] = -(y * values[Matrix.MSCALE_Y]);

        imageMatrix.setValues(values);
        constrainTranslation(imageWidth, imageHeight);
        imageView.setImageMatrix(imageMatrix);
    }

    /**
     * Set a zoom level for an image of the given size.
     */
    public void zoomTo(int imageWidth, int imageHeight, float scale) {
        // Setup allowed scale boundaries
        if (scale < 0.25f) {
            scale = 0.25f;
        }
        if (scale > 20f) {
            scale = 20f;
        }

        // Only the scale entries are replaced. Translation carries over from the current matrix
        // until constrainTranslation adjusts it.
        float[] values = new float[9];
        imageMatrix.getValues(values);

        // Keep the image size
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;

        // Setup the scale
        values[Matrix.MSCALE_X] = scale;
        values[Matrix.MSCALE_Y] = scale;
        imageMatrix.setValues(values);

        // Verify translation bounds.
        constrainTranslation(this.imageWidth, this.imageHeight);

        // Apply Matrix
        imageView.setImageMatrix(imageMatrix);

        // Center image when not zoomed in
        if (scale <= 1) {
            // At or below 1x, translation is reset to zero and the constraint pass centers the
            // image.
            centerOn(0, 0);
        }
    }

    /**
     * Keeps the image visible within bounds
     */
    public final void constrainTranslation(int imageWidth, int imageHeight) {
        float[] values = new float[9];
        imageMatrix.getValues(values);

        float[] base = new float[9];
        baseMatrix.getValues(base);

        int viewWidth = imageView.getWidth();
        int viewHeight = imageView.getHeight();

        // measure(0, 0) passes UNSPECIFIED specs, so before layout this yields the wrap-content
        // size, not the final laid-out size.
        if (viewWidth == 0 || viewHeight == 0) {
            // Image view not ready yet, then measure it
            imageView.measure(0, 0);
            viewWidth = imageView.getMeasuredWidth();
            viewHeight = imageView.getMeasuredHeight();
        }

        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;

        final float translationX = values[Matrix.MTRANS_X];
        final float scaleX = values[Matrix.MSCALE_X];
        final float translationY = values[Matrix.MTRANS_Y];
        final float scaleY = values[Matrix.MSCALE_Y];

        // The image's width and height times scale give its on-screen extent.
        final float scaledWidth = imageWidth * values[Matrix.MSCALE_X];
        final float scaledHeight = imageHeight * values[Matrix.MSCALE_Y];

        // Limit the panning to the width - scaled width.
        // A translation of zero means that the image is anchored on the
        // left hand corner.
        final float minPanX = (viewWidth - scaledWidth);
        // For a view 1000 wide with image 800 at scale 2, the extent is 1600 and minPanX is -600,
        // so translation stays in [-600, 0].
        if (translationX < minPanX) {
            values[Matrix.MTRANS_X] = minPanX;
        }

        // Limit the panning to the height - scaled height.
        // A translation of zero means that the image is anchored on the
        // top corner
        final float minPanY = (viewHeight - scaledHeight);
        if (translationY < minPanY) {
            values[Matrix.MTRANS_Y] = minPanY;
        }

        // A positive translation falls back to zero, the image's edge on the view's edge; an image
        // smaller than the view is centred below.
        if (values[Matrix.MTRANS_X] > 0) {
            values[Matrix.MTRANS_X] = 0;
        }
        if (values[Matrix.MTRANS_Y] > 0) {
            values[Matrix.MTRANS_Y] = 0;
        }

        // too far in
        if (scaleX > 20 || scaleY > 20) {
            // The range checks use the scale read before this pass. When it is out of range, scale
            // and translation both revert to baseMatrix.
            values[Matrix.MSCALE_X] = base[Matrix.MSCALE_X];
            values[Matrix.MSCALE_Y] = base[Matrix.MSCALE_Y];
            values[Matrix.MTRANS_X] = base[Matrix.MTRANS_X];
            values[Matrix.MTRANS_Y] = base[Matrix.MTRANS_Y];
        }
        // too far out
        if (scaleX < 0.25f || scaleY < 0.25f) {
            values[Matrix.MSCALE_X] = base[Matrix.MSCALE_X];
            values[Matrix.MSCALE_Y] = base[Matrix.MSCALE_Y];
            values[Matrix.MTRANS_X] = base[Matrix.MTRANS_X];
            values[Matrix.MTRANS_Y] = base[Matrix.MTRANS_Y];
        }

        // Center the image when it is smaller than the view
        final float widthMatchingScale = (imageWidth * values[Matrix.MSCALE_X]);
        final float heightMatchingScale = (imageHeight * values[Matrix.MSCALE_Y]);
        if (widthMatchingScale < viewWidth) {
            // viewWidth / 2 is integer division: a view 1001 wide with extent 400 gives 500 - 200
            // = 300.
            values[Matrix.MTRANS_X] = (viewWidth / 2) - widthMatchingScale / 2f;
        }
        if (heightMatchingScale < viewHeight) {
            values[Matrix.MTRANS_Y] = (viewHeight / 2) - heightMatchingScale / 2f;
        }

        imageMatrix.setValues(values);

        // Update the current `point of origin` to the baseMatrix. This
        // will be used in future calls.
        baseMatrix.set(imageMatrix);
    }

    /**
     * Helper to get pointer spacing.
     */
    public final float pointerSpacing(MotionEvent pinchEvent) {
        // The event must hold at least two pointers, since index 1 is read.
        float x = pinchEvent.getX(0) - pinchEvent.getX(1);
        float y = pinchEvent.getY(0) - pinchEvent.getY(1);
        return (float) Math.sqrt(y * y + x * x);
    }

}
