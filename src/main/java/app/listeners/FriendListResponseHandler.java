/*
 * Syncs the friend list at login. The reply is a JSON array of user objects; each becomes a
 * UserInfo keyed by its call number, the set is written in one batch through the activity's
 * database helper, and the FRIEND_INFO sync date is stamped. On failure, a retry toast is shown
 * and the loading dialog closed through the activity's handler.
 */
package app.listeners;

import android.content.Context;

import com.telnono.realtime.randomlivevideochat.Activity.LoginActivity;
import com.telnono.realtime.randomlivevideochat.Model.UserInfo;
import com.telnono.realtime.randomlivevideochat.R;

import app.common.CallbackHandler;
import app.database.AppUtils;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

import org.json.JSONArray;

public class FriendListResponseHandler extends CallbackHandler {

    public final LoginActivity activity;

    public FriendListResponseHandler(LoginActivity activity, Context applicationContext) {
        super(applicationContext);
        this.activity = activity;
    }


    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        super.onFailure(statusCode, headers, responseBody, error);
        this.activity.handler.post(new Runnable() {
            @Override
            public void run() {
                AppUtils.showToast(activity, R.string.LN_RETRY);
                // The check skips dismissal when there is no dialog or it is already hidden.
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing())
                    activity.loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            JSONArray result;
            result = new JSONArray(new String(responseBody));


            HashMap<String, UserInfo> dataSet = new HashMap<String, UserInfo>();
            UserInfo value;
            for (int i = 0; i < result.length(); i++) {
                value = AppUtils.fromJson(result.getJSONObject(i).toString(), UserInfo.class);
                // When call numbers repeat, the later object replaces the earlier one, so two
                // entries for the same number leave a single map entry.
                dataSet.put(value.getUserCallNumber(), value);
            }
            // An empty array skips updateUsers but still records the sync date.
            if (!dataSet.isEmpty())
                this.activity.databaseHelper.updateUsers(dataSet);
            this.activity.databaseHelper.updateSyncDate("FRIEND_INFO");

        } catch (Exception e) {
        }
        // This sits outside the try, so FRIEND_INFO is marked done even when parsing or the
        // database write fails.
        LoginActivity.markSyncDone(activity, "FRIEND_INFO");
    }
}
