/*
 * Opens a profile dialog when a row under a friend-list group is tapped. Group 0 opens the current
 * user's own profile. Every other group looks up the friend at that position in the adapter's
 * children and opens that user's profile by call number, marked as not coming from history.
 */
package app.chat.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.telnono.realtime.randomlivevideochat.DialogActivity.MyProfileDialogActivity;
import com.telnono.realtime.randomlivevideochat.DialogActivity.UserProfileDialogActivity;
import com.telnono.realtime.randomlivevideochat.Model.UserInfo;

public class FriendChildClickListener implements ExpandableListView.OnChildClickListener {
    public final FriendListFragment fragment;

    public FriendChildClickListener(FriendListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int groupIndex, int childIndex, long id) {
        // In FriendListFragment, group 0 holds only the signed-in user's item, so no lookup is
        // needed.
        if (groupIndex == 0) {
            Intent intent = new Intent(fragment.getContext(), MyProfileDialogActivity.class);
            // FLAG_ACTIVITY_NO_USER_ACTION keeps the current activity from receiving
            // onUserLeaveHint for this launch.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
            fragment.startActivity(intent);
            return false;
        }

        UserInfo user = fragment.adapter.children.get(groupIndex).get(childIndex).getFriendItem().getFriendUser();
        Intent intent = new Intent(fragment.getContext(), UserProfileDialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("userCallNumber", user.getUserCallNumber());
        intent.putExtra("isHistory", false);
        fragment.startActivity(intent);
        // Returning false reports the click to the list view as not handled.
        return false;
    }
}
