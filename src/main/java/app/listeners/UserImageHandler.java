package app.listeners;

import android.content.Context;

import com.telnono.realtime.randomlivevideochat.Activity.MainActivity;

import app.common.CallbackHandler;
import app.database.DatabaseHelper;

import cz.msebera.android.httpclient.Header;

/**
 * Stores a downloaded profile image, inserting or updating it depending on hasRow.
 */
public class UserImageHandler extends CallbackHandler {
	public final MainActivity activity;
	public final String       userCallNumber;
	
	public UserImageHandler(MainActivity act, Context context, String number) {
		super(context);
		this.activity = act;
		this.userCallNumber = number;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
	                      Throwable error) {
		super.onFailure(statusCode, headers, responseBody, error);
	}
	
	@Override
	public void onSuccess(int i, Header[] headers, byte[] bytes) {
		// A null body saves nothing and skips the saved callback.
		if (bytes == null) {
			return;
		}
		int rowExist = DatabaseHelper.getInstance()
				.hasRow("UserImgTable", this.userCallNumber);
		if (rowExist == -25535) {
			//db에 row가 없을때
			DatabaseHelper.getInstance()
					.insertProfileImage(this.userCallNumber, bytes);
		} else if (rowExist == 25535) {
			//db에 row가 있을때
			DatabaseHelper.getInstance()
					.updateProfileImage(this.userCallNumber, bytes);
		}
		MainActivity.onUserImageSaved(this.activity, this.userCallNumber);
	}
}
