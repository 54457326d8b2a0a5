package app.chat.ui;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.ironsource.mediationsdk.IronSource;
import com.telnono.realtime.randomlivevideochat.R;

/**
 * Hides the call controls, loads a fresh banner from one of two ad networks, then refreshes the
 * call views.
 */
public final class AdRefreshRunnable implements Runnable {
    public final CallFragment chatFragment;
    public final boolean showBanner;

    public AdRefreshRunnable(CallFragment fragment, boolean showBanner){
        this.chatFragment = fragment;
        this.showBanner = showBanner;
    }

    @Override
    public final void run() {

        chatFragment.rootView.findViewById(R.id.btn_like).setVisibility(View.GONE);
        chatFragment.chatLayout.setVisibility(View.GONE);
        chatFragment.resetCallViews();
        chatFragment.bannerContainer.setVisibility(View.INVISIBLE);

        // Only the exact value "false", in any case, selects IronSource. A missing key reads as ""
        // and falls through to AdMob. The preferences are read through the page's view, which
        // keeps its context after the fragment is detached.
        if (chatFragment.rootView.getContext().getSharedPreferences("fast", Context.MODE_PRIVATE).getString("admob", "").equalsIgnoreCase("false")) {
            IronSource.loadBanner(chatFragment.ironSourceBanner);
        } else {
            AdRequest adRequest = new AdRequest.Builder().build();
            chatFragment.adView.loadAd(adRequest);
        }

        chatFragment.refreshAds();

        // The final view update is posted to the UI thread only while the fragment still has an
        // activity.
        if (chatFragment.getActivity() != null) {
            chatFragment.getActivity().runOnUiThread(new UpdateViewRunnable(chatFragment, showBanner));
        }
    }
}
