/*
 * Dialog button handler that declines a friend request during a direct call. It posts an IGNORE
 * status for the user's call number and leaves the outcome to FriendIgnoreHandler.
 */
package app.call.listener;

import android.content.DialogInterface;

import com.loopj.android.http.RequestParams;
import com.telnono.realtime.randomlivevideochat.DialogActivity.DirectCallActivity;
import com.telnono.realtime.randomlivevideochat.Model.UserInfo;

import app.network.api.ArgoApi;
import app.util.StringBuilders;

public final class DirectCallIgnoreClickListener implements DialogInterface.OnClickListener{
    public final DirectCallActivity activity;
    public final UserInfo userInfo;

    public DirectCallIgnoreClickListener(DirectCallActivity activity, UserInfo userInfo) {
        this.activity = activity;
        this.userInfo = userInfo;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        if (activity != null) {
            RequestParams params = StringBuilders.requestParams("friendRequestStatusCode", "IGNORE");
            ArgoApi.getInstance().respondFriendRequest(userInfo.getUserCallNumber(), params, new FriendIgnoreHandler(activity, activity, userInfo));
            return;
        }
        // Reached only when the activity is null, where throw null raises a NullPointerException
        // and no request is sent.
        throw null;
    }
}
