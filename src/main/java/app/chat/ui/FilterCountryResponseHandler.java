/*
 * Handles the server reply for unlocking the country filter. On success it reads the first object
 * of the JSON array, saves its tokenBalances and expiryDateGMT as preferences, and clears the
 * country lock in the cache. It then refreshes the fragment, unlocks every entry in the region
 * dialog and marks the region icon selected. A 402 failure shows the LN_CASH_NEED toast.
 */
package app.chat.ui;

import android.content.Context;

import app.common.CallbackHandler;
import app.common.CashKey;
import app.database.AppUtils;
import app.database.CacheManager;
import app.dialog.CustomListDialog;

import com.telnono.realtime.randomlivevideochat.R;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;

public class FilterCountryResponseHandler extends CallbackHandler
{
	public final MainFragment fragment;
	public FilterCountryResponseHandler(MainFragment fragment, Context context)
	{
		super(context);
		this.fragment = fragment;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
	{
		super.onFailure(statusCode, headers, responseBody, error);
		if (fragment == null) throw null;
		if (statusCode == 402) {
			AppUtils.showToast(fragment.getContext(), R.string.LN_CASH_NEED);
		}
	}
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
	{
		// A null or empty body ends the handler without changing any state.
		if (responseBody == null || responseBody.length == 0)
			return;
		try {
			JSONArray tokenInfo = new JSONArray(new String(responseBody));
			AppUtils.saveInt(fragment.getString(R.string.pref_remain_token), tokenInfo.getJSONObject(0).getInt("tokenBalances"));
			CacheManager.getInstance().put(CashKey.CASH_KEY_COUNTRY_LOCK, Boolean.FALSE);
			fragment.postRefresh();
			CustomListDialog dialog = fragment.regionDialog;
			for (int i = 0; i < dialog.adapter.getCount(); ++i) {
				dialog.adapter.getItem(i).setLock(false);
			}
			dialog.adapter.notifyDataSetChanged();
			AppUtils.saveString(fragment.getString(R.string.pref_country_expiry_date), tokenInfo.getJSONObject(0).getString("expiryDateGMT"));
			fragment.rootView.findViewById(R.id.image_region_filter).setSelected(true);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
}
