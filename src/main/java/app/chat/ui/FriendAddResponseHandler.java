/*
 * Handles the server reply to a friend request made from a user profile. On 200 it builds a
 * FriendItem from the local history row for the call number and stores a copy of the cached
 * profile image under the user's call number. It dispatches ADD_USER and REFRESH events to
 * MainActivity and may send the peer an XMPP status message in the peer's language. It then stores
 * the user and friend rows, records a chat entry and opens the chat dialog. Without a history row
 * nothing happens; 403 and 404 failures show their own toasts.
 */
package app.chat.ui;

import android.content.Context;
import android.content.res.Resources;

import app.common.CallbackHandler;
import app.common.EventType;
import app.connection.XmppService;
import app.database.AppUtils;
import app.database.DatabaseHelper;
import app.ui.AppConfig;
import app.util.StringBuilders;

import com.telnono.realtime.randomlivevideochat.Activity.MainActivity;
import com.telnono.realtime.randomlivevideochat.Model.ChatContent;
import com.telnono.realtime.randomlivevideochat.Model.FriendItem;
import com.telnono.realtime.randomlivevideochat.Model.HistoryItem;
import com.telnono.realtime.randomlivevideochat.Model.UserInfo;
import com.telnono.realtime.randomlivevideochat.R;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Locale;

public class FriendAddResponseHandler extends CallbackHandler
{
	public final UserProfileFragment host;
	public final String callNumber;
	public FriendAddResponseHandler(UserProfileFragment fragment, Context context, String callNumber)
	{
		super(context);
		this.host = fragment;
		this.callNumber = callNumber;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
	{
		super.onFailure(statusCode, headers, responseBody, error);
		if (statusCode == 403)
			AppUtils.showToast(host.getContext(), R.string.LN_FRIEND_STOP_USER);
		else if (statusCode == 404)
			AppUtils.showToast(host.getContext(), R.string.LN_FRIEND_LEAVE_USER);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
	{
		// Only status 200 is handled; any other success code is ignored.
		if (statusCode == 200) {
			if (host == null) throw null;
			HistoryItem historyItem = DatabaseHelper.getInstance().getHistory(callNumber);
			if (historyItem != null) {
				UserInfo userInfo = historyItem.getUserInfo();
				FriendItem friendItem = new FriendItem();
				friendItem.setModDateGMT(userInfo.getModDateGMT());
				friendItem.setFriendStatusCode("NORMAL");
				friendItem.setFriendUserCallNumber(callNumber);
				friendItem.setFriendUser(userInfo);
				friendItem.setRelationStatus(0);
				byte[] imgData = DatabaseHelper.getInstance().getProfileImage(callNumber);
				if (imgData != null)
					DatabaseHelper.getInstance().insertProfileImage(userInfo.getUserCallNumber(), imgData);

				HashMap params = StringBuilders.createMap("userCallNumber", callNumber);
				MainActivity activity = (MainActivity)host.getActivity();
				if (activity != null) {
					activity.dispatchEvent(11, EventType.ADD_USER, params);
					activity.dispatchEvent(12, EventType.REFRESH, params);
				}

				// The status text uses the peer's language code, with the current user's name
				// filled into the format string.
				Resources resources = AppUtils.getLocalizedResources(host.getContext(), new Locale(userInfo.getLanguageCode()));
				String message = String.format(resources.getString(R.string.LN_FRIEND_RECV_FRIEND), AppConfig.currentUser.getUserName());
				// The status message is sent only when there is neither a BeCutoutTable row nor a
				// stored relation status for this call number.
				int status = DatabaseHelper.getInstance().getRelationStatus(callNumber);
				// -25535 means no row / no stored status
				if (DatabaseHelper.getInstance().hasRow("BeCutoutTable", callNumber) == -25535
					&& status == -25535 && status != 5)
					XmppService.getInstance().sendStatusMessage(callNumber, message, 0);
				String name = userInfo.getUserName();
				String dialogMessage = String.format(host.getResources().getString(R.string.LN_FRIEND_SEND_FRIEND), name);
				DatabaseHelper.getInstance().insertUser(userInfo);
				DatabaseHelper.getInstance().insertFriend(friendItem);
				// The same content goes into the chat history and into LastChatHistory, inserted
				// when no row exists and updated otherwise, both keyed by the fragment's
				// selectedUserNumber.
				ChatContent content = new ChatContent(false, 10, dialogMessage);
				DatabaseHelper.getInstance().insertChatHistory(host.selectedUserNumber, content);
				if (DatabaseHelper.getInstance().hasRow("LastChatHistory", host.selectedUserNumber) == -25535)
					DatabaseHelper.getInstance().insertLastChat(host.selectedUserNumber, content);
				else {
					DatabaseHelper.getInstance().updateLastChat(host.selectedUserNumber, content);
				}
				host.openChatDialog(callNumber);
			}
		}
	}
}
