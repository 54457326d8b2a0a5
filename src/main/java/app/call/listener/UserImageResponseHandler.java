/*
 * Receives a friend's profile image for the user management list. Non-null bytes are stored in the
 * database under the call number. An update task is then posted to the activity's handler to put
 * the image into the list. Failures get only the base handling.
 */
package app.call.listener;

import android.content.Context;

import com.telnono.realtime.randomlivevideochat.DialogActivity.UserManageDialogActivity;

import app.common.CallbackHandler;
import app.database.DatabaseHelper;

import cz.msebera.android.httpclient.Header;

public class UserImageResponseHandler extends CallbackHandler {
    public final UserManageDialogActivity activity;
    public final String callNumber;

    public UserImageResponseHandler(UserManageDialogActivity activity, Context context, String callNumber) {
        super(context);
        this.activity = activity;
        this.callNumber = callNumber;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] imageBytes) {
        // A null body stores nothing and posts nothing.
        if (imageBytes == null) {
            return;
        }

        // The image is saved before the post, so the database holds it before the list task runs.
        DatabaseHelper.getInstance().insertProfileImage(callNumber, imageBytes);

        activity.handler.post(new UserImageUpdateTask(activity, callNumber, imageBytes));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] error, Throwable t) {
        super.onFailure(statusCode, headers, error, t);
    }
}
