/*
 * Stores a fetched profile image for one user and then calls MainActivity.onUserImageSaved. The
 * bytes are inserted when hasRow returns -25535 and replace the existing row when it returns
 * 25535. Any other result writes nothing but still triggers the callback. A null body returns
 * early without the callback, and failures get only the base class handling.
 */
package app.listeners;

import android.content.Context;

import com.telnono.realtime.randomlivevideochat.Activity.MainActivity;

import app.common.CallbackHandler;
import app.database.DatabaseHelper;

import cz.msebera.android.httpclient.Header;

public class UserImageHandler extends CallbackHandler {
	public final MainActivity activity;
	public final String       userCallNumber;
	
	public UserImageHandler(MainActivity activity, Context context, String userCallNumber) {
		super(context);
		this.activity = activity;
		this.userCallNumber = userCallNumber;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
	                      Throwable error) {
		super.onFailure(statusCode, headers, responseBody, error);
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (responseBody == null) {
			return;
		}
		int rowExist = DatabaseHelper.getInstance()
				.hasRow("UserImgTable", this.userCallNumber);
		if (rowExist == -25535) {
			//db에 row가 없을때
			DatabaseHelper.getInstance()
					.insertProfileImage(this.userCallNumber, responseBody);
		} else if (rowExist == 25535) {
			//db에 row가 있을때
			DatabaseHelper.getInstance()
					.updateProfileImage(this.userCallNumber, responseBody);
		}
		MainActivity.onUserImageSaved(this.activity, this.userCallNumber);
	}
}
