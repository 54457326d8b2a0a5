/*
 * Finishes a request tied to a cache file. On success and on failure alike, it hides the progress,
 * deletes the file and reports the request as finished with true. The listener calls are skipped
 * when the fragment has no loginListener, but the file is deleted either way.
 */
package app.chat.ui;

import android.content.Context;

import com.telnono.realtime.randomlivevideochat.R;

import cz.msebera.android.httpclient.Header;

import java.io.File;

import app.common.CallbackHandler;
import app.database.AppUtils;

public class TempFileCleanupHandler extends CallbackHandler {

    public final LoginFragment fragment;
    public final File cacheFile;

    public TempFileCleanupHandler(LoginFragment fragment, Context context, File cacheFile) {
        super(context);
        this.fragment = fragment;
        this.cacheFile = cacheFile;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headerArr, byte[] responseBody) {
        try {
            // The progress is hidden before the delete, and onRequestFinished comes last, after
            // the cleanup.
            if (this.fragment.loginListener != null) {
                this.fragment.loginListener.hideProgress();
            }
            cacheFile.delete();
            if (this.fragment.loginListener != null) {
                this.fragment.loginListener.onRequestFinished(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The retry toast appears only while the fragment is still added to its activity.
            if (this.fragment.isAdded()) {
                AppUtils.showToast(this.fragment.getActivity(), R.string.LN_RETRY);
            }
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headerArr, byte[] responseBody, Throwable throwable) {
        super.onFailure(statusCode, headerArr, responseBody, throwable);
        if (this.fragment.loginListener != null) {
            this.fragment.loginListener.hideProgress();
        }
        cacheFile.delete();
        // A failed request also reports true, the same as a success.
        if (this.fragment.loginListener != null) {
            this.fragment.loginListener.onRequestFinished(true);
        }
    }
}
