/*
 * Stand-in for the Instagram-style GPUImage filters (Lomo, Earlybird, Hudson, Hefe, Sierra,
 * Nashville, Rise, Brannan). The served GPUImage library has no such filters: they blend several
 * texture maps in their own shaders. These keep the texture maps they are given, in order, and
 * draw with GPUImage's pass-through shader.
 */
package gpuimage.extra;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class MultiInputFilter extends GPUImageFilter {
    public final List<Bitmap> inputBitmaps = new ArrayList<>();

    public void addInputBitmap(Bitmap bitmap) {
        inputBitmaps.add(bitmap);
    }

    public static class Lomo extends MultiInputFilter {}
    public static class Earlybird extends MultiInputFilter {}
    public static class Hudson extends MultiInputFilter {}
    public static class Hefe extends MultiInputFilter {}
    public static class Sierra extends MultiInputFilter {}
    public static class Nashville extends MultiInputFilter {}
    public static class Rise extends MultiInputFilter {}
    public static class Brannan extends MultiInputFilter {}
}
