/*
 * Shows a toast for a failed login request by status code: 404, 403 and 500 each map to their own
 * message. A successful reply is ignored.
 */
package app.chat.ui;

import android.content.Context;

import com.telnono.realtime.randomlivevideochat.R;

import cz.msebera.android.httpclient.Header;

import app.common.CallbackHandler;
import app.database.AppUtils;

public class ServerErrorHandler extends CallbackHandler {

    public final LoginFragment fragment;

    public ServerErrorHandler(LoginFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headerArr, byte[] responseBody) {
    }

    @Override
    public void onFailure(int statusCode, Header[] headerArr, byte[] responseBody, Throwable throwable) {
        super.onFailure(statusCode, headerArr, responseBody, throwable);
        // Other codes fall through all three checks, so a 401, for example, shows no toast here
        // and gets only the parent's handling.
        if (statusCode == 404) {
            AppUtils.showToast(this.fragment.getContext(), this.fragment.getString(R.string.LN_LOGIN_INFO_CORRECT));
        } else if (statusCode == 403) {
            AppUtils.showToast(this.fragment.getContext(), this.fragment.getString(R.string.LN_FRIEND_STOP_USER));
        } else if (statusCode == 500) {
            AppUtils.showToast(this.fragment.getContext(), this.fragment.getString(R.string.LN_RETRY));
        }
    }
}
