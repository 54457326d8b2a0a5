/*
 * Replaces the image of the first entry in the first friend group with the current user's profile
 * image read from the database, then refreshes the adapter.
 */
package app.chat.ui;

import com.telnono.realtime.randomlivevideochat.Model.UserListItem;

import java.util.ArrayList;

import app.database.DatabaseHelper;
import app.ui.AppConfig;

public final class UpdateUserImageRunnable implements Runnable {

    // class state

    public final FriendListFragment fragment;

    // constructor

    public UpdateUserImageRunnable(FriendListFragment fragment) {
        this.fragment = fragment;
    }

// etc interface

    @Override
    public final void run() {
        // Expects groupedFriends to hold at least one group with at least one item; an empty list
        // throws IndexOutOfBoundsException.
        ArrayList<UserListItem> friends = fragment.groupedFriends.get(0);
        UserListItem user = friends.get(0);

        user.setUserImage(DatabaseHelper.getInstance().getProfileImage(AppConfig.authToken));
        friends.set(0, user);
        fragment.groupedFriends.set(0, friends);

        // 이미지 닉네임 변경정보 업데이트
        fragment.adapter.notifyDataSetChanged();
    }
}
