/*
 * Receives IronSource interstitial callbacks for the login screen. Only a load failure acts, by
 * asking IronSource to load another interstitial, and every other callback does nothing.
 */
package app.chat.ui;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class InterstitialAdListener2 implements InterstitialListener {
    public InterstitialAdListener2(LoginFragment fragment) {
    }

    public void onInterstitialAdClicked() {
    }

    public void onInterstitialAdClosed() {
    }

    /**
     * Each failure starts a new load at once; no delay or count is kept here.
     */
    public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
        IronSource.loadInterstitial();
    }

    public void onInterstitialAdOpened() {
    }

    public void onInterstitialAdReady() {
    }

    public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
    }

    public void onInterstitialAdShowSucceeded() {
    }
}
