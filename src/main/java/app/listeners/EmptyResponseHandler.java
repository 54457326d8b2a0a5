/*
 * Callback for login-screen requests whose reply is not used. Success does nothing, and failure
 * gets only the base handler's default handling.
 */
package app.listeners;

import android.content.Context;

import com.telnono.realtime.randomlivevideochat.Activity.LoginActivity;

import app.common.CallbackHandler;

import cz.msebera.android.httpclient.Header;

public class EmptyResponseHandler extends CallbackHandler {
    public final LoginActivity activity;

    public EmptyResponseHandler(LoginActivity activity, Context applicationContext) {
        super(applicationContext);
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        super.onFailure(statusCode, headers, responseBody, error);
    }

    /**
     * The status and body are never read, so this callback has no effect on the activity.
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

    }

}
