/*
 * Stand-in for the IronSource mediation SDK, an ad service that cannot be reached here: no
 * interstitial or banner ever fills, so none is ever ready to show.
 */
package com.ironsource.mediationsdk;

import android.content.Context;
import android.widget.FrameLayout;

public class IronSourceBannerLayout extends FrameLayout {
    public IronSourceBannerLayout(Context context) {
        super(context);
    }
}
