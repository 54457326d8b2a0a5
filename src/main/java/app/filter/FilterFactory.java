package app.filter;

import android.content.Context;
import android.graphics.BitmapFactory;

import app.common.FilterManager;

import com.telnono.realtime.randomlivevideochat.R;

import i.a.a.a.a.a0;
import i.a.a.a.a.d_2;
import i.a.a.a.a.e_2;
import i.a.a.a.a.f_2;
import i.a.a.a.a.g_2;
import i.a.a.a.a.h_2;
import i.a.a.a.a.l;
import i.a.a.a.a.m;
import i.a.a.a.a.n;
import i.a.a.a.a.o;
import i.a.a.a.a.p;
import i.a.a.a.a.q;
import i.a.a.a.a.r;
import i.a.a.a.a.s;
import i.a.a.a.a.w;
import i.a.a.a.a.x;
import i.a.a.a.a.y;
import i.a.a.a.a.z;

/**
 * Builds a new filter instance on every call, so no filters or bitmaps are shared between calls.
 */
public class FilterFactory {

    /**
     * context is only read by the cases that load bitmaps; the other cases also work with a null
     * context.
     */
    public synchronized static h_2 createFilter(Context context, FilterManager.FilterType filterType) {
        // Takes the same class monitor that the static synchronized modifier already holds, so
        // this lock is simply re-entered.
        synchronized (FilterFactory.class) {
            // Cases follow the declaration order of FilterType
            switch (filterType.ordinal()) {
                case 0:
                    return new h_2();
                case 2:
                    p vignetteV2Filter = new p();
                    // decodeResource returns null for a resource it cannot decode, and that null
                    // is passed to l unchecked.
                    vignetteV2Filter.l(BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.lomo_map));
                    // The bitmaps are handed over in the order written here; changing the order
                    // changes which bitmap each l call gets.
                    vignetteV2Filter.l(BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.vignette_map));
                    return vignetteV2Filter;
                case 3:
                    return new a0();
                case 4:
                    return new z();
                case 5:
                    q amatorkaFilter = new q();
                    amatorkaFilter.l(BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.lookup_amatorka));
                    return amatorkaFilter;
                case 6:
                    // Same class as case 5; only the lookup bitmap differs.
                    q missEtikateFilter = new q();
                    missEtikateFilter.l(BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.lookup_miss_etikate));
                    return missEtikateFilter;
                case 8:
                    return new l();
                case 9:
                    return new x();
                case 10:
                    return new m();
                case 11:
                    g_2 earlybirdCurvesFilter = new g_2();
                    earlybirdCurvesFilter.l(BitmapFactory.decodeResource(context.getResources(), R.drawable.earlybird_curves));
                    // Each l call here receives a freshly decoded bitmap, so one filter holds five
                    // decoded images.
                    earlybirdCurvesFilter.l(BitmapFactory.decodeResource(context.getResources(), R.drawable.earlybird_overlay_map));
                    earlybirdCurvesFilter.l(BitmapFactory.decodeResource(context.getResources(), R.drawable.vignette_map));
                    earlybirdCurvesFilter.l(BitmapFactory.decodeResource(context.getResources(), R.drawable.earlybird_blowout));
                    earlybirdCurvesFilter.l(BitmapFactory.decodeResource(context.getResources(), R.drawable.earlybird_map));
                    return earlybirdCurvesFilter;
                case 12:
                    o lightVignetteFilter = new o();
                    lightVignetteFilter.l(BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.hudson_background));
                    lightVignetteFilter.l(BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.overlay_map));
                    lightVignetteFilter.l(BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.hudson_map));
                    return lightVignetteFilter;
                case 13:
                    n hefeFilter = new n();
                    hefeFilter.l(BitmapFactory.decodeResource(context.getResources(), R.drawable.edge_burn));
                    hefeFilter.l(BitmapFactory.decodeResource(context.getResources(), R.drawable.hefe_map));
                    hefeFilter.l(BitmapFactory.decodeResource(context.getResources(), R.drawable.hefe_gradient_map));
                    hefeFilter.l(BitmapFactory.decodeResource(context.getResources(), R.drawable.hefe_soft_light));
                    hefeFilter.l(BitmapFactory.decodeResource(context.getResources(), R.drawable.hefe_metal));
                    return hefeFilter;
                case 14:
                    return new f_2();
                case 15:
                    return new s();
                case 16:
                    y sierraVignetteFilter = new y();
                    sierraVignetteFilter.l(BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.sierra_vignette));
                    // overlay_map is also used by cases 12 and 18, but each call decodes its own
                    // copy.
                    sierraVignetteFilter.l(BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.overlay_map));
                    sierraVignetteFilter.l(BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.sierra_map));
                    return sierraVignetteFilter;
                case 17:
                    r anshanFilter = new r();
                    anshanFilter.l(BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.nashville_map));
                    return anshanFilter;
                case 18:
                    w unsharpFilter = new w();
                    unsharpFilter.l(BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.blackboard));
                    unsharpFilter.l(BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.overlay_map));
                    unsharpFilter.l(BitmapFactory.decodeResource(context.getResources(),
                            R.drawable.rise_map));
                    return unsharpFilter;
                case 19:
                    e_2 brannanBlurFilter = new e_2();
                    brannanBlurFilter.l(BitmapFactory.decodeResource(context.getResources(), R.drawable.brannan_process));
                    brannanBlurFilter.l(BitmapFactory.decodeResource(context.getResources(), R.drawable.brannan_blowout));
                    brannanBlurFilter.l(BitmapFactory.decodeResource(context.getResources(), R.drawable.brannan_contrast));
                    brannanBlurFilter.l(BitmapFactory.decodeResource(context.getResources(), R.drawable.brannan_luma));
                    brannanBlurFilter.l(BitmapFactory.decodeResource(context.getResources(), R.drawable.brannan_screen));
                    return brannanBlurFilter;
                case 20:
                    return new d_2();
                // Ordinals 1 and 7, and any constant added after 20, land here and throw.
                default:
                    throw new IllegalStateException("No filter of that type!");
            }
        }
    }

}
