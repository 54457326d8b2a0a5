/*
 * Dialog button that answers a friend request with IGNORE: it takes the UserInfo stored under
 * "userInfo" in the given map and sends the response for that user's call number, with
 * FriendStatusCallback handling the reply for the owner fragment.
 */
package app.chat.ui;

import android.content.DialogInterface;

import com.loopj.android.http.RequestParams;
import com.telnono.realtime.randomlivevideochat.Model.UserInfo;

import java.util.HashMap;

import app.network.api.ArgoApi;
import app.util.StringBuilders;

public final class IgnoreFriendClickListener implements DialogInterface.OnClickListener {

	public final CallFragment owner;
	public final HashMap userData;

	public IgnoreFriendClickListener(CallFragment owner, HashMap userData) {
		this.owner = owner;
		this.userData = userData;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// A missing entry leaves userInfo null, so the call-number lookup below throws; an entry
		// of another type fails the cast.
		UserInfo userInfo = (UserInfo) this.userData.get("userInfo");
		RequestParams params = StringBuilders.requestParams("friendRequestStatusCode", "IGNORE");
		String userCallNumber = userInfo.getUserCallNumber();
		ArgoApi.getInstance().respondFriendRequest(userCallNumber, params, new FriendStatusCallback(owner, owner.getContext(), userInfo));
	}
}
