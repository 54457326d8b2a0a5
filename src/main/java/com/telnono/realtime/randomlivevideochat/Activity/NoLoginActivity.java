package com.telnono.realtime.randomlivevideochat.Activity;

import android.os.Bundle;
import android.view.View;

import com.ironsource.mediationsdk.IronSource;
import com.telnono.realtime.randomlivevideochat.Base.BaseActivity;
import com.telnono.realtime.randomlivevideochat.R;

import app.listeners.NoLoginInterstitialListener;

/**
 * Opened by "look around first" on the sign-in form and from the preview: what the app offers,
 * and the way back.
 */
public class NoLoginActivity extends BaseActivity {

    /**
     * The ad listener set here comes after super.onCreate, so it is the last interstitial listener
     * set, not the base screen's handler.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_login);
        setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        // Set after the base class has set its own listener, which makes this one the latest set
        // for this screen.
        IronSource.setInterstitialListener(new NoLoginInterstitialListener(this));
        findViewById(R.id.no_login_sign_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing returns to whichever screen opened this one; no sign-in happens here.
                finish();
            }
        });
    }
}
