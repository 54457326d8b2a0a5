/*
 * A title-less dialog that keeps its Context so it can convert dp to pixels using the screen's
 * horizontal dpi.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

public class DensityDialog extends Dialog {

    public Context context;

    public DensityDialog(Context context) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public int dpToPx(int dp) {
        final float xdpi = context.getResources().getDisplayMetrics().xdpi;
        // For example, 10 dp at an xdpi of 320 gives 10 * (320 / 160) = 20 px.
        return Math.round(dp * (xdpi / 160));
    }
}
