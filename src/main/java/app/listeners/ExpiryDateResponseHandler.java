/*
 * Saves the expiry date the server sends to the login screen. The reply is parsed as a JSON
 * object, and its expiryDateGMT value is stored under the preference key named by a string
 * resource. Failures get only the base handler's default handling.
 */
package app.listeners;

import android.content.Context;

import com.telnono.realtime.randomlivevideochat.Activity.LoginActivity;
import com.telnono.realtime.randomlivevideochat.R;

import app.common.CallbackHandler;
import app.database.AppUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class ExpiryDateResponseHandler extends CallbackHandler {

    public final LoginActivity activity;

    public ExpiryDateResponseHandler(LoginActivity context, Context applicationContext) {
        super(applicationContext);
        this.activity = context;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        super.onFailure(statusCode, headers, responseBody, error);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] resp) {
        try {
            JSONObject result;
            result = new JSONObject(new String(resp));
            // If expiryDateGMT is missing, getString throws here, so nothing is saved and the
            // exception is only printed.
            String expiryDate = result.getString("expiryDateGMT");
            AppUtils.saveString(this.activity.getString(R.string.pref_country_expiry_date),result.getString("expiryDateGMT"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
