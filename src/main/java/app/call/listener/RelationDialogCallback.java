/*
 * Handles the user-state dialog's restore choice for one user; hide and cutout do nothing. It
 * reads the friend's relation status from the local database. For status 5 or 3 it shows a
 * title-less confirmation naming the user. Its positive button adds the user as a friend, and its
 * negative button sets the friend status to "NONE". For any other status it sets "NORMAL"
 * directly.
 */
package app.call.listener;

import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Window;

import com.telnono.realtime.randomlivevideochat.DialogActivity.UserManageDialogActivity;
import com.telnono.realtime.randomlivevideochat.Model.FriendItem;
import com.telnono.realtime.randomlivevideochat.R;

import app.database.DatabaseHelper;
import app.dialog.UserStateDialog;

public class RelationDialogCallback implements UserStateDialog.UserStateCallback {
    public final UserManageHolder holder;
    public final String userCallNumber;
    public final String displayName;

    public RelationDialogCallback(UserManageHolder holder, String userCallNumber, String displayName) {
        this.holder = holder;
        this.userCallNumber = userCallNumber;
        this.displayName = displayName;
    }

    public void onHide() {
    }

    public void onRestore() {
        FriendItem friendItem = DatabaseHelper.getInstance().getFriend(userCallNumber);
        // Only relation statuses 5 and 3 need the confirmation; the return after show keeps the
        // direct NORMAL update from also running.
        if ((friendItem.getRelationStatus() == 5) || (friendItem.getRelationStatus() == 3)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(holder.activity);
            // The localized message is a format string, and displayName fills its placeholder.
            String dialogMsg = String.format(holder.activity.getString(R.string.LN_SETTING_CUTOUT_RELEASE), displayName);
            builder.setMessage(dialogMsg);
            builder.setPositiveButton(holder.activity.getString(R.string.LN_FRIEND_ADD), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The number comes from the database row rather than userCallNumber;
                    // friendItem is captured by this anonymous listener.
                    UserManageDialogActivity.addFriend(holder.activity, friendItem.getFriendUserCallNumber());
                }
            });
            builder.setNegativeButton(holder.activity.getString(R.string.LN_CANCEL), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    UserManageDialogActivity.setFriendStatus(holder.activity, userCallNumber, "NONE");
                }
            });
            Dialog dialog = builder.create();
            // It must be requested before show.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.show();
            return;
        }
        UserManageDialogActivity.setFriendStatus(holder.activity, userCallNumber, "NORMAL");
    }

    public void onCutout() {
    }
}
