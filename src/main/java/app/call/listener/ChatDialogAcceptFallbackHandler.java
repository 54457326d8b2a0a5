/*
 * Completes the chat dialog's acceptance of a friend request once the server answers. A failure
 * first runs the base CallbackHandler handling, then shows a toast for 403 or 404. A success
 * stores relation status 4, marks the stored friend NORMAL, sends an ACCEPT response with a
 * message in the partner's language, and tells MainActivity to add the user.
 */
package app.call.listener;

import android.content.Context;

import com.telnono.realtime.randomlivevideochat.Activity.MainActivity;
import com.telnono.realtime.randomlivevideochat.DialogActivity.ChatDialogActivity;
import com.telnono.realtime.randomlivevideochat.Model.FriendItem;
import com.telnono.realtime.randomlivevideochat.R;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Locale;

import app.common.CallbackHandler;
import app.common.EventType;
import app.database.AppUtils;
import app.database.DatabaseHelper;
import app.ui.AppConfig;

public class ChatDialogAcceptFallbackHandler extends CallbackHandler {
    public final ChatDialogActivity activity;

    public ChatDialogAcceptFallbackHandler(ChatDialogActivity activity, Context context) {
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
        DatabaseHelper.getInstance().updateRelationStatus(this.activity.userCallNumber, 4);
        // The friend row is used without a null check, so a local entry for userCallNumber must
        // exist by the time success arrives.
        FriendItem friend = DatabaseHelper.getInstance().getFriend(this.activity.userCallNumber);
        friend.setFriendStatusCode("NORMAL");
        DatabaseHelper.getInstance().updateFriend(friend);
        // The text comes from resources for the chat partner's language code and is filled with
        // the current user's name, so it is written in the partner's language.
        String message = String.format(AppUtils.getLocalizedResources(this.activity, new Locale(this.activity.chatUser.getLanguageCode())).getString(R.string.LN_FRIEND_RECV_ACCEPT), AppConfig.currentUser.getUserName());
        ChatDialogActivity.sendFriendResponse(this.activity, this.activity.userCallNumber, message, AppConfig.RequestType.ACCEPT);
        HashMap hashMap = new HashMap();
        hashMap.put("userCallNumber", this.activity.userCallNumber);
        MainActivity mainActivity = MainActivity.instance;
        // If MainActivity.instance is null, the ADD_USER event with code 11 is skipped; the
        // database changes above still stand.
        if (mainActivity != null) {
            mainActivity.dispatchEvent(11, EventType.ADD_USER, hashMap);
        }
    }
}
