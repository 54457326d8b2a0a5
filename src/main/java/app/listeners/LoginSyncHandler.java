/*
 * Decides which tables to sync at login by comparing the server's update dates with the dates
 * stored locally. On success it copies each date in the response into a static field of
 * DatabaseHelper, reads the SyncDate table into a name-to-date map and rebuilds the activity's
 * syncList. An empty local table queues every table and calls LoginActivity.startSync before
 * finishSync. Otherwise only tables with a changed or missing date are queued, with SERVER and
 * MY_INFO added every time. A failed request or a parse error shows the retry toast.
 */
package app.listeners;

import android.content.Context;
import android.database.Cursor;

import com.telnono.realtime.randomlivevideochat.Activity.LoginActivity;
import com.telnono.realtime.randomlivevideochat.R;

import app.common.CallbackHandler;
import app.database.AppUtils;
import app.database.DatabaseHelper;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class LoginSyncHandler extends CallbackHandler {
	
	public final LoginActivity activity;
	
	public LoginSyncHandler(LoginActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
	                      Throwable error) {
		super.onFailure(statusCode, headers, responseBody, error);
		
		AppUtils.showToast(this.activity, R.string.LN_RETRY);
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		
		// A null body would throw here, outside the try, rather than reach the retry toast.
		String responseStr = new String(responseBody);
		
		
		try {
			
			JSONObject reader = new JSONObject(responseStr);
			
			// A key absent from the response leaves the matching static date field unchanged.
			if (reader.has("FRIEND")) {
				DatabaseHelper.friendUpdateDate = reader.getString("FRIEND");
			}
			
			if (reader.has("BE_CUTOUT")) {
				DatabaseHelper.beCutoutUpdateDate = reader.getString("BE_CUTOUT");
			}
			
			if (reader.has("SERVER")) {
				DatabaseHelper.serverUpdateDate = reader.getString("SERVER");
			}
			
			if (reader.has("COUNTRY_FILTER")) {
				DatabaseHelper.countryFilterUpdateDate = reader.getString("COUNTRY_FILTER");
			}
			
			if (reader.has("TOKEN_INFO")) {
				DatabaseHelper.tokenInfoUpdateDate = reader.getString("TOKEN_INFO");
			}
			
			if (reader.has("FRIEND_INFO")) {
				DatabaseHelper.friendInfoUpdateDate = reader.getString("FRIEND_INFO");
			}
			
			if (reader.has("ITEM_OVERLAY")) {
				DatabaseHelper.itemOverlayUpdateDate = reader.getString("ITEM_OVERLAY");
			}
			
			if (reader.has("ITEM_STICKER")) {
				DatabaseHelper.itemStickerUpdateDate = reader.getString("ITEM_STICKER");
			}
			
			if (reader.has("ITEM_TIME_STICKER")) {
				DatabaseHelper.itemTimeStickerUpdateDate = reader.getString("ITEM_TIME_STICKER");
			}
			
			if (reader.has("ITEM_EMOTICON")) {
				DatabaseHelper.itemEmoticonUpdateDate = reader.getString("ITEM_EMOTICON");
			}
			
			
			// A fresh list replaces any earlier one, so names queued by a previous run are
			// dropped.
			this.activity.syncList = new ArrayList<>();
			
			Cursor cursor = this.activity.databaseHelper.getReadableDatabase()
					.rawQuery("SELECT * FROM SyncDate;", null);
			String       tableName  = null;
			String       updateDate = null;
			HashMap<String, String> map        = new HashMap<>();
			
			// If a tableName appears in more than one row, the date of the last row read wins.
			while (cursor.moveToNext()) {
				tableName = cursor.getString(cursor.getColumnIndex("tableName"));
				updateDate = cursor.getString(cursor.getColumnIndex("updateDate"));
				map.put(tableName, updateDate);
			}
			cursor.close();
			
			// No SyncDate rows stored locally: sync every table.
			if (map.size() == 0) {
				// Eight names are queued, including MY_INFO and FRIEND_LIKE_IT. The four ITEM_
				// dates read above are stored but never queued in this method.
				this.activity.syncList.add("FRIEND");
				this.activity.syncList.add("BE_CUTOUT");
				this.activity.syncList.add("SERVER");
				this.activity.syncList.add("COUNTRY_FILTER");
				this.activity.syncList.add("TOKEN_INFO");
				this.activity.syncList.add("FRIEND_INFO");
				this.activity.syncList.add("MY_INFO");
				this.activity.syncList.add("FRIEND_LIKE_IT");
				
				// On a first sync startSync runs here and finishSync still follows below; the
				// other branch calls only finishSync.
				LoginActivity.startSync(this.activity);
			} else {
				//FRIEND
				String localVal = map.get("FRIEND");
				// A table is queued when it has no local date or its string differs from the
				// server's. A stored "1" against a server "2" queues FRIEND; equal strings skip
				// it. If the response had no FRIEND key and the field is still null, any stored
				// date differs, so FRIEND is queued.
				if (localVal == null || !localVal.equals(DatabaseHelper.friendUpdateDate)) {
					this.activity.syncList.add("FRIEND");
				}
				//BE_CUTOUT
				localVal = map.get("BE_CUTOUT");
				if (localVal == null || !localVal.equals(DatabaseHelper.beCutoutUpdateDate)) {
					this.activity.syncList.add("BE_CUTOUT");
				}
				//SERVER
				this.activity.syncList.add("SERVER");
				//COUNTRY_FILTER
				localVal = map.get("COUNTRY_FILTER");
				if (localVal == null || !localVal.equals(DatabaseHelper.countryFilterUpdateDate)) {
					this.activity.syncList.add("COUNTRY_FILTER");
				}
				//TOKEN_INFO
				localVal = map.get("TOKEN_INFO");
				if (localVal == null || !localVal.equals(DatabaseHelper.tokenInfoUpdateDate)) {
					this.activity.syncList.add("TOKEN_INFO");
				}
				//FRIEND_INFO
				localVal = map.get("FRIEND_INFO");
				if (localVal == null || !localVal.equals(DatabaseHelper.friendInfoUpdateDate)) {
					this.activity.syncList.add("FRIEND_INFO");
				}
				//MY_INFO
				this.activity.syncList.add("MY_INFO");
				//FRIEND_LIKE_IT
				localVal = map.get("FRIEND_LIKE_IT");
				if (localVal == null || !localVal.equals(DatabaseHelper.friendLikeItUpdateDate)) {
					this.activity.syncList.add("FRIEND_LIKE_IT");
				}
			}
			
			// Sync token costs when none are stored in the preferences.
			if (!this.activity.syncList.contains("TOKEN_INFO")) {
				// The contains check keeps TOKEN_INFO from being queued twice. A date match still
				// leads to a token sync when no token cost string is saved.
				String storedTokenCosts = AppUtils.getPrefString(this.activity.getString(R.string.pref_token_cost));
				if (storedTokenCosts == null) {
					this.activity.syncList.add("TOKEN_INFO");
				}
			}
			
			// Reached only when parsing and the query succeed. On an exception, syncList stays
			// partly filled, finishSync is not called, and the retry message shows as on a failed
			// request.
			LoginActivity.finishSync(activity);
		} catch (Exception e) {
			e.printStackTrace();
			AppUtils.showToast(this.activity, R.string.LN_RETRY);
		}
		
	}
}
