/*
 * Handles the reply to a friend status change from the user management screen. A 200 success sets
 * the friend's status to NORMAL and posts a reload of that user's list entry. A 403 or 404 failure
 * shows a toast; other failures get only the base handling.
 */
package app.call.listener;

import android.content.Context;

import com.telnono.realtime.randomlivevideochat.DialogActivity.UserManageDialogActivity;
import com.telnono.realtime.randomlivevideochat.R;

import app.common.CallbackHandler;
import app.database.AppUtils;

import cz.msebera.android.httpclient.Header;

public class UserStatusUpdateHandler extends CallbackHandler {
	public final UserManageDialogActivity activity;
	public final String callNumber;

	public UserStatusUpdateHandler(UserManageDialogActivity activity, Context context, String callNumber) {
		super(context);
		this.activity = activity;
		this.callNumber = callNumber;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] error, Throwable t) {
		super.onFailure(statusCode, headers, error, t);
		if(statusCode == 403) {
			AppUtils.showToast(activity, R.string.LN_FRIEND_STOP_USER);
		} else if(statusCode == 404) {
			AppUtils.showToast(activity, R.string.LN_FRIEND_LEAVE_USER);
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] response) {
		// Any other success code, such as 204, changes nothing.
		if (statusCode == 200) {
			// The status is set first, and the reload is then queued on the handler to run
			// afterwards.
			UserManageDialogActivity.setFriendStatus(activity, callNumber, "NORMAL");
			activity.handler.post(new UserListReloadTask(activity, callNumber));
		}
	}
}
