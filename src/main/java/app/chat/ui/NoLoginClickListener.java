/*
 * Opens NoLoginActivity, then tries to show an interstitial ad from the network chosen by the
 * admob value in the fast preferences.
 */
package app.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.ironsource.mediationsdk.IronSource;
import com.telnono.realtime.randomlivevideochat.Activity.NoLoginActivity;

public class NoLoginClickListener implements View.OnClickListener {
    public final MainFragment filterFragment;

    public NoLoginClickListener(final MainFragment fragment){
        this.filterFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        filterFragment.startActivity(new Intent(filterFragment.getActivity(), NoLoginActivity.class));
        SharedPreferences pref = filterFragment.getActivity().getSharedPreferences("fast", Context.MODE_PRIVATE);
        String adMobFlag = pref.getString("admob","");
        // Only "false", ignoring case, selects IronSource; a missing key reads as empty and falls
        // through to interstitialAd. If IronSource has nothing ready, this tap only starts a load
        // and shows nothing.
        if(adMobFlag.equalsIgnoreCase("false")){
            if(IronSource.isInterstitialReady()){
                IronSource.showInterstitial();
            } else {
                IronSource.loadInterstitial();
            }
        } else {
            if(filterFragment.interstitialAd != null){
                filterFragment.interstitialAd.show(filterFragment.getActivity());
            }
        }
    }
}
