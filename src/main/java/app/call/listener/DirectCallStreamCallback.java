/*
 * Passes the result of a stream load to DirectCallActivity.uploadSnapshot under the type
 * "DIRECTCALL" and the file name given at construction. A loaded stream is forwarded as is, and an
 * empty result passes null, so the upload runs either way.
 */
package app.call.listener;

import com.telnono.realtime.randomlivevideochat.DialogActivity.DirectCallActivity;

import java.io.InputStream;

import app.database.AppUtils;

public class DirectCallStreamCallback implements AppUtils.StreamLoadListener {

    public final DirectCallActivity activity;
    public final String fileName;

    public DirectCallStreamCallback(DirectCallActivity activity, String fileName) {
        this.activity = activity;
        this.fileName = fileName;
    }

    @Override
    public void onStream(final InputStream inputStream){
        DirectCallActivity.uploadSnapshot(activity, "DIRECTCALL", fileName, inputStream);
    }

    @Override
    public void onEmpty() {
        DirectCallActivity.uploadSnapshot(activity, "DIRECTCALL", fileName, null);
    }
}
