/*
 * Deletes one call-history entry: the item at the given position is read, its database row is
 * removed by call number and matching time, and it is dropped from the adapter. Then the first
 * remaining entry is selected and shown, or, when the list is empty, the default container appears
 * and the selected user is cleared; the owner's isDeleting flag is reset at the end.
 */
package app.chat.ui;

import android.view.View;

import com.telnono.realtime.randomlivevideochat.Model.HistoryIconItem;
import com.telnono.realtime.randomlivevideochat.R;

import app.database.DatabaseHelper;

public final class HistoryItemRemoveTask implements Runnable {
	
	public final UserProfileFragment owner;
	public final int position;

	public HistoryItemRemoveTask(UserProfileFragment owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public final void run() {
		// Read before removal, because afterwards the index no longer points at this item.
		HistoryIconItem removedItem = owner.iconAdapter.getItem(this.position);
		DatabaseHelper.getInstance().deleteHistory(removedItem.getUserCallNumber(), removedItem.getMatchingTime());
		owner.iconAdapter.items.remove(this.position);
		owner.iconAdapter.notifyDataSetChanged();
		if (owner.iconAdapter.getItemCount() != 0) {
			// select the first remaining entry
			owner.selectedIndex = 0;
			HistoryIconItem firstItem = owner.iconAdapter.getItem(0);
			owner.iconAdapter.selectedPosition = owner.selectedIndex;
			String userCallNumber = firstItem.getUserCallNumber();
			owner.showHistoryUser(userCallNumber);
		} else {
			owner.rootView.findViewById(R.id.default_history_container).setVisibility(View.VISIBLE);
			owner.selectedUserNumber = null;
			owner.selectedUser = null;
		}
		// Reset in both branches, only after the list and selection are settled.
		owner.isDeleting = false;
	}

}
