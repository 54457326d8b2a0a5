/*
 * Saves a downloaded preview image under the emoticon content folder and hands its path to the
 * main page as message 103. In every case the parent pager gets swiping back.
 */
package app.chat.ui;

import android.content.Context;
import android.os.Message;

import cz.msebera.android.httpclient.Header;

import java.io.File;

import app.common.CallbackHandler;
import app.common.FilterManager;
import app.database.AppUtils;
import app.util.StringBuilders;

/**
 * The file name comes from the Content-Disposition header; if several are present, the last one
 * wins.
 */
public class PreviewImageDownloadHandler extends CallbackHandler {

    public final MainFragment host;

    public PreviewImageDownloadHandler(MainFragment host, Context context) {
        super(context);
        this.host = host;
    }

    @Override
    public void onSuccess(int statusCode, final Header[] headers, final byte[] responseBody) {

        String fileName = null;
        for (Header header : headers) {
            if (header.getName().equalsIgnoreCase("Content-Disposition")) {
                String value = header.getValue();
                // Takes the text after the last "filename=" and strips quotes and semicolons, so
                // attachment; filename="a.gif" becomes a.gif.
                fileName = value.substring(value.lastIndexOf("filename=") + 9).replace("\"", "")
                        .replace(";", "");
            }
        }

        if (fileName != null) {
            // Keeping only the last path segment means a name like dir/x/b.png is saved as b.png
            // inside fileDir.
            fileName = new File(fileName).getName();
        } else {
            // Without a name nothing is saved or shown; the pager swipes again.
            ((CallPagerFragment) host.getParentFragment()).setSwipeEnabled(true);
            return;
        }

        String fileDir = FilterManager.emoticonDir + File.separator + "CONTENT";
        AppUtils.saveFile(responseBody, fileDir, fileName);

        String imagePath = StringBuilders.joinPath(StringBuilders.newBuilder(fileDir), File.separator,
                fileName);
        Message message = new Message();
        message.what = 103;
        message.obj = imagePath;
        message.arg1 = 0;
        // arg1 is always 0 here; obj carries the saved file's full path.
        host.handler.sendMessage(message);
        ((CallPagerFragment) host.getParentFragment()).setSwipeEnabled(true);
    }
}
