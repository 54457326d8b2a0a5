/*
 * Handles the server reply to a user report made from the call pager. On failure it shows a retry
 * toast. On success it shows a result toast on the UI thread if the fragment still has an
 * activity, records the reported call number with the current time in the cached report list, and
 * disconnects the partner when the reported user is the current connected peer.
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

public class RequestCallback extends CallbackHandler {

    public final CallPagerFragment activity;
    public final String userCallNumber;

    public RequestCallback(CallPagerFragment activity, Context context, String userCallNumber) {
        super(context);
        this.activity = activity;
        this.userCallNumber = userCallNumber;
    }

    public void onFailure(int n, Header[] paramArrayOfHeader, byte[] paramArrayOfByte, Throwable paramThrowable) {
        super.onFailure(n, paramArrayOfHeader, paramArrayOfByte, paramThrowable);
        AppUtils.showToast(activity.getContext(), R.string.LN_RETRY);
    }

    public void onSuccess(int n, Header[] paramArrayOfHeader, byte[] paramArrayOfByte) {
        CashKey reportListKey = CashKey.CASH_KEY_REPORT_USER_LIST;

        if (activity.getActivity() != null) {
            Runnable reportResult = new Runnable() {
                public void run() {
                    AppUtils.showToast(activity.getActivity(), R.string.LN_CALL_REPORT_RESULT);
                }
            };

            activity.getActivity().runOnUiThread(reportResult);
        }

        // Uses the device's default time zone and locale. A repeat report for the same number
        // overwrites the earlier time in the map.
        String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // The cached map must already exist under this key. It is changed in place and put back
        // under the same key.
        HashMap reportUserList = (HashMap) CacheManager.getInstance().get(reportListKey);
        reportUserList.put(userCallNumber, timeStamp);

        CacheManager.getInstance().put(reportListKey, reportUserList);

        String lastRecvCallNumber = activity.peerCallNumber;
        // The peer number can be null when no peer is recorded. A disconnect also needs
        // callManager to report a live connection.
        if (lastRecvCallNumber != null) {
            if (lastRecvCallNumber.equals(userCallNumber) && activity.callManager.isConnected) {
                activity.disconnectPartner();
            }
        }
    }
}
