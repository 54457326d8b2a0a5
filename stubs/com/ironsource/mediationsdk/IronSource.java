/*
 * Stand-in for the IronSource mediation SDK, an ad service that cannot be reached here: no
 * interstitial or banner ever fills, so none is ever ready to show.
 */
package com.ironsource.mediationsdk;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSource {
    public static InterstitialListener interstitialListener;

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    /** Nothing fills; listeners that load again on failure would otherwise loop. */
    public static void loadInterstitial() {
    }

    public static boolean isInterstitialReady() {
        return false;
    }

    public static void showInterstitial() {
        if (interstitialListener != null) {
            interstitialListener.onInterstitialAdShowFailed(new IronSourceError(509, "No ads to show"));
        }
    }

    /**
     * The banner listener is never called here, unlike the SDK.
     */
    public static void loadBanner(IronSourceBannerLayout banner) {
    }
}
