/*
 * Puts a loaded profile image into the friend lists of FriendListFragment for one call number,
 * then sorts both lists by user name and refreshes the adapter. The full list is always searched,
 * and the favorites list only when listType is "FAVORITES".
 */
package app.chat.ui;

import com.telnono.realtime.randomlivevideochat.Model.UserListItem;

import java.util.Collections;

public final class UserImageUpdater implements Runnable {
    public final FriendListFragment owner;
    public final String callNumber;
    public final byte[] image;
    public final String listType;

    public UserImageUpdater(FriendListFragment owner, String callNumber, byte[] image, String listType) {
        this.owner = owner;
        this.callNumber = callNumber;
        this.image = image;
        this.listType = listType;
    }

    @Override
    public final void run() {
        for (int i = 0; i < owner.allFriends.size(); i++) {
            UserListItem item = owner.allFriends.get(i);
            // Only the first item with a matching call number is updated, because the loop breaks
            // there.
            if (item.getFriendItem().getFriendUserCallNumber().equals(callNumber)) {
                item.setUserImage(image);
                owner.allFriends.set(i, item);
                break;
            }
        }
        if (listType.equals("FAVORITES")) {
            for (int i = 0; i < owner.favoriteFriends.size(); i++) {
                UserListItem item = owner.favoriteFriends.get(i);
                if (item.getFriendItem().getFriendUserCallNumber().equals(callNumber)) {
                    item.setUserImage(image);
                    owner.favoriteFriends.set(i, item);
                    break;
                }
            }
        }
        // Both lists are sorted even when no item matched, so they stay ordered by name after each
        // update.
        Collections.sort(owner.allFriends, FriendListFragment.USER_NAME_COMPARATOR);
        Collections.sort(owner.favoriteFriends, FriendListFragment.USER_NAME_COMPARATOR);
        owner.adapter.notifyDataSetChanged();
    }
}
