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
 * Same header parsing as PreviewImageDownloadHandler, but the path goes to the call fragment as message
 * 1012 and no overlay is shown.
 */
public class FileDownloadHandler extends CallbackHandler {

    public final CallFragment chatFragment;

    public FileDownloadHandler(CallFragment fragment, Context context) {
        super(context);
        this.chatFragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, final Header[] headers, final byte[] responseBody) {

        // HTTP HEADER 를 참조하여 파일이름을 추출한다
        String fileName = null;
        for (Header header : headers) {
            if (header.getName().equalsIgnoreCase("Content-Disposition")) {
                String value = header.getValue();
                fileName = value.substring(value.lastIndexOf("filename=") + 9).replace("\"", "")
                        .replace(";", "");
            }
        }
        // Only the last path segment is kept, so the file stays inside fileDir. Without a name
        // nothing is saved or shown.
        if (fileName != null) {
            fileName = new File(fileName).getName();
        } else {
            return;
        }


        String fileDir = FilterManager.emoticonDir + File.separator + "CONTENT";
        // 웹에서 내려오는 이진파일정보와 저장디렉토리명 + 파일이름 을 넣어줍니다.
        AppUtils.saveFile(responseBody, fileDir, fileName);

        String imagePath = StringBuilders.joinPath(StringBuilders.newBuilder(fileDir), File.separator,
                fileName);

        Message msg = new Message();
        msg.what = 1012;
        msg.obj = imagePath;
        msg.arg1 = 0;
        chatFragment.handler.sendMessage(msg);
    }
}
