/*
 * Dialog click listener that ignores which button was pressed and passes the login activity to
 * LoginActivity.handleDialogClick.
 */
package app.listeners;

import android.content.DialogInterface;

import com.telnono.realtime.randomlivevideochat.Activity.LoginActivity;

public class LoginDialogClickListener implements DialogInterface.OnClickListener {
    public final LoginActivity activity;

    public LoginDialogClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LoginActivity.handleDialogClick(this.activity);
    }
}
