/*
 * Runs the cutout list step of the login sync. A successful response, a JSON array of objects, is
 * reduced to their userCallNumber strings. Those are stored through the activity's database helper
 * and stamped with a BE_CUTOUT sync date. LoginActivity.markSyncDone is called whether or not
 * parsing worked. A failed request instead shows the retry toast and closes the loading dialog
 * through the activity's handler.
 */
package app.listeners;

import android.content.Context;

import com.telnono.realtime.randomlivevideochat.Activity.LoginActivity;
import com.telnono.realtime.randomlivevideochat.R;

import app.common.CallbackHandler;
import app.database.AppUtils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CutoutListHandler extends CallbackHandler {
	
	public final LoginActivity activity;
	
	public CutoutListHandler(LoginActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
	                      Throwable error) {
		super.onFailure(statusCode, headers, responseBody, error);
		// Posted to the activity's handler, so the toast and the dialog dismissal run on that
		// handler's thread rather than in the callback.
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
		
		try {
			String         res          = new String(responseBody);
			ArrayList<String> cutoutLists  = new ArrayList<>();
			JSONArray      jsonArray    = new JSONArray(res);
			int            length       = jsonArray.length();
			for (int index = 0; index < length; index++) {
				JSONObject jsonObject = jsonArray.getJSONObject(index);
				cutoutLists.add(jsonObject.getString("userCallNumber"));
			}
			
			// The sync date is updated only after the insert returns, so a parse or insert error
			// leaves the previous BE_CUTOUT date in place.
			this.activity.databaseHelper.insertBeCutouts(cutoutLists);
			this.activity.databaseHelper.updateSyncDate("BE_CUTOUT");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Sits outside the try, so this step is reported done even when the response could not be
		// parsed.
		LoginActivity.markSyncDone(activity, "BE_CUTOUT");
	}
}
