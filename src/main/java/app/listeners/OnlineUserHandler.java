/*
 * Reports which users are online. A successful response, a JSON array of call number strings, is
 * walked in order, and each number is passed to MainActivity.onOnlineUser. A null body is ignored,
 * and failures get only the base class handling.
 */
package app.listeners;

import android.content.Context;

import com.telnono.realtime.randomlivevideochat.Activity.MainActivity;

import app.common.CallbackHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;

public class OnlineUserHandler extends CallbackHandler {
	public final MainActivity activity;
	
	public OnlineUserHandler(MainActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
	
	
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
	                      Throwable error) {
		super.onFailure(statusCode, headers, responseBody, error);
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		if (responseBody != null) {
			try {
				String    jsonStr   = new String(responseBody);
				JSONArray respArray = new JSONArray(jsonStr);
				// A parse error partway through stops the loop, but numbers already passed on stay
				// reported.
				for (int k = 0; k < respArray.length(); k++) {
					String userCallNumber = respArray.getString(k);
					MainActivity.onOnlineUser(this.activity, userCallNumber);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
