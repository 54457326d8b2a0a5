package app.call.listener;

import android.content.Context;
import android.widget.Toast;

import com.telnono.realtime.randomlivevideochat.DialogActivity.ChatDialogActivity;
import com.telnono.realtime.randomlivevideochat.Model.FriendItem;
import com.telnono.realtime.randomlivevideochat.R;

import cz.msebera.android.httpclient.Header;

import app.common.CallbackHandler;
import app.database.DatabaseHelper;

/**
 * Server callback for switching the chat partner's alarm. On success the local friend record is
 * updated to match.
 */
public class AlarmResponseHandler extends CallbackHandler {
    public final ChatDialogActivity chatActivity;
    public final boolean enabled;

    public AlarmResponseHandler(ChatDialogActivity paramChatDialogActivity, Context paramContext, boolean paramBoolean) {
        super(paramContext);
        chatActivity = paramChatDialogActivity;
        enabled = paramBoolean;
    }

    public void onFailure(int statusCode, Header[] headers, byte[] object, Throwable paramThrowable) {
        super.onFailure(statusCode, headers, object, paramThrowable);
        // Only 403 gets a toast here. Other failures are left to the base handler.
        if (statusCode == 403) {
            Toast.makeText(chatActivity, this.chatActivity.getString(R.string.LN_LOGIN_NETWORK_BAD), Toast.LENGTH_SHORT).show();
        }
    }

    public void onSuccess(int statusCode, Header[] headers, byte[] object) {
        // Assumes a friend row exists for userCallNumber. A null result would throw at setAlarm.
        Object localObject = DatabaseHelper.getInstance().getFriend(chatActivity.userCallNumber);
        boolean flag = enabled;
        String str = "false";
        // The alarm is stored as the string "true" or "false", not as a boolean.
        if (flag) {
            str = "true";
        }
        ((FriendItem) localObject).setAlarm(str);
        DatabaseHelper.getInstance().updateFriend((FriendItem) localObject);
    }
}
