/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that cannot be reached here: nothing ever
 * fills, and the load callbacks say so.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No ad fills, so the view stays empty. */
    public void loadAd(AdRequest request) {
    }
}
