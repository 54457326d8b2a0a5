/*
 * Handles the profile image fetch that comes before a chat notification. On success the image
 * bytes are stored for the user only when no row exists yet. On both success and failure it then
 * picks between a chat notification of type 10 and message 1004, which carries the user's call
 * number, sent to the activity's handler. The notification is picked only when the call page
 * reports no active call and the activity has no call session.
 */
package app.listeners;

import android.content.Context;
import android.os.Message;

import com.telnono.realtime.randomlivevideochat.Activity.MainActivity;

import app.chat.ui.CallPagerFragment;
import app.common.CallbackHandler;
import app.database.DatabaseHelper;

import cz.msebera.android.httpclient.Header;

public class ImageOrMessageHandler extends CallbackHandler {
	public final MainActivity activity;
	public final String       userCallNumber;
	public final String       uuid;
	public final boolean      isDelayed;
	
	public ImageOrMessageHandler(MainActivity activity, Context context, String userCallNumber,
	                             String uuid, boolean isDelayed) {
		
		super(context);
		this.activity = activity;
		this.userCallNumber = userCallNumber;
		this.uuid = uuid;
		this.isDelayed = isDelayed;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
	                      Throwable error) {
		super.onFailure(statusCode, headers, responseBody, error);
		
		// A failed fetch stores nothing but still goes through the same choice. The fragment at
		// index 3 must be a CallPagerFragment, or this cast throws.
		CallPagerFragment callPage = (CallPagerFragment) this.activity.fragmentHolder.getFragment(3);
		
		if(!callPage.callActive && this.activity.callSession == null){
			MainActivity.showChatNotification(this.activity, this.userCallNumber, this.uuid, 10,
					isDelayed);
		} else {
			Message msg = new Message();
			// Sent instead of a notification while a call is active or a call session exists; obj
			// holds the user's call number string.
			msg.what = 1004;
			msg.obj = this.userCallNumber;
			this.activity.handler.sendMessage(msg);
		}
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// A null body returns before either branch, so neither a notification nor a message
		// follows.
		if (responseBody == null) {
			return;
		}
		int rowExist = DatabaseHelper.getInstance().hasRow("UserImgTable",
				this.userCallNumber);
		
		// Only a -25535 result leads to an insert; an existing row is left unchanged here.
		if (rowExist == -25535) {
			// Save user image to database if not exist.
			DatabaseHelper.getInstance().insertProfileImage(this.userCallNumber, responseBody);
		}
		
		CallPagerFragment callPage = (CallPagerFragment) this.activity.fragmentHolder.getFragment(3);
		
		if(!callPage.callActive && this.activity.callSession == null){
			MainActivity.showChatNotification(this.activity, this.userCallNumber, this.uuid, 10,
					isDelayed);
		} else {
			Message msg = new Message();
			msg.what = 1004;
			msg.obj = this.userCallNumber;
			this.activity.handler.sendMessage(msg);
		}
	}
}
