/*
 * Handles the reply to a report sent during a direct call. On success it shows a result toast and
 * stores the report time for this call number in the cached report list. It then sends 1005 and
 * then 1001 to the activity's handler. On failure it shows a retry toast. Both paths set the
 * activity's reporting flag back to false.
 */
package app.call.listener;

import android.content.Context;

import com.telnono.realtime.randomlivevideochat.DialogActivity.DirectCallActivity;
import com.telnono.realtime.randomlivevideochat.R;

import app.common.CallbackHandler;
import app.common.CashKey;
import app.database.AppUtils;
import app.database.CacheManager;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 사용자 신고 API 응답을 처리하는 핸들러. UI 업데이트 처리 한다.
 *
 */
public class ReportUserResponseHandler2 extends CallbackHandler {
	public final DirectCallActivity activity;

	public final String callNumber;

	public ReportUserResponseHandler2(DirectCallActivity activity, Context context, String callNumber) {
		super(context);
		this.activity = activity;
		this.callNumber = callNumber;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] error, Throwable t) {
		super.onFailure(statusCode, headers, error, t);

		// The toast goes through runOnUiThread, so it shows on the UI thread whatever thread
		// delivers the callback.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AppUtils.showToast(activity, R.string.LN_RETRY);
			}
		});

		// reporting is reset on failure just as on success.
		activity.reporting = false;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] response) {
		CashKey key = CashKey.CASH_KEY_REPORT_USER_LIST;

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AppUtils.showToast(activity, R.string.LN_CALL_REPORT_RESULT);
			}
		});

		// The time is local time formatted as text in year-month-day hour:minute:second form.
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

		// 신고한 사용자별 신고 시각을 캐시에 저장한다
		HashMap<String, String> reportTimes = (HashMap<String, String>) CacheManager.getInstance().get(key);
		// The cached map must already exist under this key. A repeat report of the same call
		// number overwrites its earlier time.
		reportTimes.put(callNumber, now);
		// The map is put back so the cache holds the updated entry.
		CacheManager.getInstance().put(key, reportTimes);

		// 1005 is queued before 1001, so the handler receives them in that order.
		activity.handler.sendEmptyMessage(1005);

		activity.handler.sendEmptyMessage(1001);
		activity.reporting = false;
	}
}
