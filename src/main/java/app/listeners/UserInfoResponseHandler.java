/*
 * Syncs the logged-in user's own profile at login. The JSON reply is converted to UserInfo and
 * written through the activity's database helper under the current auth token, and then the
 * MY_INFO sync date is stored. On failure, a retry toast is shown and the loading dialog closed
 * through the activity's handler.
 */
package app.listeners;

import android.content.Context;

import com.telnono.realtime.randomlivevideochat.Activity.LoginActivity;
import com.telnono.realtime.randomlivevideochat.Model.UserInfo;
import com.telnono.realtime.randomlivevideochat.R;

import app.common.CallbackHandler;
import app.database.AppUtils;
import app.ui.AppConfig;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class UserInfoResponseHandler extends CallbackHandler {

    public final LoginActivity activity;

    public UserInfoResponseHandler(LoginActivity activity, Context context) {
        super(context);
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
        UserInfo userInfo;
        try {
            JSONObject result;
            result = new JSONObject(new String(responseBody));
            userInfo = AppUtils.fromJson(result.toString(), UserInfo.class);

            // A null conversion result skips the user write, but the sync date is still recorded.
            if (userInfo != null) {
                this.activity.databaseHelper.updateUser(AppConfig.authToken, userInfo);
            }
            this.activity.databaseHelper.updateSyncDate("MY_INFO");

        } catch (Exception e) {
        }
        // This sits outside the try, so MY_INFO is marked done even when parsing or the database
        // write fails.
        LoginActivity.markSyncDone(activity, "MY_INFO");

    }

}
