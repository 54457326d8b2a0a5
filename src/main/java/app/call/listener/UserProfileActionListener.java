/*
 * Maps the three choices of a user-state dialog to state updates for the profile's call number:
 * restore sends "NORMAL", hide sends "HIDE" and cutout sends "CUTOUT". Hide and cutout then close
 * the profile activity, while restore leaves it open.
 */
package app.call.listener;

import com.telnono.realtime.randomlivevideochat.DialogActivity.UserProfileDialogActivity;

import app.dialog.UserStateDialog;

public class UserProfileActionListener implements UserStateDialog.UserStateCallback {

    public final UserProfileDialogActivity activity;

    public UserProfileActionListener(UserProfileDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRestore() {
        UserProfileDialogActivity.updateUserState(this.activity, this.activity.userCallNumber, "NORMAL");
    }

    @Override
    public void onHide() {
        UserProfileDialogActivity.updateUserState(this.activity, this.activity.userCallNumber, "HIDE");
        this.activity.finish();
    }

    @Override
    public void onCutout() {
        UserProfileDialogActivity.updateUserState(this.activity, this.activity.userCallNumber, "CUTOUT");
        this.activity.finish();
    }
}
