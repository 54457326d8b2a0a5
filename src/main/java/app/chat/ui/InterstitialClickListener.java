/*
 * Starts NoLoginActivity on click and then shows an interstitial ad. The "admob" entry in the
 * "fast" preferences picks the network. "false", in any letter case, uses IronSource, which shows
 * a ready ad or else starts a load. Any other value, including the empty default, uses the
 * fragment's interstitialAd when it is not null.
 */
package app.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ironsource.mediationsdk.IronSource;
import com.telnono.realtime.randomlivevideochat.Activity.NoLoginActivity;

public class InterstitialClickListener implements View.OnClickListener {
    public final LoginFragment owner;

    public InterstitialClickListener(LoginFragment fragment) {
        owner = fragment;
    }

    public void onClick(View view) {
        owner.startActivity(new Intent(owner.getActivity(), NoLoginActivity.class));
        if (owner.getActivity().getSharedPreferences("fast", Context.MODE_PRIVATE).getString("admob", "").equalsIgnoreCase("false")) {
            if (IronSource.isInterstitialReady()) {
                IronSource.showInterstitial();
            } else {
                IronSource.loadInterstitial();
            }
        } else if (owner.interstitialAd != null) {
            owner.interstitialAd.show(owner.getActivity());
        }
    }
}
