/*
 * Finishes an accept of a friend request made from the chat dialog. Failures get the base
 * handling, plus a toast for 403 (stopped user) or 404 (user who left); other codes get no toast.
 * On success the local relation becomes 4, the friend's status code becomes NORMAL, and an ACCEPT
 * response goes out. An ADD_USER event then reaches MainActivity when it is present.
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

public class ChatDialogAcceptHandler extends CallbackHandler {
    public final ChatDialogActivity activity;

    public ChatDialogAcceptHandler(ChatDialogActivity activity, Context context) {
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
        // getFriend's result is dereferenced directly, so a stored friend for this call number is
        // a precondition of success.
        FriendItem friend = DatabaseHelper.getInstance().getFriend(this.activity.userCallNumber);
        friend.setFriendStatusCode("NORMAL");
        DatabaseHelper.getInstance().updateFriend(friend);
        // The template is looked up with the partner's locale rather than the device locale, then
        // filled with the current user's name.
        String message = String.format(AppUtils.getLocalizedResources(this.activity, new Locale(this.activity.chatUser.getLanguageCode())).getString(R.string.LN_FRIEND_RECV_ACCEPT), AppConfig.currentUser.getUserName());
        ChatDialogActivity.sendFriendResponse(this.activity, this.activity.userCallNumber, message, AppConfig.RequestType.ACCEPT);
        HashMap hashMap = new HashMap();
        hashMap.put("userCallNumber", this.activity.userCallNumber);
        MainActivity mainActivity = MainActivity.instance;
        // With no MainActivity instance, the event carrying userCallNumber is dropped, but the
        // stored relation and friend updates are kept.
        if (mainActivity != null) {
            mainActivity.dispatchEvent(11, EventType.ADD_USER, hashMap);
        }
    }
}
