package app.chat.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.telnono.realtime.randomlivevideochat.DialogActivity.MyProfileDialogActivity;
import com.telnono.realtime.randomlivevideochat.DialogActivity.UserProfileDialogActivity;
import com.telnono.realtime.randomlivevideochat.Model.UserInfo;

public class FriendChildClickListener implements ExpandableListView.OnChildClickListener {
    public final FriendListFragment fragment;

    public FriendChildClickListener(FriendListFragment friendlistfragment) {
        fragment = friendlistfragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView expandablelistview, View view, int groupIndex, int childIndex, long l) {
        // Group 0 is the own profile and opens its own dialog. The other groups look up the
        // clicked child and pass on its call number.
        if (groupIndex == 0) {
            Intent intent = new Intent(fragment.getContext(), MyProfileDialogActivity.class);
            // 262144 equals 0x40000, the same flag that ViewProfileClickListener adds.
            intent.addFlags(262144);
            fragment.startActivity(intent);
            return false;
        }

        UserInfo u = fragment.adapter.children.get(groupIndex).get(childIndex).getFriendItem().getFriendUser();
        Intent intent = new Intent(fragment.getContext(), UserProfileDialogActivity.class);
        intent.addFlags(262144);
        intent.putExtra("userCallNumber", u.getUserCallNumber());
        intent.putExtra("isHistory", false);
        fragment.startActivity(intent);
        // Returning false leaves the click unconsumed.
        return false;
    }
}
