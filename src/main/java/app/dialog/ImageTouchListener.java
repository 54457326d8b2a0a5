package app.dialog;

import android.view.MotionEvent;
import android.view.View;

import app.common.ImageZoomHelper;

/**
 * One finger pans and two fingers pinch-zoom the helper's image matrix. touchMode is 0 for idle, 1
 * for drag and 2 for zoom.
 */
public final class ImageTouchListener implements View.OnTouchListener {
    public final ImageZoomHelper matrixHandler;

    public ImageTouchListener(ImageZoomHelper matrixHandler) {
        this.matrixHandler = matrixHandler;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                matrixHandler.savedMatrix.set(matrixHandler.imageMatrix);
                matrixHandler.startPoint.set(motionEvent.getX(), motionEvent.getY());
                matrixHandler.touchMode = 1;
                break;
            case MotionEvent.ACTION_MOVE:
                // Both branches rebuild from savedMatrix on every move, so one gesture's changes
                // never pile up across events. A finger left after a pinch (mode 0) moves nothing
                // until the next down.
                int mode = matrixHandler.touchMode;
                if (mode == 0) {
                    break;
                }
                if (mode != 1) {
                    if (mode == 2) {
                        float pointerSpacing = matrixHandler.pointerSpacing(motionEvent);
                        // The scale is current spacing over starting spacing, around the fixed
                        // midpoint. For example, 300px / 150px = 2.0. A spacing of 10px or less,
                        // and mode 1, fall through to panning.
                        if (pointerSpacing > 10.0f) {
                            matrixHandler.imageMatrix.set(matrixHandler.savedMatrix);
                            float scaleFactor = pointerSpacing / matrixHandler.startSpacing;
                            matrixHandler.imageMatrix.postScale(scaleFactor, scaleFactor, matrixHandler.midPoint.x, matrixHandler.midPoint.y);
                            break;
                        }
                    }
                }
                matrixHandler.imageMatrix.set(matrixHandler.savedMatrix);
                matrixHandler.imageMatrix.postTranslate(motionEvent.getX() - matrixHandler.startPoint.x, motionEvent.getY() - matrixHandler.startPoint.y);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                matrixHandler.startSpacing = matrixHandler.pointerSpacing(motionEvent);
                // Zoom mode starts only when the two fingers are more than 10px apart. The
                // midpoint is fixed for the rest of the gesture.
                if (matrixHandler.startSpacing > 10.0f) {
                    matrixHandler.savedMatrix.set(matrixHandler.imageMatrix);
                    matrixHandler.midPoint.set((motionEvent.getX(0) + motionEvent.getX(1)) / 2.0f, (motionEvent.getY(0) + motionEvent.getY(1)) / 2.0f);
                    matrixHandler.touchMode = 2;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                matrixHandler.touchMode = 0;
                break;
            default:
                break;
        }
        // constrainTranslation runs with the image size after every event, before the matrix is
        // applied. Returning true consumes the whole gesture.
        matrixHandler.constrainTranslation(matrixHandler.imageWidth, matrixHandler.imageHeight);
        matrixHandler.imageView.setImageMatrix(matrixHandler.imageMatrix);
        return true;
    }
}
