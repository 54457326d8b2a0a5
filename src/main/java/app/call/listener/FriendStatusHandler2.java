/*
 * Response callback for a request that changes one friend's status code. On success it writes the
 * new code into that friend's local database row. It then sends message 11, carrying the call
 * number, to the user-manage activity's handler. When the new code is "NORMAL", it also posts a
 * task that dispatches an ADD_USER event with the call number to the main activity, if that
 * activity exists. Failures go only through CallbackHandler.
 */
package app.call.listener;

import android.content.Context;
import android.os.Message;

import com.telnono.realtime.randomlivevideochat.Activity.MainActivity;
import com.telnono.realtime.randomlivevideochat.DialogActivity.UserManageDialogActivity;
import com.telnono.realtime.randomlivevideochat.Model.FriendItem;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

import app.common.CallbackHandler;
import app.common.EventType;
import app.database.DatabaseHelper;
import app.util.StringBuilders;

public class FriendStatusHandler2 extends CallbackHandler {
    public final UserManageDialogActivity activity;
    public final String userCallNumber;
    /**
     * This field holds the status the request set, not an HTTP code; onSuccess's parameter of the
     * same name shadows it, which is why the code reads this.statusCode.
     */
    public final String statusCode;

    public FriendStatusHandler2(UserManageDialogActivity activity, Context context, String userCallNumber, String statusCode) {
        super(context);
        this.activity = activity;
        this.userCallNumber = userCallNumber;
        this.statusCode = statusCode;
    }

    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        super.onFailure(statusCode, headers, responseBody, error);
    }

    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // Any exception from the lookup, update or message send is printed and dropped, and the
        // steps after the throwing one are skipped.
        try {
            FriendItem item = DatabaseHelper.getInstance().getFriend(userCallNumber);
            item.setFriendStatusCode(this.statusCode);
            DatabaseHelper.getInstance().updateFriend(item);
            Message msg = new Message();
            msg.what = 11;
            msg.obj = userCallNumber;
            activity.handler.sendMessage(msg);
            if (this.statusCode.equals("NORMAL")) {
                // The task is posted on the same handler right after message 11, so message 11 is
                // handled first.
                activity.handler.post(new Runnable() {
                    public void run() {
                        HashMap map = StringBuilders.createMap("userCallNumber", userCallNumber);
                        MainActivity mainActivity = MainActivity.instance;
                        // MainActivity.instance is read when the task runs; if it is null, the
                        // event is dropped.
                        if (mainActivity != null) {
                            mainActivity.dispatchEvent(11, EventType.ADD_USER, map);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
