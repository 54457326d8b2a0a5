/*
 * Handles the server reply to a rename request from ChangeNameDialogActivity. Failure is left
 * entirely to the base handler. Success applies the new name to the in-memory current user, saves
 * that user locally, then signals the dialog.
 */
package app.call.listener;

import android.content.Context;

import com.telnono.realtime.randomlivevideochat.DialogActivity.ChangeNameDialogActivity;

import app.common.CallbackHandler;
import app.database.DatabaseHelper;
import app.ui.AppConfig;
import cz.msebera.android.httpclient.Header;

public class ChangeNameResponseHandler extends CallbackHandler {

    public final ChangeNameDialogActivity activity;
    public final String userName;

    public ChangeNameResponseHandler(ChangeNameDialogActivity activity, Context context, String userName) {
        super(context);
        this.activity = activity;
        this.userName = userName;
    }

    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        super.onFailure(statusCode, headers, responseBody, error);
    }

    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // The name is applied only after the server accepts it, and it is the value captured at
        // construction, not re-read from the dialog's field.
        AppConfig.currentUser.setUserName(this.userName);
        DatabaseHelper.getInstance().updateUser(AppConfig.authToken, AppConfig.currentUser);
        // Message 200 is sent only after the local database update returns.
        this.activity.handler.sendEmptyMessage(200);
    }
}
