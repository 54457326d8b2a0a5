/*
 * Stores the result of an interstitial ad load on the fragment: the ad on success, null on
 * failure, so callers can test interstitialAd for null before showing it.
 */
package app.chat.ui;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class FilterAdLoadCallback extends InterstitialAdLoadCallback {
    public final MainFragment filterFragment;

    public FilterAdLoadCallback(final MainFragment fragment) {
        this.filterFragment = fragment;
    }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd ad) {
        filterFragment.interstitialAd = ad;
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        filterFragment.interstitialAd = null;
    }
}
