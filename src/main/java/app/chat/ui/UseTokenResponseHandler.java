/*
 * Handles the server reply to a token-use request for CallPagerFragment. The body is parsed as a
 * JSON array, and only its last element is read. When that element's result is SUCCESS, its
 * tokenBalances value is saved as the remaining-token preference, and the pager's first page gets
 * an UPDATE_TOKEN event with a null map. Parse errors and missing keys are caught, and the method
 * ends there.
 */
package app.chat.ui;

import android.content.Context;

import app.common.CallbackHandler;
import app.common.EventType;
import app.call.CallStateListener;
import app.database.AppUtils;

import com.telnono.realtime.randomlivevideochat.R;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;

public class UseTokenResponseHandler extends CallbackHandler {
    public final CallPagerFragment owner;

    public UseTokenResponseHandler(CallPagerFragment callactivity, Context context) {
        super(context);
        owner = callactivity;
    }

    @Override
    public void onFailure(int i, Header[] aheader, byte abyte0[], Throwable throwable) {
        super.onFailure(i, aheader, abyte0, throwable);
    }

    @Override
    public void onSuccess(int i, Header aheader[], byte abyte0[]) {
        String response = new String(abyte0);
        try {
            JSONArray results = new JSONArray(response);
            // last is -1 for an empty array, which the check below skips. For
            // [{...},{"result":"SUCCESS","tokenBalances":5}] only the second object counts, and 5
            // is saved.
            int last = results.length() - 1;
            if (last >= 0 && results.getJSONObject(last).getString("result").equals("SUCCESS")) {
                owner.hashCode();
                new StringBuilder().append("UseToken SUCCESS, ").append(response);
                AppUtils.saveInt(owner.getString(R.string.pref_remain_token), results.getJSONObject(last).getInt("tokenBalances"));
                ((CallStateListener) owner.pagerAdapter.getItem(0)).onCallEvent(EventType.UPDATE_TOKEN, null);
            }
        } catch (Exception exception) {
            owner.hashCode();
            new StringBuilder().append("Exception : ").append(exception.toString());
        }
    }
}
