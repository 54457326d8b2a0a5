/*
 * Handles the server reply to a user report made in DirectCallActivity. Both outcomes show a toast
 * on the UI thread and clear the activity's reporting flag. Success also records the report time
 * for this call number in the cached report list. It then sends messages 1005 and 1001 to the
 * activity handler.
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

public class ReportUserResponseHandler extends CallbackHandler {
    public final DirectCallActivity activity;
    public final String userCallNumber;

    public ReportUserResponseHandler(DirectCallActivity activity, Context context, final String userCallNumber) {
        super(context);
        this.activity = activity;
        this.userCallNumber = userCallNumber;
    }

    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        super.onFailure(statusCode, headers, responseBody, error);
        // Posted with runOnUiThread so the toast is created on the main thread, whatever thread
        // this callback runs on.
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                AppUtils.showToast(ReportUserResponseHandler.this.activity, R.string.LN_RETRY);
            }
        });
        this.activity.reporting = false;
    }

    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        CashKey key = CashKey.CASH_KEY_REPORT_USER_LIST;
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                AppUtils.showToast(ReportUserResponseHandler.this.activity, R.string.LN_CALL_REPORT_RESULT);
            }
        });
        // Local-time stamp in yyyy-MM-dd HH:mm:ss form; a later report for the same number
        // replaces the earlier time.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // The cached map is changed in place and put back under the same key, so an entry must
        // already exist under CASH_KEY_REPORT_USER_LIST.
        HashMap reportTimes = (HashMap) CacheManager.getInstance().get(key);
        reportTimes.put(this.userCallNumber, now);
        CacheManager.getInstance().put(key, reportTimes);
        // 1005 is sent before 1001, and both are sent before reporting is cleared.
        this.activity.handler.sendEmptyMessage(1005);
        this.activity.handler.sendEmptyMessage(1001);
        this.activity.reporting = false;
    }
}
