/*
 * Base for the app's async HTTP response handlers: it keeps a Context for toasts and, on failure,
 * shows a bad-network toast for connection errors. Subclasses such as LoginResponseHandler call
 * super.onFailure first and then add their own handling. The pre- and post-process hooks only pass
 * through to the library.
 */
package app.common;

import android.content.Context;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.ResponseHandlerInterface;
import com.telnono.realtime.randomlivevideochat.R;

import app.database.AppUtils;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.conn.ConnectTimeoutException;

import java.net.ConnectException;

public abstract class CallbackHandler extends AsyncHttpResponseHandler {
    public Context context;
    public String message;
    public String tag = "CallbackHandler";

    public CallbackHandler(Context context) {
        this.context = context;
    }

    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // The timeout is matched on the error's cause, while ConnectException is matched on the
        // error itself; any other failure shows nothing here and is left to the subclass.
        if (error.getCause() instanceof ConnectTimeoutException) {
            AppUtils.showToast(this.context, R.string.LN_LOGIN_NETWORK_BAD);
        } else if (error instanceof ConnectException) {
            AppUtils.showToast(this.context, R.string.LN_LOGIN_NETWORK_BAD);
        }
    }

    public void onPostProcessResponse(ResponseHandlerInterface responseHandlerInterface, HttpResponse httpResponse) {
        super.onPostProcessResponse(responseHandlerInterface, httpResponse);
    }

    public void onPreProcessResponse(ResponseHandlerInterface responseHandlerInterface, HttpResponse httpResponse) {
        super.onPreProcessResponse(responseHandlerInterface, httpResponse);
    }

    public void onProgress(long bytesWritten, long totalSize) {
        super.onProgress(bytesWritten, totalSize);
        long percent = (100 * bytesWritten) / totalSize;
    }
}
