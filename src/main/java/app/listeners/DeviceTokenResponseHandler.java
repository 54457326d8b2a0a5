/*
 * Checks the login screen's device token against the server. The token in the JSON reply is
 * compared with the one stored locally, and message 400 is sent to the activity's handler when
 * they differ, when no token is stored, or when the server answers 404.
 */
package app.listeners;

import android.content.Context;

import com.telnono.realtime.randomlivevideochat.Activity.LoginActivity;

import app.common.CallbackHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class DeviceTokenResponseHandler extends CallbackHandler {
    public final LoginActivity activity;

    public DeviceTokenResponseHandler(LoginActivity activity, Context applicationContext) {
        super(applicationContext);
        this.activity = activity;
    }


    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        super.onFailure(statusCode, headers, responseBody, error);
        // Any other failure status gets only the base class's handling.
        if (statusCode == 404)
            activity.handler.sendEmptyMessage(400);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            JSONObject result = new JSONObject(new String(responseBody));
            String deviceToken = result.getString("deviceToken");
            String oldDeviceToken = LoginActivity.getStoredDeviceToken(this.activity,this.activity);

            // An empty stored token counts as a mismatch. A matching token sends no message at
            // all.
            if (oldDeviceToken.equals("") )
                activity.handler.sendEmptyMessage(400);
            else if (!deviceToken.equals(oldDeviceToken))
                activity.handler.sendEmptyMessage(400);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
