package app.ui;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.telnono.realtime.randomlivevideochat.Base.BaseActivity;

/**
 * IronSource interstitial listener. Only a load failure triggers any action; every other event is
 * ignored.
 */
public class InterstitialAdHandler implements InterstitialListener {

    public final BaseActivity activity;

    public InterstitialAdHandler(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Invoked when the interstitial ad was loaded successfully.
     */
    @Override
    public void onInterstitialAdReady() {

    }

    /**
     * Invoked when the ad fails to load; requests a new interstitial.
     */
    @Override
    public void onInterstitialAdLoadFailed(IronSourceError error) {
        // Each failure requests a new load right away, with no delay or attempt limit. Repeated
        // failures therefore keep issuing load requests.
        IronSource.loadInterstitial();
    }

    /**
     * Invoked when the Interstitial Ad Unit has opened. This is the impression indication.
     */
    @Override
    public void onInterstitialAdOpened() {

    }

    /**
     * Invoked when the interstitial ad was shown successfully.
     */
    @Override
    public void onInterstitialAdShowSucceeded() {

    }

    /**
     * Invoked when the ad is closed and the user is about to return to the application.
     */
    @Override
    public void onInterstitialAdClosed() {

    }

    /**
     * Invoked when the ad is shown but has failed to show the ad.
     */
    @Override
    public void onInterstitialAdShowFailed(IronSourceError error) {

    }

    /**
     * Invoked when end user clicked on the interstitial ad.
     */
    @Override
    public void onInterstitialAdClicked() {

    }
}
