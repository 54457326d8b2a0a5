/*
 * Handles the server reply to liking a user from the profile screen. On success the like count
 * goes up by one and is written to the user row and the like table, the peer is notified over
 * XMPP, a toast is shown and message 101 is posted to the fragment's handler. On failure the base
 * handler runs first, and status 409 adds an already-liked toast.
 */
package app.chat.ui;

import android.content.Context;
import android.os.Message;

import app.common.CallbackHandler;
import app.connection.XmppService;
import app.database.AppUtils;
import app.database.DatabaseHelper;
import app.ui.AppConfig;

import com.telnono.realtime.randomlivevideochat.Model.LikeItModel;
import com.telnono.realtime.randomlivevideochat.Model.UserInfo;
import com.telnono.realtime.randomlivevideochat.R;

import cz.msebera.android.httpclient.Header;

public class LikeUserResponseHandler extends CallbackHandler {
    public final UserProfileFragment userFragment;
    public final UserInfo likedUser;

    public LikeUserResponseHandler(final UserProfileFragment userFragment, final Context context, final UserInfo likedUser) {
        super(context);
        this.userFragment = userFragment;
        this.likedUser = likedUser;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        super.onFailure(statusCode, headers, responseBody, error);
        if(statusCode == 409){
            AppUtils.showToast(userFragment.getContext(), R.string.LN_CALL_ALLREADY_LIKEIT);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // With a null count string nothing happens, not even the toast. A count of "4" becomes 5,
        // which is stored back as "5".
        if(this.likedUser.getLikeItCount() != null){
            int count = Integer.parseInt(likedUser.getLikeItCount()) + 1;
            this.likedUser.setLikeItCount(Integer.toString(count));

            // The user row is rewritten only when hasRow returns 25535; otherwise it is left
            // alone, while the like table is still updated.
            if(DatabaseHelper.getInstance().hasRow("UserTable", likedUser.getUserCallNumber()) == 25535){
                DatabaseHelper.getInstance().updateUser(likedUser.getUserCallNumber(), likedUser);
            }

            LikeItModel model = new LikeItModel();
            model.setReceiver(likedUser.getUserCallNumber());
            model.setSender(AppConfig.authToken);
            model.setLikeItCount(count);
            DatabaseHelper.getInstance().updateLikeIt(model);

            // The peer gets the like notice and the user is told only after both local records are written.
            XmppService.getInstance().sendLikeMessage(likedUser.getUserCallNumber());
            AppUtils.showToast(userFragment.getContext(), R.string.LN_CALL_SEND_LIKEIT);

            Message msg = new Message();
            msg.what = 101;

            userFragment.handler.sendMessage(msg);
        }
    }
}
