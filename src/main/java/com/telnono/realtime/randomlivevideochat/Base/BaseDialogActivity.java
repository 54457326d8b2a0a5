/*
 * Dialog-style screens get only setStatusBarColor, which recolours the bar on Lollipop and later
 * and does nothing earlier.
 */
package com.telnono.realtime.randomlivevideochat.Base;

import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Screens shown like full-screen dialogs over another screen.
 */
public class BaseDialogActivity extends AppCompatActivity {

    public void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
        }
    }
}
