/*
 * Completes an incoming friend request once the sender's profile has been fetched. On success the
 * response is parsed into a UserInfo, and a FriendItem with status NONE and relation status 3 is
 * built for the sender. A friend request notification is raised, and both records are inserted
 * into the database. The request is then sent on as an event when the call page reports an active
 * call, and opened in DirectCallActivity while a call session exists. Failures get only the base
 * class handling.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;

import com.telnono.realtime.randomlivevideochat.Activity.MainActivity;
import com.telnono.realtime.randomlivevideochat.DialogActivity.DirectCallActivity;
import com.telnono.realtime.randomlivevideochat.Model.FriendItem;
import com.telnono.realtime.randomlivevideochat.Model.UserInfo;

import app.chat.ui.CallPagerFragment;
import app.common.CallbackHandler;
import app.common.EventType;
import app.database.AppUtils;
import app.database.DatabaseHelper;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

public class FriendRequestResponseHandler extends CallbackHandler {
	
	public final MainActivity activity;
	/**
	 * Call number of the requesting user, used for the friend entry and the notification. The
	 * DirectCallActivity extra uses the number from the parsed profile instead.
	 */
	public final String       callNumber;
	public final String       msg;
	public final boolean      isDelayed;
	
	public FriendRequestResponseHandler(MainActivity activity, Context context, String callNumber,
	                                    String msg,
	                                    boolean isDelayed) {
		super(context);
		this.activity = activity;
		this.callNumber = callNumber;
		this.msg = msg;
		this.isDelayed = isDelayed;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
	                      Throwable error) {
		super.onFailure(statusCode, headers, responseBody, error);
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		
		String jsonResult = new String(responseBody);
		
		try {
			UserInfo info = AppUtils.fromJson(jsonResult, UserInfo.class);
			
			// Build the friend entry for the received request.
			FriendItem friend = new FriendItem();
			friend.setFriendStatusCode("NONE");
			friend.setFriendUserCallNumber(this.callNumber);
			friend.setFriendUser(info);
			friend.setRelationStatus(3);
			friend.setModDateGMT(info.getModDateGMT());
			
			// Send notification.
			MainActivity.notifyFriendRequest(this.activity, this.callNumber, this.msg,
					this.isDelayed);
			
			// Runs after the notification, so a database error here leaves the notification shown
			// but skips both the event and the activity start.
			DatabaseHelper.getInstance().insertUser(info);
			DatabaseHelper.getInstance().insertFriend(friend);
			
			// The fragment at index 3 must be a CallPagerFragment. Any other type throws
			// ClassCastException, and the call-session step is then skipped.
			CallPagerFragment callPage = (CallPagerFragment) this.activity
					.fragmentHolder.getFragment(
					3);
			if(callPage.callActive){
				
				// The event map carries the parsed profile under userInfo and the request text
				// under msg.
				HashMap<String, Object> map = new HashMap<>();
				map.put("userInfo", info);
				map.put("msg", this.msg);
				activity.dispatchEvent(14, EventType.RECEIVE_FRIEND_REQUEST, map);
				
			}
			
			
			// While a call session exists, show the request in DirectCallActivity.
			if (this.activity.callSession != null) {
				// This check does not depend on the event above, so with an active call and a
				// session both paths run.
				Intent intent = new Intent(this.activity, DirectCallActivity.class);
				intent.putExtra("userCallNumber", info.getUserCallNumber());
				intent.putExtra("msg", this.msg);
				
				this.activity.startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
