/*
 * Dialog click listener holding a message fixed at construction. Any button press passes the login
 * activity and that message to LoginActivity.handleMessageDialogClick.
 */
package app.listeners;

import android.content.DialogInterface;

import com.telnono.realtime.randomlivevideochat.Activity.LoginActivity;

public class LoginDialogMessageClickListener implements DialogInterface.OnClickListener {

    public final LoginActivity activity;
    public final String message;

    public LoginDialogMessageClickListener(LoginActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LoginActivity.handleMessageDialogClick(this.activity, this.message);
    }
}
