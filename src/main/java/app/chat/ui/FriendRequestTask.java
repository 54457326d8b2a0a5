/*
 * Runnable that records the current call peer as a friend, either as a new request or as an
 * acceptance. It builds a FriendItem and chooses the localized status text and relation status
 * from the accepted flag. It sends the peer a status message unless a BeCutoutTable row exists,
 * then shows a message in the fragment. It stores the user, friend and profile image, notifies
 * MainActivity and shows a toast. A null user only shows the retry toast.
 */
package app.chat.ui;

import android.content.res.Resources;

import app.common.EventType;
import app.connection.XmppService;
import app.database.AppUtils;
import app.database.DatabaseHelper;
import app.ui.AppConfig;
import app.util.StringBuilders;

import com.telnono.realtime.randomlivevideochat.Activity.MainActivity;
import com.telnono.realtime.randomlivevideochat.Model.FriendItem;
import com.telnono.realtime.randomlivevideochat.Model.UserInfo;
import com.telnono.realtime.randomlivevideochat.R;

import java.util.HashMap;
import java.util.Locale;

public final class FriendRequestTask implements Runnable
{
	public final CallFragment fragment;
	public final UserInfo userInfo;
	public final boolean accepted;
	public FriendRequestTask(CallFragment fragment, UserInfo userInfo, boolean accepted)
	{
		this.fragment = fragment;
		this.userInfo = userInfo;
		this.accepted = accepted;
	}
	@Override
	public final void run()
	{
		if (userInfo == null) {
			AppUtils.showToast(fragment.getContext(), R.string.LN_RETRY);
		}
		else {
			final String callNumber = userInfo.getUserCallNumber();
			final FriendItem friendItem = new FriendItem();
			friendItem.setModDateGMT(userInfo.getModDateGMT());
			friendItem.setFriendStatusCode("NORMAL");
			friendItem.setFriendUserCallNumber(callNumber);
			friendItem.setFriendUser(userInfo);
			friendItem.setRelationStatus(0);
			Resources resources = AppUtils.getLocalizedResources(fragment.getContext(), new Locale(userInfo.getLanguageCode()));
			String message = String.format(resources.getString(R.string.LN_FRIEND_RECV_FRIEND), AppConfig.currentUser.getUserName());
			// Accepting changes two values: relation status 4 instead of 0, and
			// LN_FRIEND_RECV_ACCEPT instead of LN_FRIEND_RECV_FRIEND. The status sent below
			// follows the same flag, 4 or 0.
			if (accepted) {
				friendItem.setRelationStatus(4);
				message = String.format(resources.getString(R.string.LN_FRIEND_RECV_ACCEPT), AppConfig.currentUser.getUserName());
			}
			// -25535 means the table has no row for this call number
			if (DatabaseHelper.getInstance().hasRow("BeCutoutTable", callNumber) == -25535) {
				int status = 0;
				if (accepted)
					status = 4;
				XmppService.getInstance().sendStatusMessage(callNumber, message, status);
			}
			String name = userInfo.getUserName();
			String dialogMessage = fragment.getString(R.string.LN_FRIEND_SEND_FRIEND);
			if (accepted)
				dialogMessage = fragment.getString(R.string.LN_FRIEND_ACCEPT_FRIEND);
			fragment.showFriendMessage(userInfo, String.format(dialogMessage, name));
			DatabaseHelper.getInstance().insertUser(userInfo);
			DatabaseHelper.getInstance().insertFriend(friendItem);
			// The fragment's current profileImage bytes are inserted when UserImgTable has no row
			// for the call number and updated otherwise, so a second run updates instead of
			// inserting.
			if (DatabaseHelper.getInstance().hasRow("UserImgTable", callNumber) == -25535)
				DatabaseHelper.getInstance().insertProfileImage(userInfo.getUserCallNumber(), fragment.profileImage);
			else {
				DatabaseHelper.getInstance().updateProfileImage(userInfo.getUserCallNumber(), fragment.profileImage);
			}
			HashMap params = StringBuilders.createMap("userCallNumber", callNumber);
			// getActivity returns null once the fragment is detached; the events are then skipped,
			// but the database writes above have already happened.
			MainActivity activity = (MainActivity)fragment.getActivity();
			if (activity != null) {
				activity.dispatchEvent(11, EventType.ADD_USER, params);
				activity.dispatchEvent(12, EventType.REFRESH, params);
			}
			AppUtils.showToast(fragment.getContext(), String.format(fragment.getString(R.string.LN_FRIEND_SEND_ADD), userInfo.getUserName()));
		}
	}
}
