/*
 * Maps the user-state dialog's choices to friend status changes for one call number: cutout sets
 * "CUTOUT", restore sets "NORMAL", and hide does nothing.
 */
package app.call.listener;

import com.telnono.realtime.randomlivevideochat.DialogActivity.UserManageDialogActivity;

import app.dialog.UserStateDialog;

public class MatchRequestCallback implements UserStateDialog.UserStateCallback {
    public final UserManageHolder holder;
    public final String userCallNumber;

    public MatchRequestCallback(UserManageHolder holder, String userCallNumber) {
        this.holder = holder;
        this.userCallNumber = userCallNumber;
    }

    public void onCutout() {
        // Both actions go through the static UserManageDialogActivity.setFriendStatus with the
        // holder's activity.
        UserManageDialogActivity.setFriendStatus(holder.activity, userCallNumber, "CUTOUT");
    }

    public void onHide() {
    }

    public void onRestore() {
        UserManageDialogActivity.setFriendStatus(holder.activity, userCallNumber, "NORMAL");
    }
}
