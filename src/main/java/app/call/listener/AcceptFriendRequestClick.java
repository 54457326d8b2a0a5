/*
 * Answers a friend request with ACCEPT when a dialog button is pressed. The request goes out
 * through ArgoApi, and the server's reply is handed to a FriendAcceptHandler.
 */
package app.call.listener;

import android.content.DialogInterface;

import app.network.api.ArgoApi;
import com.loopj.android.http.RequestParams;
import com.telnono.realtime.randomlivevideochat.DialogActivity.DirectCallActivity;
import com.telnono.realtime.randomlivevideochat.Model.UserInfo;

import app.util.StringBuilders;

public final class AcceptFriendRequestClick implements DialogInterface.OnClickListener {
    public final DirectCallActivity activity;
    public final UserInfo user;

    public AcceptFriendRequestClick(DirectCallActivity activity, UserInfo user) {
        this.activity = activity;
        this.user = user;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The status code travels as a request parameter, while the user being answered is named
        // by call number in the call itself.
        RequestParams params = StringBuilders.requestParams("friendRequestStatusCode", "ACCEPT");
        // The activity is passed twice, once as the DirectCallActivity and once as its Context.
        ArgoApi.getInstance().respondFriendRequest(user.getUserCallNumber(), params,
                new FriendAcceptHandler(activity, activity, user));
    }
}
