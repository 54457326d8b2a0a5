/*
 * Saves a friend status change made from UserProfileDialogActivity once the server confirms it. On
 * success the stored friend row gets the new status. For HIDE or CUTOUT, MainActivity is also told
 * to remove the user from its list; any other status is only saved. Failure is left to the base
 * handler.
 */
package app.call.listener;

import android.content.Context;

import com.telnono.realtime.randomlivevideochat.Activity.MainActivity;
import com.telnono.realtime.randomlivevideochat.DialogActivity.UserProfileDialogActivity;
import com.telnono.realtime.randomlivevideochat.Model.FriendItem;

import app.common.CallbackHandler;
import app.common.EventType;
import app.database.DatabaseHelper;
import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

public class FriendStatusHandler extends CallbackHandler {
    public final UserProfileDialogActivity activity;
    public final String status;
    public final String userCallNumber;

    public FriendStatusHandler(UserProfileDialogActivity activity, Context context, String status, String userCallNumber) {
        super(context);
        this.activity = activity;
        this.status = status;
        this.userCallNumber = userCallNumber;
    }

    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        super.onFailure(statusCode, headers, responseBody, error);
    }

    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            // The row is looked up by the activity's userCallNumber, while the removal event below
            // carries the number passed to the constructor.
            FriendItem friendItem = DatabaseHelper.getInstance().getFriend(this.activity.userCallNumber);
            friendItem.setFriendStatusCode(this.status);
            DatabaseHelper.getInstance().updateFriend(friendItem);
            HashMap hashMap = new HashMap();
            hashMap.put("userCallNumber", this.userCallNumber);
            MainActivity mainActivity = MainActivity.instance;
            if (mainActivity != null) {
                // Only HIDE and CUTOUT send an event; no add event is sent for any status, so a
                // user becoming visible again is not pushed to MainActivity here.
                if (this.status.equals("HIDE") || this.status.equals("CUTOUT")) {
                    mainActivity.dispatchEvent(11, EventType.REMOVE_USER, hashMap);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
