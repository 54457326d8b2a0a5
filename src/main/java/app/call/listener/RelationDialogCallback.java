package app.call.listener;

import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.telnono.realtime.randomlivevideochat.DialogActivity.UserManageDialogActivity;
import com.telnono.realtime.randomlivevideochat.Model.FriendItem;
import com.telnono.realtime.randomlivevideochat.R;

import app.database.DatabaseHelper;
import app.dialog.UserStateDialog;

/**
 * User-state dialog callback where only restore acts. Hide and cutout do nothing.
 */
public class RelationDialogCallback implements UserStateDialog.UserStateCallback {
    public final UserManageHolder holder;
    public final String userCallNumber;
    public final String displayName;

    public RelationDialogCallback(UserManageHolder paramUserManageHolder, String paramString1, String paramString2) {
        holder = paramUserManageHolder;
        userCallNumber = paramString1;
        displayName = paramString2;
    }

    public void onHide() {
    }

    public void onRestore() {
        // Assumes a friend record exists for userCallNumber.
        FriendItem friendItem = DatabaseHelper.getInstance().getFriend(userCallNumber);
        // Relation status 5 or 3 asks for confirmation. Any other status is restored directly.
        if ((friendItem.getRelationStatus() == 5) || (friendItem.getRelationStatus() == 3)) {
            AlertDialog.Builder localBuilder = new AlertDialog.Builder(holder.activity);
            // The format string takes displayName as its only argument.
            String dialogMsg = String.format(holder.activity.getString(R.string.LN_SETTING_CUTOUT_RELEASE), displayName);
            localBuilder.setMessage(dialogMsg);
            localBuilder.setPositiveButton(holder.activity.getString(R.string.LN_FRIEND_ADD), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt) {
                    // Adds the friend by the number stored in the record.
                    UserManageDialogActivity.addFriend(holder.activity, friendItem.getFriendUserCallNumber());
                }
            });
            // Cancelling still changes the status, to "NONE".
            localBuilder.setNegativeButton(holder.activity.getString(R.string.LN_CANCEL), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt) {
                    UserManageDialogActivity.setFriendStatus(holder.activity, userCallNumber, "NONE");
                }
            });
            Dialog localDialog = localBuilder.create();
            // Feature 1 is Window.FEATURE_NO_TITLE. It must be requested before show.
            localDialog.requestWindowFeature(1);
            localDialog.show();
            return;
        }
        UserManageDialogActivity.setFriendStatus(holder.activity, userCallNumber, "NORMAL");
    }

    public void onCutout() {
    }
}
