/*
 * Handles the server's answer to a "like" sent during a call. Each result that is reported first
 * sends message 1013 to the call fragment's handler. A success then raises the stored like count,
 * notifies the peer over XMPP, posts message 1015 with the new count and, if the session allows,
 * sends a like icon over the WebRTC data channel.
 */
package app.chat.ui;

import android.content.Context;
import android.os.Message;

import com.telnono.realtime.randomlivevideochat.Model.LikeItModel;
import com.telnono.realtime.randomlivevideochat.Model.UserInfo;
import com.telnono.realtime.randomlivevideochat.R;

import cz.msebera.android.httpclient.Header;

import java.nio.ByteBuffer;

import org.json.JSONObject;
import org.webrtc.DataChannel;

import app.common.CallbackHandler;
import app.connection.XmppService;
import app.database.AppUtils;
import app.database.DatabaseHelper;
import app.ui.AppConfig;
import app.webrtc.CallSession;

/**
 * The userInfo passed in is changed in place; its like count is rewritten on success.
 */
public class LikeResponseHandler extends CallbackHandler {
    public final CallFragment chatFragment;
    public final UserInfo userInfo;

    public LikeResponseHandler(CallFragment chatFragment, Context context, UserInfo userInfo) {
        super(context);
        this.chatFragment = chatFragment;
        this.userInfo = userInfo;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        super.onFailure(statusCode, headers, responseBody, error);
        // Only status 409 gets a toast and message 1013; other failures just run the base
        // handling.
        if (statusCode == 409) {
            AppUtils.showToast(chatFragment.getContext(), R.string.LN_CALL_ALLREADY_LIKEIT);
            Message message = new Message();
            message.what = 1013;
            chatFragment.handler.sendMessage(message);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        Message msg0 = new Message();
        msg0.what = 1013;
        chatFragment.handler.sendMessage(msg0);
        String likeSentCountString = userInfo.getLikeItCount();
        int oldLike = 0;
        // With no stored count, oldLike stays 0. The database is untouched, but the like notice and
        // message 1015 still go out with arg1 = 1.
        if (likeSentCountString != null) {
            // Integer.parseInt throws on a non-numeric count, which would stop the rest of
            // onSuccess. Example: a stored "4" gives newLike 5, which is written back as "5" and
            // saved in the like record.
            oldLike = Integer.parseInt(likeSentCountString);
            int newLike = oldLike + 1;
            userInfo.setLikeItCount(Integer.toString(newLike));
            // The user row is updated only when hasRow returns 25535; the like record is updated
            // regardless.
            if (DatabaseHelper.getInstance().hasRow("UserTable", userInfo.getUserCallNumber()) == 25535) {
                DatabaseHelper.getInstance().updateUser(userInfo.getUserCallNumber(), userInfo);
            }
            LikeItModel likeIt = new LikeItModel();
            likeIt.setSender(AppConfig.authToken);
            likeIt.setReceiver(userInfo.getUserCallNumber());
            likeIt.setLikeItCount(newLike);
            DatabaseHelper.getInstance().updateLikeIt(likeIt);
        }
        XmppService.getInstance().sendLikeMessage(userInfo.getUserCallNumber());
        Message msg = new Message();
        msg.what = 1015;
        // This is the new count, for example 5 after a stored "4", or 1 when none was stored.
        msg.arg1 = oldLike + 1;
        chatFragment.handler.sendMessage(msg);
        // Bit 2 of the session flags gates the peer notice; without it only the local updates
        // happen.
        if ((chatFragment.callSession.flags & 2) != 0) {
            CallSession callSession = chatFragment.callSession;
            try {
                // tell the peer to show the "like" icon
                JSONObject object = new JSONObject();
                object.put("MType", 2);
                object.put("IconIndex", 0);
                object.put("Url", "");
                object.put("ItemId", "like");
                // The JSON is sent as a non-binary buffer. A send failure is printed and not
                // retried.
                callSession.dataChannel.send(new DataChannel.Buffer(ByteBuffer.wrap(object.toString().getBytes()), false));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
