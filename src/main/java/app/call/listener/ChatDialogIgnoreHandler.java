/*
 * Completes the chat dialog's ignoring of a friend request. Failures get the base handling plus a
 * toast for 403 or 404; success stores relation status 5 and sends an IGNORE response.
 */
package app.call.listener;

import android.content.Context;

import com.telnono.realtime.randomlivevideochat.DialogActivity.ChatDialogActivity;
import com.telnono.realtime.randomlivevideochat.R;

import cz.msebera.android.httpclient.Header;

import app.common.CallbackHandler;
import app.database.AppUtils;
import app.database.DatabaseHelper;
import app.ui.AppConfig;

public class ChatDialogIgnoreHandler extends CallbackHandler {
    public final ChatDialogActivity activity;

    public ChatDialogIgnoreHandler(ChatDialogActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        super.onFailure(statusCode, headers, responseBody, error);
        if (statusCode == 403) {
            AppUtils.showToast(this.activity, R.string.LN_FRIEND_STOP_USER);
        } else if (statusCode == 404) {
            AppUtils.showToast(this.activity, R.string.LN_FRIEND_LEAVE_USER);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        DatabaseHelper.getInstance().updateRelationStatus(this.activity.userCallNumber, 5);
        // IGNORE carries an empty message, unlike ACCEPT, which sends localized text; status 5 is
        // the value AddUserAcceptClickListener answers with sendFriendRequest(true).
        ChatDialogActivity.sendFriendResponse(activity, activity.userCallNumber, "", AppConfig.RequestType.IGNORE);
    }
}
