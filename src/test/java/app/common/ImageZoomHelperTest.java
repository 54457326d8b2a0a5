package app.common;

import static org.junit.Assert.assertEquals;

import android.graphics.Matrix;
import android.widget.ImageView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageZoomHelperTest {

    private static float scaleOf(ImageZoomHelper helper) {
        float[] values = new float[9];
        helper.imageMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Test
    public void zoomIsClampedToItsBounds() {
        ImageZoomHelper helper = new ImageZoomHelper(new ImageView(RuntimeEnvironment.getApplication()));
        helper.zoomTo(100, 100, 50f);
        assertEquals(20f, scaleOf(helper), 0.001f);
        helper.zoomTo(100, 100, 0.01f);
        assertEquals(0.25f, scaleOf(helper), 0.001f);
    }
}
