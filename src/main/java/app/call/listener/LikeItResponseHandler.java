/*
 * Handles the reply to a like sent from a user profile. On success it increments the stored like
 * count, saves the user, and sends message 100 with the new count to the activity's handler. It
 * also notifies the liked user over XMPP and shows a toast. A 409 failure shows the already-liked
 * toast.
 */
package app.call.listener;

import android.content.Context;
import android.os.Message;

import com.telnono.realtime.randomlivevideochat.DialogActivity.UserProfileDialogActivity;
import com.telnono.realtime.randomlivevideochat.R;

import app.common.CallbackHandler;
import app.connection.XmppService;
import app.database.AppUtils;
import app.database.DatabaseHelper;

import cz.msebera.android.httpclient.Header;

/**
 * 사용자 좋아요 API 응답 처리 핸들러
 *
 */
public class LikeItResponseHandler extends CallbackHandler {
	public final UserProfileDialogActivity activity;

	public LikeItResponseHandler(UserProfileDialogActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] error, Throwable t) {
		super.onFailure(statusCode, headers, error, t);
		if (statusCode == 409) {
			AppUtils.showToast(activity, R.string.LN_CALL_ALLREADY_LIKEIT);
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] response) {
		// With a null count, the database and the handler are left untouched.
		if (activity.userInfo.getLikeItCount() != null) {
			// The count is held as a string, so it is parsed, increased and written back; for
			// example, "7" becomes "8". A non-numeric count throws NumberFormatException.
			activity.userInfo.setLikeItCount(Integer.toString(Integer.parseInt(activity.userInfo.getLikeItCount()) + 1));
			DatabaseHelper.getInstance().updateUser(activity.userCallNumber, activity.userInfo);

			// msg.obj carries the new count string to the handler under what 100.
			Message msg = new Message();
			msg.what = 100;
			msg.obj = activity.userInfo.getLikeItCount();
			activity.handler.sendMessage(msg);
		}

		// The like notice and the toast happen even when no like count is known.
		XmppService.getInstance().sendLikeMessage(activity.userInfo.getUserCallNumber());
		AppUtils.showToast(activity, R.string.LN_CALL_SEND_LIKEIT);
	}
}
