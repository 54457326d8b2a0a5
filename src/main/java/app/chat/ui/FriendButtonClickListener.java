/*
 * Friend button on the call screen: when nothing is loading or busy and a remote user is set, it
 * reads the stored relation status for the owner's userNumber and picks one action from it.
 */
package app.chat.ui;

import android.view.View;

import com.telnono.realtime.randomlivevideochat.R;

import app.database.AppUtils;
import app.database.DatabaseHelper;

public class FriendButtonClickListener implements View.OnClickListener {

	public final CallFragment owner;

	public FriendButtonClickListener(CallFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// Clicks while loading, while busy or with no remote user are ignored without any
		// feedback.
		if (!this.owner.isLoading && !this.owner.isBusy && this.owner.remoteUser != null) {
			int relationState = DatabaseHelper.getInstance().getRelationStatus(this.owner.userNumber);
			// Each status value maps to one action; any value other than 3, 5 or -25535 falls
			// through to the toast.
			if (relationState == 3) {
				this.owner.sendFriendRequest(this.owner.remoteUser);
			} else if (relationState == 5) {
				this.owner.updateFriendStatus(true, this.owner.remoteUser);
			} else if (relationState == -25535) {
				this.owner.updateFriendStatus(false, this.owner.remoteUser);
			} else {
				AppUtils.showToast(this.owner.getContext(), R.string.LN_FRIEND_EXIT_FRIEND);
			}
		}
	}

}
