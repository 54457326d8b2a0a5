/*
 * Builds a new GPUImage filter for a FilterManager.FilterType on each call. Plain effects come
 * back as library filters with their default settings, while lookup and multi-input filters are
 * first fed bitmaps decoded from drawable resources through the given Context, so every call
 * decodes fresh images. The method is static synchronized and also locks FilterFactory.class
 * inside; both locks are the same monitor, so callers build filters one at a time.
 */
package app.filter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import app.common.FilterManager;

import com.telnono.realtime.randomlivevideochat.R;

import gpuimage.extra.MultiInputFilter;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBoxBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBulgeDistortionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToonFilter;

public class FilterFactory {

    /**
     * filterType must not be null, because a switch on a null enum reference throws
     * NullPointerException before any case is tried.
     */
    public synchronized static GPUImageFilter createFilter(Context context, FilterManager.FilterType filterType) {
        synchronized (FilterFactory.class) {
            // Cases follow the declaration order of FilterType
            switch (filterType) {
                case NONE:
                    // A base GPUImageFilter draws its input unchanged, which makes NONE a
                    // pass-through.
                    return new GPUImageFilter();
                case LOMO:
                    // Each MultiInputFilter subclass receives its bitmaps through addInputBitmap;
                    // the counts in this switch run from one for NASHBILLE to five for EARLYBIRD,
                    // HEFE and BRANNAN, and Lomo takes two.
                    MultiInputFilter.Lomo vignetteV2Filter = new MultiInputFilter.Lomo();
                    // decodeResource returns null for a resource it cannot decode, and that null
                    // is passed on unchecked.
                    vignetteV2Filter.addInputBitmap(BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.lomo_map));
                    // The bitmaps are handed over in the order written here; changing the order
                    // changes which texture each bitmap becomes.
                    vignetteV2Filter.addInputBitmap(BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.vignette_map));
                    return vignetteV2Filter;
                case TOON:
                    // Toon and Sketch keep the library's default thresholds, since no setters are
                    // called.
                    return new GPUImageToonFilter();
                case SKETCH:
                    return new GPUImageSketchFilter();
                case LOOKUP_AMATORKA:
                    // A lookup filter maps each pixel's color through the lookup image given to
                    // setBitmap, so the bitmap alone decides the look.
                    GPUImageLookupFilter amatorkaFilter = new GPUImageLookupFilter();
                    amatorkaFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.lookup_amatorka));
                    return amatorkaFilter;
                case LOOKUP_MISS_ETIKATE:
                    // Same class as LOOKUP_AMATORKA; only the lookup bitmap differs.
                    GPUImageLookupFilter missEtikateFilter = new GPUImageLookupFilter();
                    missEtikateFilter.setBitmap(BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.lookup_miss_etikate));
                    return missEtikateFilter;
                case GRAYSCALE:
                    // Grayscale, sepia and haze need no bitmaps and use their default parameters.
                    return new GPUImageGrayscaleFilter();
                case SEPIA:
                    return new GPUImageSepiaToneFilter();
                case HAZE:
                    return new GPUImageHazeFilter();
                case EARLYBIRD:
                    // Earlybird takes the curves image first, then the overlay, vignette, blowout
                    // and map images, in that order.
                    MultiInputFilter.Earlybird earlybirdCurvesFilter = new MultiInputFilter.Earlybird();
                    earlybirdCurvesFilter.addInputBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.earlybird_curves));
                    // Each call here receives a freshly decoded bitmap, so one filter holds five
                    // decoded images.
                    earlybirdCurvesFilter.addInputBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.earlybird_overlay_map));
                    earlybirdCurvesFilter.addInputBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.vignette_map));
                    earlybirdCurvesFilter.addInputBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.earlybird_blowout));
                    earlybirdCurvesFilter.addInputBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.earlybird_map));
                    return earlybirdCurvesFilter;
                case HUDSON:
                    // Hudson takes three bitmaps: the background, the shared overlay map and its
                    // own map.
                    MultiInputFilter.Hudson lightVignetteFilter = new MultiInputFilter.Hudson();
                    lightVignetteFilter.addInputBitmap(BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.hudson_background));
                    lightVignetteFilter.addInputBitmap(BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.overlay_map));
                    lightVignetteFilter.addInputBitmap(BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.hudson_map));
                    return lightVignetteFilter;
                case HEFE:
                    // Hefe takes five bitmaps, starting with the edge burn image and ending with
                    // the metal image.
                    MultiInputFilter.Hefe hefeFilter = new MultiInputFilter.Hefe();
                    hefeFilter.addInputBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.edge_burn));
                    hefeFilter.addInputBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.hefe_map));
                    hefeFilter.addInputBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.hefe_gradient_map));
                    hefeFilter.addInputBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.hefe_soft_light));
                    hefeFilter.addInputBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.hefe_metal));
                    return hefeFilter;
                case BULGE_DISTORTION:
                    // The no-argument constructor uses the library's default radius, scale and
                    // center.
                    return new GPUImageBulgeDistortionFilter();
                case PINCH_DISTORTION:
                    // A pinch is a bulge with a negative scale.
                    return new GPUImageBulgeDistortionFilter(0.25f, -0.5f, new PointF(0.5f, 0.5f));
                case SIERRA:
                    MultiInputFilter.Sierra sierraVignetteFilter = new MultiInputFilter.Sierra();
                    sierraVignetteFilter.addInputBitmap(BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.sierra_vignette));
                    // overlay_map is also used by HUDSON and RISE, but each call decodes its own
                    // copy.
                    sierraVignetteFilter.addInputBitmap(BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.overlay_map));
                    sierraVignetteFilter.addInputBitmap(BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.sierra_map));
                    return sierraVignetteFilter;
                case NASHBILLE:
                    // Nashville is the only multi-input filter here that gets a single bitmap.
                    MultiInputFilter.Nashville anshanFilter = new MultiInputFilter.Nashville();
                    anshanFilter.addInputBitmap(BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.nashville_map));
                    return anshanFilter;
                case RISE:
                    // Rise takes the blackboard image first, then the overlay map and its own map.
                    MultiInputFilter.Rise unsharpFilter = new MultiInputFilter.Rise();
                    unsharpFilter.addInputBitmap(BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.blackboard));
                    unsharpFilter.addInputBitmap(BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.overlay_map));
                    unsharpFilter.addInputBitmap(BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.rise_map));
                    return unsharpFilter;
                case BRANNAN:
                    // Brannan takes five bitmaps, from the process image through the screen image,
                    // in the order written.
                    MultiInputFilter.Brannan brannanBlurFilter = new MultiInputFilter.Brannan();
                    brannanBlurFilter.addInputBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.brannan_process));
                    brannanBlurFilter.addInputBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.brannan_blowout));
                    brannanBlurFilter.addInputBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.brannan_contrast));
                    brannanBlurFilter.addInputBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.brannan_luma));
                    brannanBlurFilter.addInputBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.brannan_screen));
                    return brannanBlurFilter;
                case BOX_BLUR:
                    // Box blur keeps the library's default blur size.
                    return new GPUImageBoxBlurFilter();
                // ARGO and SOFT_ELEGANCE, and any constant added later, land here and throw.
                default:
                    throw new IllegalStateException("No filter of that type!");
            }
        }
    }

}
