/*
 * Reacts to IronSource banner callbacks for a CallFragment; only a successful load has an effect,
 * showing the banner view unless the placeholder is already visible, while the other callbacks are
 * empty.
 */
package app.chat.ui;

import android.view.View;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;

public class BannerAdListener implements BannerListener {
	
	public final CallFragment owner;

	public BannerAdListener(CallFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onBannerAdLoaded() {
		// Posting through the owner's handler moves the view change off the SDK callback onto the
		// thread that handler is bound to.
		this.owner.handler.post(new Runnable() {
			@Override
			public void run() {
				// While the placeholder is visible the banner's visibility is left as it is.
				if (owner.bannerPlaceholder.getVisibility() != View.VISIBLE) {
					owner.bannerView.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
	}

	@Override
	public void onBannerAdClicked() {
	}

	@Override
	public void onBannerAdScreenPresented() {
	}

	@Override
	public void onBannerAdScreenDismissed() {
	}

	@Override
	public void onBannerAdLeftApplication() {
	}

}
