/*
 * Listener for IronSource interstitial events that keeps no state. Apart from the load-failure
 * callback, every callback has an empty body, so ready, open, show-failed, click, close and
 * show-succeeded events cause no action here.
 */
package app.chat.ui;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSourceInterstitialListener implements InterstitialListener {

    public IronSourceInterstitialListener(CallFragment callFragment) {
    }

    @Override
    public void onInterstitialAdReady() {
    }

    // Retry loading whenever the interstitial fails to load
    @Override
    public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
        IronSource.loadInterstitial();
    }

    @Override
    public void onInterstitialAdOpened() {

    }

    @Override
    public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {

    }

    @Override
    public void onInterstitialAdClicked() {

    }

    @Override
    public void onInterstitialAdClosed() {

    }

    @Override
    public void onInterstitialAdShowSucceeded() {

    }
}
