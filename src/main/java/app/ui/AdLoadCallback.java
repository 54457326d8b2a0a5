/*
 * Receives the outcome of a Google Mobile Ads interstitial load and stores it on the given
 * activity: the loaded ad on success, null on failure.
 */
package app.ui;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.telnono.realtime.randomlivevideochat.Base.BaseActivity;

public class AdLoadCallback extends InterstitialAdLoadCallback {

    public final BaseActivity activity;

    public AdLoadCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        activity.interstitialAd = interstitialAd;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // This overwrites any earlier ad, so after a failed load the activity holds no ad at all.
        activity.interstitialAd = null;
    }
}
