/*
 * Response callback for a request about the chat partner's alarm setting. On success it stores
 * "true" or "false" in that friend's local database row, chosen by the enabled flag given at
 * construction. On failure it defers to CallbackHandler and, for HTTP 403 only, also shows a short
 * network-error toast.
 */
package app.call.listener;

import android.content.Context;
import android.widget.Toast;

import com.telnono.realtime.randomlivevideochat.DialogActivity.ChatDialogActivity;
import com.telnono.realtime.randomlivevideochat.Model.FriendItem;
import com.telnono.realtime.randomlivevideochat.R;

import cz.msebera.android.httpclient.Header;

import app.common.CallbackHandler;
import app.database.DatabaseHelper;

public class AlarmResponseHandler extends CallbackHandler {
    public final ChatDialogActivity chatActivity;
    public final boolean enabled;

    public AlarmResponseHandler(ChatDialogActivity chatActivity, Context context, boolean enabled) {
        super(context);
        this.chatActivity = chatActivity;
        this.enabled = enabled;
    }

    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        super.onFailure(statusCode, headers, responseBody, error);
        // Only status 403 adds the toast; every other failure relies on CallbackHandler alone.
        if (statusCode == 403) {
            Toast.makeText(chatActivity, this.chatActivity.getString(R.string.LN_LOGIN_NETWORK_BAD), Toast.LENGTH_SHORT).show();
        }
    }

    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // This is a read-modify-write: the row is read by the chat activity's call number, only
        // its alarm field changes, and the whole item is written back.
        FriendItem friend = DatabaseHelper.getInstance().getFriend(chatActivity.userCallNumber);
        String alarm = "false";
        if (enabled) {
            alarm = "true";
        }
        friend.setAlarm(alarm);
        DatabaseHelper.getInstance().updateFriend(friend);
    }
}
