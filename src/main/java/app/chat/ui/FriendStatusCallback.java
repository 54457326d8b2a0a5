/*
 * HTTP response handler for a request about one user, made from the call screen. The base handler
 * always runs first on failure. On success the user's relation status is changed in the local
 * database and a reply is sent through CallFragment.sendResponse, with the fragment and user given
 * at construction.
 */
package app.chat.ui;

import android.content.Context;

import app.common.CallbackHandler;
import app.database.AppUtils;
import app.database.DatabaseHelper;
import app.ui.AppConfig;

import com.telnono.realtime.randomlivevideochat.Model.UserInfo;
import com.telnono.realtime.randomlivevideochat.R;

import cz.msebera.android.httpclient.Header;

public class FriendStatusCallback extends CallbackHandler {

    public final CallFragment fragment;
    public final UserInfo user;

    public FriendStatusCallback(CallFragment fragment, Context context, UserInfo user) {
        super(context);

        this.fragment = fragment;
        this.user = user;
    }

    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        super.onFailure(statusCode, headers, responseBody, error);

        // Only 403 and 404 add a toast, each with its own message; other failure codes get only
        // the base handling.
        if (statusCode == 403) {
            AppUtils.showToast(fragment.getContext(), R.string.LN_FRIEND_STOP_USER);
        } else {
            if (statusCode == 404) {
                AppUtils.showToast(fragment.getContext(), R.string.LN_FRIEND_LEAVE_USER);
            }
        }
    }

    /**
     * On success, stores relation status 5 for the user locally. It then sends an IGNORE response
     * with an empty message.
     */
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        int relationStatus = 5;

        // The user's call number keys the local relation record.
        String userCallNumber = user.getUserCallNumber();
        DatabaseHelper.getInstance().updateRelationStatus(userCallNumber, relationStatus);

        String replyText = "";
        AppConfig.RequestType type = AppConfig.RequestType.IGNORE;
        CallFragment.sendResponse(fragment, user, replyText, type);
    }
}
