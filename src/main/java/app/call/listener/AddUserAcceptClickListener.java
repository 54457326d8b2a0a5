/*
 * Handles the accept button of the add-user dialog by looking up the local relation status for the
 * target's call number. Status 3 answers a pending request with ACCEPT. Statuses 5 and -25535 send
 * a new request with different flags. Any other status, or a null targetUser, does nothing.
 */
package app.call.listener;

import android.view.View;

import com.loopj.android.http.RequestParams;
import com.telnono.realtime.randomlivevideochat.DialogActivity.AddUserDialogActivity;

import app.database.DatabaseHelper;
import app.network.api.ArgoApi;
import app.util.StringBuilders;

public final class AddUserAcceptClickListener implements View.OnClickListener{
    public final AddUserDialogActivity activity;

    public AddUserAcceptClickListener(AddUserDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.targetUser != null) {
            int relationStatus = DatabaseHelper.getInstance().getRelationStatus(activity.targetUser.getUserCallNumber());
            if (relationStatus == 3) {
                RequestParams params = StringBuilders.requestParams("friendRequestStatusCode", "ACCEPT");
                ArgoApi.getInstance().respondFriendRequest(activity.targetUser.getUserCallNumber(), params, new AddFriendResponseHandler(activity, activity));
                // The dialog closes with result 2011 as soon as the request is queued, without
                // waiting for AddFriendResponseHandler to report back.
                activity.setResult(2011);
                activity.finish();
            } else if (relationStatus == 5) {
                activity.sendFriendRequest(true);
            } else if (relationStatus == -25535) {
                activity.sendFriendRequest(false);
            }
        }
    }
}
