/*
 * Stand-in for the Google Mobile Ads SDK, an ad service that cannot be reached here: nothing ever
 * fills, and the load callbacks say so.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {
    /** Code 3 is "no fill": the callback hears it on the main thread, as from a real load. */
    public static void load(Context context, String adUnitId, AdRequest request, final InterstitialAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdFailedToLoad(new LoadAdError(3, "No fill."));
            }
        });
    }

    public abstract void show(Activity activity);
}
