/*
 * Copies AppConfig.currentUser's name into the first entry of the fragment's myProfileList and
 * refreshes the adapter.
 */
package app.chat.ui;

import com.telnono.realtime.randomlivevideochat.Model.UserListItem;

import app.ui.AppConfig;

public final class UpdateUserNameRunnable implements Runnable {

    // class state

    public final FriendListFragment fragment;

    // constructor

    public UpdateUserNameRunnable(FriendListFragment fragment) {
        this.fragment = fragment;
    }

// etc interface

    @Override
    public final void run() {
        // A null or empty list, a null first entry, or a null name on either side leaves
        // everything unchanged and skips the refresh.
        if ((fragment.myProfileList != null)
                && (fragment.myProfileList.size() != 0))
        {
            UserListItem profile = fragment.myProfileList.get(0);

            if (profile != null) {
                String userName1 = profile.getUserName();
                String userName2 = AppConfig.currentUser.getUserName();

                if ((userName1 != null) && (userName2 != null)) {
                    // For example, a list name "Ann" and a current name "Anna" set "Anna" and
                    // notify; equal names skip the refresh.
                    if (!userName1.equals(userName2)) {
                        profile.setUserName(userName2);

                        fragment.adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }
}
