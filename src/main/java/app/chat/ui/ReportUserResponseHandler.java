/*
 * Handles the server reply to reporting a user. Failure runs the base handler and shows a retry
 * toast. Success shows a confirmation toast and records the reported call number, with the current
 * time, in the cached report list.
 */
package app.chat.ui;

import android.content.Context;

import androidx.annotation.NonNull;

import app.common.CallbackHandler;
import app.common.CashKey;
import app.database.AppUtils;
import app.database.CacheManager;

import com.telnono.realtime.randomlivevideochat.R;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class ReportUserResponseHandler extends CallbackHandler {
    public final UserProfileFragment userFragment;
    public final String reportedUserCallNumber;

    public ReportUserResponseHandler(@NonNull final UserProfileFragment userFragment, final Context context, final String reportedUserCallNumber) {
        super(context);
        this.userFragment = userFragment;
        this.reportedUserCallNumber = reportedUserCallNumber;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable error) {
        super.onFailure(statusCode, headers, responseBytes, error);
        AppUtils.showToast(userFragment.getContext(), R.string.LN_RETRY);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] data) {
        CashKey cashKey = CashKey.CASH_KEY_REPORT_USER_LIST;
        if(userFragment.getActivity() != null) {
            // The toast is posted to the UI thread, and it is skipped when the fragment is no
            // longer attached to an activity.
            userFragment.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppUtils.showToast(userFragment.getActivity(), R.string.LN_CALL_REPORT_RESULT);
                }
            });
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timestamp = sdf.format(new Date());

        // The call number is the map key, so reporting the same user again overwrites the earlier
        // timestamp; the map is then put back into the cache.
        HashMap<String, String> reportList = (HashMap<String, String>)CacheManager.getInstance().get(cashKey);
        reportList.put(reportedUserCallNumber, timestamp);
        CacheManager.getInstance().put(cashKey, reportList);
    }
}
