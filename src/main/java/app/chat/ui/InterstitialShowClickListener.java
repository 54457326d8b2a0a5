/*
 * Shows an interstitial ad and leaves the current call view. The "admob" value in the "fast"
 * preferences picks the ad source. "false" in any letter case uses IronSource, which shows a ready
 * ad or else only starts a load. Any other value, the missing-key default included, shows the
 * stored AdMob ad if one has loaded. Afterwards it clears pending handler messages, sets
 * adDismissed, cancels the animator, hides the action buttons and moves the parent pager to its
 * first page.
 */
package app.chat.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.ironsource.mediationsdk.IronSource;
import com.telnono.realtime.randomlivevideochat.R;

public class InterstitialShowClickListener implements View.OnClickListener {
    public final CallFragment fragment;
    public InterstitialShowClickListener(CallFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        SharedPreferences preferences = fragment.getActivity().getSharedPreferences("fast", Context.MODE_PRIVATE);
        String admobId = preferences.getString("admob", "");
        if (admobId.equalsIgnoreCase("false")) {
            if (IronSource.isInterstitialReady()) {
                IronSource.showInterstitial();
            } else {
                IronSource.loadInterstitial();
            }
        } else {
            if (fragment.interstitialAd != null)
                fragment.interstitialAd.show(fragment.getActivity());
        }

        fragment.handler.removeMessages(1019);
        fragment.handler.removeMessages(1018);

        fragment.adDismissed = true;
        if (fragment.animator != null)
            fragment.animator.cancel();

        // Message 1005 is queued only while a call session exists.
        if (fragment.callSession != null)
            fragment.handler.sendEmptyMessage(1005);

        fragment.reportButton.setVisibility(View.GONE);
        fragment.privateChatButton.setVisibility(View.GONE);
        fragment.rootView.findViewById(R.id.btn_like).setVisibility(View.GONE);

        fragment.refreshButtons();
        ((CallPagerFragment)fragment.getParentFragment()).goToFirstPage();
    }
}
