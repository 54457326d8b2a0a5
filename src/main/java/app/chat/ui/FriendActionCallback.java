/*
 * Turns a UserStateDialog choice for one friend into a status request on FriendListFragment.
 * Restore sends NORMAL, hide sends HIDE and cutout sends CUTOUT, each for the friend's call number
 * with false as the third argument.
 */
package app.chat.ui;

import com.telnono.realtime.randomlivevideochat.Model.FriendItem;

import app.dialog.UserStateDialog;

public class FriendActionCallback implements UserStateDialog.UserStateCallback {

    public final FriendListFragment fragment;

    public final FriendItem friendItem;

    public FriendActionCallback(FriendListFragment fragment, FriendItem friendItem) {
        this.fragment = fragment;
        this.friendItem = friendItem;
    }

    @Override
    public void onRestore() {
        fragment.requestFriendStatus(friendItem.getFriendUserCallNumber(), "NORMAL", false);
    }

    @Override
    public void onHide() {
        fragment.requestFriendStatus(friendItem.getFriendUserCallNumber(), "HIDE", false);
    }

    @Override
    public void onCutout() {
        fragment.requestFriendStatus(friendItem.getFriendUserCallNumber(), "CUTOUT", false);
    }
}
