/*
 * Puts downloaded image bytes on the list entry whose friend call number matches. It then re-sorts
 * the list with the activity's comparator and refreshes the adapter, running through the
 * activity's handler.
 */
package app.call.listener;

import com.telnono.realtime.randomlivevideochat.DialogActivity.UserManageDialogActivity;
import com.telnono.realtime.randomlivevideochat.Model.UserListItem;

import java.util.Collections;

public class UserImageUpdateTask implements Runnable {
	public final UserManageDialogActivity activity;
	public final String callNumber;
	public final byte[] imageBytes;

	public UserImageUpdateTask(UserManageDialogActivity activity, String callNumber, byte[] imageBytes) {
		this.activity = activity;
		this.callNumber = callNumber;
		this.imageBytes = imageBytes;
	}

	@Override
	public void run() {
		for (int i = 0; i < activity.userList.size(); i++) {
			UserListItem userListItem = activity.userList.get(i);
			// Only the first match is updated.
			if (userListItem.getFriendItem().getFriendUserCallNumber().equals(callNumber)) {
				userListItem.setUserImage(imageBytes);
				activity.userList.set(i, userListItem);
				break;
			}
		}

		// Sorting and the adapter notification run even when no entry matched.
		Collections.sort(activity.userList, UserManageDialogActivity.userComparator);
		activity.adapter.notifyDataSetChanged();
	}
}
