package app.dialog;

import android.graphics.Matrix;
import android.graphics.PointF;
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
        ImageZoomHelper matrixHandler = this.matrixHandler;
        // 0: down, 2: move, 5: second pointer down, 6: pointer up
        switch (motionEvent.getAction() & 255) {
            case 0:
                matrixHandler.savedMatrix.set(matrixHandler.imageMatrix);
                matrixHandler.startPoint.set(motionEvent.getX(), motionEvent.getY());
                matrixHandler.touchMode = 1;
                break;
            case 2:
                // Both branches rebuild from savedMatrix on every move, so one gesture's changes
                // never pile up across events. A finger left after a pinch (mode 0) moves nothing
                // until the next down.
                int i = matrixHandler.touchMode;
                if (i == 0) {
                    break;
                }
                if (i != 1) {
                    if (i == 2) {
                        float pointerSpacing = matrixHandler.pointerSpacing(motionEvent);
                        // The scale is current spacing over starting spacing, around the fixed
                        // midpoint. For example, 300px / 150px = 2.0. A spacing of 10px or less,
                        // and mode 1, fall through to panning.
                        if (pointerSpacing > 10.0f) {
                            matrixHandler.imageMatrix.set(matrixHandler.savedMatrix);
                            float scaleFactor = pointerSpacing / matrixHandler.scale;
                            Matrix matrix = matrixHandler.imageMatrix;
                            PointF pointF = matrixHandler.midPoint;
                            matrix.postScale(scaleFactor, scaleFactor, pointF.x, pointF.y);
                            break;
                        }
                    }
                }
                matrixHandler.imageMatrix.set(matrixHandler.savedMatrix);
                matrixHandler.imageMatrix.postTranslate(motionEvent.getX() - matrixHandler.startPoint.x, motionEvent.getY() - matrixHandler.startPoint.y);
                break;
            case 5:
                matrixHandler.scale = matrixHandler.pointerSpacing(motionEvent);
                // Zoom mode starts only when the two fingers are more than 10px apart. The
                // midpoint is fixed for the rest of the gesture.
                if (matrixHandler.scale > 10.0f) {
                    matrixHandler.savedMatrix.set(matrixHandler.imageMatrix);
                    PointF pointF2 = matrixHandler.midPoint;
                    pointF2.set((motionEvent.getX(0) + motionEvent.getX(1)) / 2.0f, (motionEvent.getY(0) + motionEvent.getY(1)) / 2.0f);
                    matrixHandler.touchMode = 2;
                }
                break;
            case 6:
                matrixHandler.touchMode = 0;
                break;
            default:
                break;
        }
        // constrainTranslation runs with the image size after every event, before the matrix is
        // applied. Returning true consumes the whole gesture.
        matrixHandler.constrainTranslation(matrixHandler.focusX, matrixHandler.focusY);
        matrixHandler.imageView.setImageMatrix(matrixHandler.imageMatrix);
        return true;
    }
}
