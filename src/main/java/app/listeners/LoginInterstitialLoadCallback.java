/*
 * Keeps the login activity's interstitialAd field in step with the latest Google Mobile Ads load
 * result. A loaded ad is stored there, and a failed load clears it.
 */
package app.listeners;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.telnono.realtime.randomlivevideochat.Activity.LoginActivity;

public class LoginInterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final LoginActivity activity;

    public LoginInterstitialLoadCallback(LoginActivity loginActivity) {
        this.activity=loginActivity;
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        activity.interstitialAd = interstitialAd;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // Because the field can be null after a failed load, code that shows the ad has to check
        // it first.
        activity.interstitialAd = null;
    }
}
