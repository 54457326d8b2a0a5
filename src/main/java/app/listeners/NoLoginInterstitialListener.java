/*
 * IronSource interstitial listener for the no-login screen. Its only behaviour is to request a new
 * interstitial whenever one fails to load; all other ad events are ignored, and the stored
 * activity is never read.
 */
package app.listeners;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.telnono.realtime.randomlivevideochat.Activity.NoLoginActivity;

public class NoLoginInterstitialListener implements InterstitialListener {

    public final NoLoginActivity activity;

    public NoLoginInterstitialListener(NoLoginActivity noLoginActivity) {
        activity = noLoginActivity;
    }

    @Override
    public void onInterstitialAdReady() {

    }

    /**
     * Each failure starts another load immediately; nothing here counts or spaces out the retries.
     */
    @Override
    public void onInterstitialAdLoadFailed(IronSourceError error) {
        // Interstitial ad failed to load
        // try to load again
        IronSource.loadInterstitial();
    }

    @Override
    public void onInterstitialAdOpened() {

    }

    @Override
    public void onInterstitialAdClosed() {

    }

    @Override
    public void onInterstitialAdShowSucceeded() {

    }

    @Override
    public void onInterstitialAdShowFailed(IronSourceError error) {

    }

    @Override
    public void onInterstitialAdClicked() {

    }


}
