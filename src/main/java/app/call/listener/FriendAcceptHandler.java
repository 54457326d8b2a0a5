/*
 * Handles the server reply after the user accepts a friend request in DirectCallActivity. Both
 * outcomes close the request UI first. On failure a toast explains 403 or 404. On success the
 * friend is marked NORMAL and relation status 4 is stored locally. The peer is then sent an
 * acceptance message in the peer's language, MainActivity is told to add the user if it exists,
 * and a confirmation toast is shown.
 */
package app.call.listener;

import android.content.Context;
import android.content.res.Resources;

import com.telnono.realtime.randomlivevideochat.Activity.MainActivity;
import com.telnono.realtime.randomlivevideochat.DialogActivity.DirectCallActivity;
import com.telnono.realtime.randomlivevideochat.Model.FriendItem;
import com.telnono.realtime.randomlivevideochat.Model.UserInfo;
import com.telnono.realtime.randomlivevideochat.R;

import app.common.CallbackHandler;
import app.common.EventType;
import app.database.AppUtils;
import app.database.DatabaseHelper;
import app.ui.AppConfig;
import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Locale;

public class FriendAcceptHandler extends CallbackHandler {
    public final DirectCallActivity activity;
    public final UserInfo userInfo;

    public FriendAcceptHandler(DirectCallActivity activity, Context context, UserInfo userInfo) {
        super(context);
        this.activity = activity;
        this.userInfo = userInfo;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        super.onFailure(statusCode, headers, responseBody, error);
        // Closing may throw IllegalStateException, which is logged and skipped so the status
        // toasts below still appear.
        try {
            DirectCallActivity.closeFriendRequest(this.activity);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // Only 403 and 404 get a toast here; any other failure code gets no extra message from
        // this handler.
        if (statusCode == 403) {
            AppUtils.showToast(this.activity, R.string.LN_FRIEND_STOP_USER);
        } else if (statusCode == 404) {
            AppUtils.showToast(this.activity, R.string.LN_FRIEND_LEAVE_USER);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            DirectCallActivity.closeFriendRequest(this.activity);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // The stored friend row for this call number is loaded, switched to NORMAL and written
        // back.
        FriendItem friendItem = DatabaseHelper.getInstance().getFriend(this.userInfo.getUserCallNumber());
        friendItem.setFriendStatusCode("NORMAL");
        DatabaseHelper.getInstance().updateFriend(friendItem);
        // Relation status 4 is stored for accepted requests; FriendIgnoreHandler stores 5 for
        // ignored ones.
        DatabaseHelper.getInstance().updateRelationStatus(this.userInfo.getUserCallNumber(), 4);
        // Resources in the peer's language, so the text sent to the peer is in that language. It
        // also carries the current user's name. The toast below is in the app's own language.
        Resources userResources = AppUtils.getLocalizedResources(this.activity, new Locale(this.userInfo.getLanguageCode()));
        DirectCallActivity.sendFriendResponse(this.activity, this.userInfo, String.format(userResources.getString(R.string.LN_FRIEND_RECV_ACCEPT), AppConfig.currentUser.getUserName()), AppConfig.RequestType.ACCEPT);
        // The event names the user only by call number; if MainActivity.instance is null no event
        // is sent, so MainActivity's list is not updated from here.
        HashMap<String, Object> map = new HashMap<>();
        map.put("userCallNumber", this.userInfo.getUserCallNumber());
        MainActivity mainActivity = MainActivity.instance;
        if (mainActivity != null) {
            mainActivity.dispatchEvent(11, EventType.ADD_USER, map);
        }
        // Uses the activity's own resources, so this toast follows the app's language and names
        // the peer.
        AppUtils.showToast(this.activity, String.format(this.activity.getString(R.string.LN_FRIEND_ACCEPT_FRIEND), this.userInfo.getUserName()));
    }
}
