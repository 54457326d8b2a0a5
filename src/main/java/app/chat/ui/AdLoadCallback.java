/*
 * Stores the outcome of an interstitial ad load on the owning CallFragment. A loaded ad replaces
 * its interstitialAd field and a failed load sets that field to null, so any reader of the field
 * must check for null.
 */
package app.chat.ui;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdLoadCallback extends InterstitialAdLoadCallback {
    public final CallFragment host;
    public AdLoadCallback(CallFragment fragment) {
        this.host = fragment;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        host.interstitialAd = interstitialAd;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        host.interstitialAd = null;
    }
}
