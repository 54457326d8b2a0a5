/*
 * Saves a downloaded content file for DirectCallActivity. The file name comes from the response's
 * Content-Disposition header and is reduced to a bare name by baseName. The body is written to a
 * CONTENT folder inside the emoticon directory. The full saved path is then sent to the activity
 * handler as message 1008.
 */
package app.call.listener;

import android.content.Context;
import android.os.Message;

import com.telnono.realtime.randomlivevideochat.DialogActivity.DirectCallActivity;

import app.common.CallbackHandler;
import app.common.FilterManager;
import app.database.AppUtils;
import cz.msebera.android.httpclient.Header;

import java.io.File;

public class ContentDownloadHandler extends CallbackHandler {

    public final DirectCallActivity activity;

    public ContentDownloadHandler(DirectCallActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

        String filename = null;
        // If several Content-Disposition headers arrive, the last one wins.
        for (Header header : headers) {
            if (header.getName().equalsIgnoreCase("Content-Disposition")) {
                filename = header.getValue();
                // Keeps everything after the last "filename=", then drops quotes and semicolons;
                // for example, filename="a/b.png" becomes a/b.png, and baseName then returns
                // b.png.
                filename = filename.substring(filename.lastIndexOf("filename=") + 9);
                filename = filename.replace("\"", "").replace(";", "");
                filename = baseName(filename);
            }
        }

        // No name, "." and ".." are rejected so the saved path stays inside CONTENT.
        if (filename == null || ".".equals(filename) || "..".equals(filename)) {
            return;
        }

        String savePath = FilterManager.emoticonDir + File.separator + "CONTENT";
        AppUtils.saveFile(responseBody, savePath, filename);
        filename = savePath + File.separator + filename;
        Message msg = new Message();
        // obj carries the full saved path and arg1 is 0.
        msg.what = 1008;
        msg.obj = filename;
        msg.arg1 = 0;
        this.activity.handler.sendMessage(msg);
    }

    private static String baseName(String name) {
        // Cuts at the last forward or back slash, so ..\x.png becomes x.png; with no slash, cut is
        // -1 and the name is returned whole.
        int cut = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        return name.substring(cut + 1);
    }
}
