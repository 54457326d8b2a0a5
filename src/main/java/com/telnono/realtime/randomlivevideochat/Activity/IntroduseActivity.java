/*
 * Shows an info screen with the app's version name and a menu. The terms and privacy entries open
 * their configured URLs with ACTION_VIEW, the license entry opens LicenseActivity, and the
 * leave-membership entry asks for confirmation in a dialog. onCreate attaches one shared listener
 * to all four menu views, and that listener passes the clicked view to the static onMenuClick,
 * which dispatches on the view id.
 */
package com.telnono.realtime.randomlivevideochat.Activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telnono.realtime.randomlivevideochat.Base.BaseActivity;
import com.telnono.realtime.randomlivevideochat.R;

import androidx.appcompat.app.AlertDialog;

import app.listeners.BackClickListener;
import app.listeners.CancelClickListener;
import app.listeners.ConfirmClickListener;
import app.ui.AppConfig;

public class IntroduseActivity extends BaseActivity {

    /**
     * Initialized with the instance, so it already exists when onCreate attaches it to the menu
     * views.
     */
    public final View.OnClickListener menuClickListener = new View.OnClickListener() {

        @Override
        public void onClick(final View v) {
            IntroduseActivity.onMenuClick(IntroduseActivity.this, v);
        }
    };

    /**
     * A view id without a case falls through and does nothing; title_back never gets here because
     * it has its own BackClickListener.
     */
    public static void onMenuClick(IntroduseActivity demoActivity, View v) {
        switch (v.getId()) {

            case R.id.introduce_menu_backout:
                demoActivity.backout();
                break;
            case R.id.introduce_menu_terms:
                demoActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.termsUrl)));
                break;

            case R.id.introduce_menu_privacy_policy:
                demoActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.privacyUrl)));
                break;

            case R.id.introduce_menu_lisence:
                Intent intent = new Intent(demoActivity, LicenseActivity.class);
                // LicenseActivity receives AppConfig.privacyUrl under the extra key "url".
                intent.putExtra("url", AppConfig.privacyUrl);
                // FLAG_ACTIVITY_NO_USER_ACTION keeps this activity's onUserLeaveHint from being
                // called when the new activity pauses it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
                demoActivity.startActivity(intent);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back finishes this activity directly instead of going through the default handling.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduce);
        this.setStatusBarColor(Color.parseColor("#3e3f41"));

        TextView version = (TextView) this.findViewById(R.id.introduce_version);

        this.findViewById(R.id.title_back).setOnClickListener(new BackClickListener(this));
        this.findViewById(R.id.introduce_menu_lisence).setOnClickListener(this.menuClickListener);
        this.findViewById(R.id.introduce_menu_privacy_policy).setOnClickListener(this.menuClickListener);
        this.findViewById(R.id.introduce_menu_terms).setOnClickListener(this.menuClickListener);
        this.findViewById(R.id.introduce_menu_backout).setOnClickListener(this.menuClickListener);
        // If the package lookup throws, the exception is printed and the version view keeps the
        // text from its layout.
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            version.setText(pi.versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 회원룔퇴
    private void backout()
    {
        // setCancelable(false) stops the back key and outside touches from closing the dialog, so
        // only the confirm or cancel button ends it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.LN_CONFIRM), new ConfirmClickListener(this));
        builder.setNegativeButton(getString(R.string.LN_CANCEL), new CancelClickListener(this));
        builder.setMessage(getString(R.string.LN_SETTING_LEAVE_MEMBER_QUESTION));
        builder.create().show();
    }
}
