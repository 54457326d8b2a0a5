/*
 * Opens a UserStateDialog titled with the long-pressed friend's user name, and the choice made in
 * it goes to FriendActionCallback with the fragment and that friend item. The packed id from the
 * expandable list gives the group and child indices that fetch the item from the adapter.
 */
package app.chat.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import app.database.CacheManager;
import app.common.CashKey;
import app.dialog.UserStateDialog;

import com.telnono.realtime.randomlivevideochat.Model.FriendItem;
import com.telnono.realtime.randomlivevideochat.Model.UserListItem;

public class FriendLongClickListener implements AdapterView.OnItemLongClickListener {
    public final FriendListFragment fragment;

    public FriendLongClickListener(FriendListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Only child rows are handled. Any other row returns false and opens nothing.
        if (ExpandableListView.getPackedPositionType(id) != ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
            return false;
        }

        // The indices come from the packed id, not from position, because position counts visible
        // rows across all groups. Group 0 is not excluded, so the own-profile row opens the dialog
        // too.
        int groupIndex = ExpandableListView.getPackedPositionGroup(id);
        int childIndex = ExpandableListView.getPackedPositionChild(id);

        FriendItem friendItem = ((UserListItem) fragment.adapter.getChild(groupIndex, childIndex)).getFriendItem();

        // Stores the normal user-state value in the shared cache before the dialog is built,
        // overwriting any earlier value.
        CacheManager.getInstance().put(CashKey.CASH_KEY_USER_STATE_TYPE, "CASH_KEY_USER_STATE_NORMAL");

        UserStateDialog userStateDialog = new UserStateDialog(
                fragment.getContext(),
                friendItem.getFriendUser().getUserName(),
                new FriendActionCallback(fragment, friendItem)
        );

        userStateDialog.show();

        // Returns true after showing the dialog, so the long click is consumed.
        return true;
    }
}
