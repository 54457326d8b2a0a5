/*
 * Handles the HTTP response for the profile image shown in AddUserDialogActivity. On failure the
 * base handler runs first, then a gender-based placeholder image is shown. On success the raw
 * image bytes are stored on the activity and message 200 is posted to the activity's handler so it
 * can react to them.
 */
package app.call.listener;

import android.content.Context;
import android.os.Message;

import com.telnono.realtime.randomlivevideochat.DialogActivity.AddUserDialogActivity;
import com.telnono.realtime.randomlivevideochat.R;

import app.common.CallbackHandler;
import cz.msebera.android.httpclient.Header;

public class AddUserAvatarHandler extends CallbackHandler {

    public final AddUserDialogActivity activity;

    public AddUserAvatarHandler(AddUserDialogActivity activity, Context context) {
        super(context);
        this.activity =activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        super.onFailure(statusCode, headers, responseBody, error);
        // Gender code "F" picks the woman placeholder; any other code gets the man placeholder.
        if (this.activity.userInfo.getGenderCode().equals("F")) {
            this.activity.profileImage.setImageResource(R.drawable.img_profile_woman);
        } else {
            this.activity.profileImage.setImageResource(R.drawable.img_profile_man);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // A success with a null body does nothing: no bytes are stored and no message is sent, so
        // the current image stays.
        if (responseBody != null) {
            this.activity.profileImageBytes = responseBody;

            Message message = new Message();
            message.what = 200;
            this.activity.handler.sendMessage(message);
        }
    }
}
