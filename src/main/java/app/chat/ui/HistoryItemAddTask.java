/*
 * Puts a call-history icon at the front of a profile fragment's list and selects it: the
 * "userCallNumber" entry of the map picks the history row and profile image from the database,
 * then the adapter is refreshed and that user is shown.
 */
package app.chat.ui;

import com.telnono.realtime.randomlivevideochat.Model.HistoryIconItem;
import com.telnono.realtime.randomlivevideochat.Model.HistoryItem;

import java.util.HashMap;

import app.chat.adapter.HistoryAdapter;
import app.database.DatabaseHelper;

public final class HistoryItemAddTask implements Runnable {
	
	public final UserProfileFragment owner;
	public final HashMap params;

	public HistoryItemAddTask(UserProfileFragment owner, HashMap params) {
		this.owner = owner;
		this.params = params;
	}

	@Override
	public final void run() {
		String userCallNumber = (String) this.params.get("userCallNumber");
		HistoryItem historyItem = DatabaseHelper.getInstance().getHistory(userCallNumber);
		// When no history row exists for the number, nothing is added and no user is shown.
		if (historyItem != null) {
			byte[] profileImage = DatabaseHelper.getInstance().getProfileImage(userCallNumber);
			String matchingTime = historyItem.getMatchingTime();
			owner.historyIcons.add(0, new HistoryIconItem(profileImage, userCallNumber, matchingTime, historyItem.getUserInfo().getGenderCode()));
			HistoryAdapter adapter = owner.iconAdapter;
			// Adapter and fragment selection are both set to 0 before the refresh, so the new
			// front item is drawn as selected.
			adapter.selectedPosition = 0;
			owner.selectedIndex = 0;
			adapter.notifyDataSetChanged();
			owner.showHistoryUser(userCallNumber);
		}
	}

}
