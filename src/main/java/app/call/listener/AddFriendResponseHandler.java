/*
 * Handles the server reply to adding a friend from AddUserDialogActivity. On success it updates
 * the relation in the local database and sets the friend's status to NORMAL. It then sends the
 * other user a status message in that user's own language, shows a confirmation, and tells
 * MainActivity to add the user if it is alive. On a 403 or 404 failure it shows a toast; other
 * failures get only the base handling.
 */
package app.call.listener;

import android.content.Context;

import com.telnono.realtime.randomlivevideochat.Activity.MainActivity;
import com.telnono.realtime.randomlivevideochat.DialogActivity.AddUserDialogActivity;
import com.telnono.realtime.randomlivevideochat.Model.FriendItem;
import com.telnono.realtime.randomlivevideochat.R;

import app.common.CallbackHandler;
import app.common.EventType;
import app.connection.XmppService;
import app.database.AppUtils;
import app.database.DatabaseHelper;
import app.ui.AppConfig;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Locale;

/**
 * 친구 서버에 추가 하는 API 응답을 받는 핸들러.
 *
 */
public class AddFriendResponseHandler extends CallbackHandler {
	public final AddUserDialogActivity activity;

	public AddFriendResponseHandler(AddUserDialogActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] error, Throwable t) {
		super.onFailure(statusCode, headers, error, t);
		// 403 and 404 each map to their own toast; any other failure code shows nothing extra
		// here.
		if (statusCode == 403) {
			AppUtils.showToast(activity, R.string.LN_FRIEND_STOP_USER);
		} else if (statusCode == 404) {
			AppUtils.showToast(activity, R.string.LN_FRIEND_LEAVE_USER);
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] response) {
		// The relation value 4 is the same type value passed with the XMPP status message below.
		DatabaseHelper.getInstance().updateRelationStatus(activity.userInfo.getUserCallNumber(), 4);
		// getFriend's result is used without a null check, so a friend row for this call number
		// must already exist.
		FriendItem item = DatabaseHelper.getInstance().getFriend(activity.userInfo.getUserCallNumber());
		item.setFriendStatusCode("NORMAL");
		DatabaseHelper.getInstance().updateFriend(item);

		// The text is looked up with the recipient's language code rather than the device locale,
		// and it is filled with the current user's name.
		String statusMessage =
				String.format(AppUtils.getLocalizedResources(activity, new Locale(activity.userInfo.getLanguageCode())).getString(R.string.LN_FRIEND_RECV_ACCEPT), AppConfig.currentUser.getUserName());

		XmppService.getInstance().sendStatusMessage(activity.userInfo.getUserCallNumber(), statusMessage, 4);
		activity.showMessage(String.format(activity.getString(R.string.LN_FRIEND_ACCEPT_FRIEND), this.activity.userInfo.getUserName()));

		HashMap<String, Object> data = new HashMap<>();
		data.put("userCallNumber", this.activity.userInfo.getUserCallNumber());
		// MainActivity.instance is null when the main screen is not alive; then no ADD_USER event
		// is sent.
		MainActivity mainActivity = MainActivity.instance;
		if (mainActivity != null) {
			mainActivity.dispatchEvent(11, EventType.ADD_USER, data);
		}
	}
}
