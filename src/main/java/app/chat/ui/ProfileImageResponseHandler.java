/*
 * Stores a downloaded profile image for one user number in the database, then posts a
 * UserImageUpdater carrying the same bytes and list type to the friend list fragment's handler.
 */
package app.chat.ui;

import android.content.Context;

import app.common.CallbackHandler;
import app.database.DatabaseHelper;
import cz.msebera.android.httpclient.Header;

public class ProfileImageResponseHandler extends CallbackHandler {

	public final FriendListFragment owner;
	public final String userNumber;
	public final String listType;

	public ProfileImageResponseHandler(FriendListFragment owner, Context context, String userNumber, String listType) {
		super(context);
		this.owner = owner;
		this.userNumber = userNumber;
		this.listType = listType;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// A null body means neither a database write nor a UI update.
		if (responseBody != null) {
			DatabaseHelper.getInstance().insertProfileImage(this.userNumber, responseBody);
			this.owner.handler.post(new UserImageUpdater(this.owner, this.userNumber, responseBody, this.listType));
		}
	}

}
