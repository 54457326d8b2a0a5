/*
 * After a profile request succeeds, asks the main activity to refresh that user's profile. It
 * dispatches a REFRESH_PROFILE event carrying the user's call number to targets 11 and 12. The
 * response body is not read, and failures get only the base handler's default handling.
 */
package app.listeners;

import android.content.Context;

import com.telnono.realtime.randomlivevideochat.Activity.MainActivity;

import app.common.CallbackHandler;
import app.common.EventType;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

public class ProfileRefreshHandler extends CallbackHandler {

    public final String userCallNumber;
    public final MainActivity mainActivity;

    public ProfileRefreshHandler(MainActivity mainActivity, Context context, String userCallNumber) {
        super(context);
        this.mainActivity = mainActivity;
        this.userCallNumber = userCallNumber;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        super.onFailure(statusCode, headers, responseBody, error);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        EventType type = EventType.REFRESH_PROFILE;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userCallNumber", this.userCallNumber);

        // Both dispatches share the same params map.
        this.mainActivity.dispatchEvent(11, type, params);
        this.mainActivity.dispatchEvent(12, type, params);
    }
}
