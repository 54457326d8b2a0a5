/*
 * Handles the server reply after the user ignores a friend request in DirectCallActivity. Failure
 * shows a toast for 403 or 404. Success stores relation status 5 locally and sends the peer an
 * IGNORE response.
 */
package app.call.listener;

import android.content.Context;

import com.telnono.realtime.randomlivevideochat.DialogActivity.DirectCallActivity;
import com.telnono.realtime.randomlivevideochat.Model.UserInfo;
import com.telnono.realtime.randomlivevideochat.R;

import app.common.CallbackHandler;
import app.database.AppUtils;
import app.database.DatabaseHelper;
import app.ui.AppConfig;
import cz.msebera.android.httpclient.Header;

public class FriendIgnoreHandler extends CallbackHandler {

    public final DirectCallActivity activity;
    public final UserInfo userInfo;

    public FriendIgnoreHandler(DirectCallActivity activity, Context context, UserInfo userInfo) {
        super(context);
        this.activity = activity;
        this.userInfo = userInfo;
    }

    /**
     * Unlike FriendAcceptHandler, this handler does not close the request UI on either outcome.
     */
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        super.onFailure(statusCode, headers, responseBody, error);
        if (statusCode == 403) {
            AppUtils.showToast(this.activity, R.string.LN_FRIEND_STOP_USER);
        } else if (statusCode == 404) {
            AppUtils.showToast(this.activity, R.string.LN_FRIEND_LEAVE_USER);
        }
    }

    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        DatabaseHelper.getInstance().updateRelationStatus(this.userInfo.getUserCallNumber(), 5);
        // Sent with an empty message, whereas the accept path sends localized text.
        DirectCallActivity.sendFriendResponse(this.activity, this.userInfo, "", AppConfig.RequestType.IGNORE);
    }
}
