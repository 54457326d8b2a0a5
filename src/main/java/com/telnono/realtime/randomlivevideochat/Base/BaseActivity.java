/*
 * Base class for the main screens. onCreate registers an InterstitialAdHandler as the interstitial
 * listener and starts loading an interstitial, with AdLoadCallback receiving the result.
 * setStatusBarColor recolours the status bar where the platform allows it.
 */
package com.telnono.realtime.randomlivevideochat.Base;

import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.ironsource.mediationsdk.IronSource;

import app.ui.AdLoadCallback;
import app.ui.InterstitialAdHandler;

/**
 * The app's screens: each one loads an interstitial ad it may show, and colours its status bar.
 */
public class BaseActivity extends AppCompatActivity {

    public static final String INTERSTITIAL_AD_UNIT = "interstitial";

    public InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IronSource.setInterstitialListener(new InterstitialAdHandler(this));
        // The load runs asynchronously; the ad is not assigned to interstitialAd here.
        InterstitialAd.load(this, INTERSTITIAL_AD_UNIT, new AdRequest.Builder().build(), new AdLoadCallback(this));
    }

    public void setStatusBarColor(int color) {
        // Below Lollipop the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
        }
    }
}
