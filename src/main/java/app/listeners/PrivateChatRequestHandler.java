/*
 * Sends on an incoming private chat request once the sender's profile arrives. The response is
 * parsed into a UserInfo. While the call page reports an active call, it is dispatched as a
 * RECEIVE_PRIVAE_CHAT_REQUEST event together with the request text; otherwise nothing further
 * happens. Failures get only the base class handling.
 */
package app.listeners;

import android.content.Context;

import com.telnono.realtime.randomlivevideochat.Activity.MainActivity;
import com.telnono.realtime.randomlivevideochat.Model.UserInfo;

import app.chat.ui.CallPagerFragment;
import app.common.CallbackHandler;
import app.common.EventType;
import app.database.AppUtils;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

public class PrivateChatRequestHandler extends CallbackHandler {
	
	public final MainActivity activity;
	public final String       msg;
	
	public PrivateChatRequestHandler(MainActivity activity, Context context, String msg) {
		super(context);
		this.activity = activity;
		this.msg = msg;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
	                      Throwable error) {
		super.onFailure(statusCode, headers, responseBody, error);
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// A parse error, or a non-CallPagerFragment fragment at index 3, is printed and the request
		// dropped.
		try {
			// A null body also throws here and is caught like a parse error.
			String   responseStr = new String(responseBody);
			UserInfo info        = AppUtils.fromJson(responseStr, UserInfo.class);
			
			CallPagerFragment callPage = (CallPagerFragment) this.activity.fragmentHolder
					.getFragment
							(3);
			
			if(callPage.callActive){
				// Uses the same userInfo and msg keys as the friend request event.
				HashMap<String, Object> map = new HashMap<>();
				map.put("userInfo", info);
				map.put("msg", this.msg);
				activity.dispatchEvent(14, EventType.RECEIVE_PRIVAE_CHAT_REQUEST, map);
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
