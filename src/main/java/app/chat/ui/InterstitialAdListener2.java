package app.chat.ui;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class InterstitialAdListener2 implements InterstitialListener {
    /**
     * The fragment argument is not kept.
     */
    public InterstitialAdListener2(LoginFragment loginfragment) {
    }

    public void onInterstitialAdClicked() {
    }

    public void onInterstitialAdClosed() {
    }

    /**
     * A failed load starts another load right away, with no delay or limit.
     */
    public void onInterstitialAdLoadFailed(IronSourceError ironsourceerror) {
        IronSource.loadInterstitial();
    }

    public void onInterstitialAdOpened() {
    }

    public void onInterstitialAdReady() {
    }

    public void onInterstitialAdShowFailed(IronSourceError ironsourceerror) {
    }

    public void onInterstitialAdShowSucceeded() {
    }
}
