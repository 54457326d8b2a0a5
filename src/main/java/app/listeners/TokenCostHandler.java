/*
 * Syncs token costs at login. A successful response, a JSON array of objects, becomes a map from
 * tokenId to tokenUseValue. The map is saved as JSON in the preferences and put into the cache
 * before the TOKEN_INFO sync date is updated. markSyncDone runs whether or not this worked. A
 * failed request shows the retry toast and closes the loading dialog through the activity's
 * handler.
 */
package app.listeners;

import android.content.Context;

import com.google.gson.Gson;
import com.telnono.realtime.randomlivevideochat.Activity.LoginActivity;
import com.telnono.realtime.randomlivevideochat.R;

import app.common.CallbackHandler;
import app.common.CashKey;
import app.database.AppUtils;
import app.database.CacheManager;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

import org.json.JSONArray;

public class TokenCostHandler extends CallbackHandler {
	public final LoginActivity activity;
	
	public TokenCostHandler(LoginActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
	                      Throwable error) {
		super.onFailure(statusCode, headers, responseBody, error);
		this.activity.handler.post(new Runnable() {
			@Override
			public void run() {
				AppUtils.showToast(activity, R.string.LN_RETRY);
				if (null != activity.loadingDialog
						&& activity.loadingDialog.isShowing()) {
					activity.loadingDialog.dismiss();
				}
			}
		});
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		
		String jsonResult = new String(responseBody);
		
		try {
			JSONArray jsonArray = new JSONArray(jsonResult);
			HashMap<String, Integer> map = new HashMap<>();
			int length = jsonArray.length();
			for (int j = 0; j < length; j++) {
				// A repeated tokenId keeps the later entry's value: entries a:5 then a:7 leave a
				// mapped to 7.
				map.put(jsonArray.getJSONObject(j).getString("tokenId"),
						jsonArray.getJSONObject(j).getInt("tokenUseValue"));
			}
			// Store the token costs in the preferences and the cache.
			AppUtils.saveString(this.activity.getString(R.string.pref_token_cost),
					new Gson().toJson(map));
			
			// If saving or caching throws, the TOKEN_INFO sync date is not updated.
			CacheManager.getInstance().put(CashKey.CASH_KEY_TOKEN_COST, map);
			this.activity.databaseHelper.updateSyncDate("TOKEN_INFO");
			
		} catch (Exception e) {
		}
		LoginActivity.markSyncDone(activity, "TOKEN_INFO");
	}
}
