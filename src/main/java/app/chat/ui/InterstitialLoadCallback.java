/*
 * Stores the outcome of an interstitial ad load on the LoginFragment: a loaded ad replaces
 * host.interstitialAd, and a failed load sets it to null, dropping any earlier ad.
 */
package app.chat.ui;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialLoadCallback extends InterstitialAdLoadCallback {

    public final LoginFragment host;

    public InterstitialLoadCallback(LoginFragment fragment) {
        this.host = fragment;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        host.interstitialAd = null;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        host.interstitialAd = interstitialAd;
    }
}
