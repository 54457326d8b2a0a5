/*
 * Application subclass that sets up process-wide services at startup. It installs MultiDex, routes
 * uncaught exceptions to CrashHandler, initializes Fresco and MobileAds, and resets the launcher
 * badge count to zero.
 */
package com.telnono.realtime.randomlivevideochat;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import androidx.multidex.MultiDex;

import app.database.AppUtils;
import app.database.CrashHandler;

public class MainApplication extends MultiDexApplication {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set first in onCreate so that exceptions thrown by the initialization steps after it
        // reach CrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getApplicationContext()));

        MultiDex.install(this);

        Fresco.initialize(this); // 그림 로딩 초기화.
        // Both the stored counter and the launcher badge are reset to 0 each time the process
        // starts.
        AppUtils.saveInt(getString(R.string.pref_launcher_bagde_counter), 0);
        AppUtils.setBadgeCount(getApplicationContext(), 0);
        // The completion listener is empty, so nothing waits for ads initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
    }
}
