/*
 * Drives ImageZoomHelper directly and through ImageTouchListener and reads the results back from
 * its imageMatrix. The tests check the scale limits, the horizontal offset once the image grows
 * past its view, and that a pinch keeps its scale after one finger lifts.
 */
package app.common;

import static org.junit.Assert.assertEquals;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.widget.ImageView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.dialog.ImageTouchListener;

@RunWith(RobolectricTestRunner.class)
public class ImageZoomHelperTest {

    /**
     * Reads only the x scale out of the 3 by 3 matrix, which the tests take as the zoom level.
     */
    private static float scaleOf(ImageZoomHelper helper) {
        float[] values = new float[9];
        helper.imageMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Test
    public void zoomIsClampedToItsBounds() {
        ImageZoomHelper helper = new ImageZoomHelper(new ImageView(RuntimeEnvironment.getApplication()));
        // A request for 50 comes back as 20 and one for 0.01 comes back as 0.25, so these two
        // checks pin the scale range at 0.25 to 20.
        helper.zoomTo(100, 100, 50f);
        assertEquals(20f, scaleOf(helper), 0.001f);
        helper.zoomTo(100, 100, 0.01f);
        assertEquals(0.25f, scaleOf(helper), 0.001f);
    }

    private static float translationXOf(ImageZoomHelper helper) {
        float[] values = new float[9];
        helper.imageMatrix.getValues(values);
        return values[Matrix.MTRANS_X];
    }

    private static ImageView view100() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        // Laying the view out gives it a 100 by 100 size to place the image in.
        view.layout(0, 0, 100, 100);
        return view;
    }

    @Test
    public void anImageCentredWhileSmallMeetsTheViewsEdgeOnceZoomedPastIt() {
        ImageZoomHelper helper = new ImageZoomHelper(view100());
        helper.zoomTo(50, 50, 1f);
        // An offset of 25 at scale 1 leaves a margin on the left; an offset of 0 at scale 4 puts
        // the enlarged image on the view's left edge instead of keeping that margin.
        assertEquals(25f, translationXOf(helper), 0.001f);
        helper.zoomTo(50, 50, 4f);
        assertEquals(0f, translationXOf(helper), 0.001f);
    }

    /** A touch with one pointer at each x, all at y 50. */
    private static MotionEvent touch(int action, float... xs) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 50;
        }
        return MotionEvent.obtain(0, 0, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void aPinchKeepsItsZoomWhenOneFingerLiftsAndTheOtherMoves() {
        ImageView view = view100();
        ImageZoomHelper helper = new ImageZoomHelper(view);
        helper.imageWidth = 100;
        helper.imageHeight = 100;
        ImageTouchListener listener = new ImageTouchListener(helper);
        listener.onTouch(view, touch(MotionEvent.ACTION_DOWN, 40));
        listener.onTouch(view, touch(MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 40, 60));
        // The fingers go from 20 apart (40 and 60) to 60 apart (20 and 80), and 60 / 20 gives the
        // asserted scale of 3.
        listener.onTouch(view, touch(MotionEvent.ACTION_MOVE, 20, 80));
        assertEquals(3f, scaleOf(helper), 0.001f);
        listener.onTouch(view, touch(MotionEvent.ACTION_POINTER_UP | (1 << 8), 20, 80));
        // After pointer 1 lifts, the remaining finger moves alone to 10, and the scale must stay 3
        // rather than change from the old two-finger spacing.
        listener.onTouch(view, touch(MotionEvent.ACTION_MOVE, 10));
        assertEquals(3f, scaleOf(helper), 0.001f);
    }
}
