/*
 * Handles the server reply to reporting the user shown in a profile. A failure shows a retry
 * toast. A success shows the report result toast and records the current time against
 * selectedUserNumber in the cached report list, which the cache must already hold.
 */
package app.chat.ui;

import android.content.Context;

import app.common.CallbackHandler;
import app.common.CashKey;
import app.database.AppUtils;
import app.database.CacheManager;

import com.telnono.realtime.randomlivevideochat.R;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class ReportResponseHandler extends CallbackHandler
{
	public final UserProfileFragment host;

	public ReportResponseHandler(UserProfileFragment fragment, Context context)
	{
		super(context);
		this.host = fragment;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
	{
		super.onFailure(statusCode, headers, responseBody, error);
		AppUtils.showToast(host.getContext(), R.string.LN_RETRY);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
	{
		CashKey cashKey = CashKey.CASH_KEY_REPORT_USER_LIST;
		if (host.getActivity() != null) {
			// The toast is posted to the UI thread and skipped when the fragment has no activity;
			// the cache update below runs in either case.
			host.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AppUtils.showToast(host.getActivity(), R.string.LN_CALL_REPORT_RESULT);
				}
			});
		}

		// Remember when this user was reported
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String strDate = dateFormat.format(new Date());
		HashMap<String, String> reportList = (HashMap<String, String>)CacheManager.getInstance().get(cashKey);
		reportList.put(host.selectedUserNumber, strDate);
		CacheManager.getInstance().put(cashKey, reportList);
	}
}
