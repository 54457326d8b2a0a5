/*
 * On a successful profile image response, stores the bytes as the current user's profile image
 * under AppConfig.authToken, dispatches event 14 with CHANGE_MY_PROFILE to MainActivity, and then
 * sends message 13 carrying the bytes to the fragment's handler.
 */
package app.chat.ui;

import android.content.Context;
import android.os.Message;

import com.telnono.realtime.randomlivevideochat.Activity.MainActivity;

import app.common.CallbackHandler;
import app.common.EventType;
import app.database.DatabaseHelper;
import app.ui.AppConfig;

import cz.msebera.android.httpclient.Header;

public class ProfileUploadHandler extends CallbackHandler {

    // class state

    public final FriendListFragment fragment;

    // constructor

    public ProfileUploadHandler(FriendListFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    // etc interface

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // A null body skips the database write, the event and the message alike.
        if (responseBody == null) {
            return;
        }

        // 프로필 경신
        DatabaseHelper.getInstance().insertProfileImage(AppConfig.authToken, responseBody);
        MainActivity activity = (MainActivity) fragment.getActivity();

        // A detached fragment skips only the event; the database write and the handler message
        // still happen.
        if (activity != null) {
            activity.dispatchEvent(14, EventType.CHANGE_MY_PROFILE, null);
        }

        Message message = new Message();
        message.what = 13;
        message.obj = responseBody;
        fragment.handler.sendMessage(message);
    }

}
