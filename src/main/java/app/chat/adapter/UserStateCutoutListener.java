/*
 * On a tap, records the cutout state type in CacheManager under CASH_KEY_USER_STATE_TYPE. It then
 * opens UserStateDialog for that user with a RelationDialogCallback that holds the friend's call
 * number and name. The owner's callback must be a UserManageHolder, whose activity hosts the
 * dialog.
 */
package app.chat.adapter;

import android.view.View;

import com.telnono.realtime.randomlivevideochat.Model.UserListItem;

import app.call.listener.RelationDialogCallback;
import app.call.listener.UserManageHolder;
import app.common.CashKey;
import app.database.CacheManager;
import app.dialog.UserStateDialog;

public final class UserStateCutoutListener implements View.OnClickListener {
    public final UserManageAdapter owner;
    public final UserListItem userItem;

    public UserStateCutoutListener(final UserManageAdapter owner, final UserListItem userItem) {
        this.owner = owner;
        this.userItem = userItem;
    }

    @Override
    public final void onClick(final View view) {
        UserManageAdapter.UserManageCallback callback = this.owner.callback;
        String userName = this.userItem.getUserName();
        // The user item must have a friend item, because its call number is read without a null
        // check.
        String friendUserCallNumber = this.userItem.getFriendItem().getFriendUserCallNumber();
        UserManageHolder holder = (UserManageHolder) callback;
        CacheManager.getInstance().putString(CashKey.CASH_KEY_USER_STATE_TYPE, "CASH_KEY_USER_STATE_CUTOUT");
        new UserStateDialog(holder.activity, userName, new RelationDialogCallback(holder, friendUserCallNumber, userName)).show();
    }

}
