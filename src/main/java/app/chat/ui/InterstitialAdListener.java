/*
 * IronSource interstitial listener that acts in one case only: when loading fails, it requests a
 * new interstitial load. Every other callback is empty, and the fragment passed in is not stored.
 */
package app.chat.ui;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class InterstitialAdListener implements InterstitialListener {

    public InterstitialAdListener(MainFragment fragment) {}

    public void onInterstitialAdClicked() {}

    public void onInterstitialAdClosed() {}

    /**
     * The retry is requested immediately, with no delay or attempt count.
     */
    public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
        IronSource.loadInterstitial();
    }

    public void onInterstitialAdOpened() {}

    public void onInterstitialAdReady() {}

    public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {}

    public void onInterstitialAdShowSucceeded() {}
}
