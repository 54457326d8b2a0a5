/*
 * Finishes a chat image upload. On success, the JSON body supplies the file's UUID and an optional
 * download URL, and XmppService sends the chat partner a file message with a localized notice. A
 * failed request shows a Korean toast saying a problem occurred during file transfer.
 */
package app.call.listener;

import android.content.Context;
import android.widget.Toast;

import com.telnono.realtime.randomlivevideochat.DialogActivity.ChatDialogActivity;
import com.telnono.realtime.randomlivevideochat.R;

import cz.msebera.android.httpclient.Header;

import java.util.Locale;

import org.json.JSONObject;

import app.common.CallbackHandler;
import app.database.AppUtils;
import app.ui.AppConfig;
import app.connection.XmppService;

public class FileUploadResponseHandler extends CallbackHandler {
    public final ChatDialogActivity activity;

    public FileUploadResponseHandler(ChatDialogActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        super.onFailure(statusCode, headers, responseBody, error);
        Toast.makeText(this.activity.getApplicationContext(), "파일 전송 중 문제", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        String message;
        String downloadUrl;
        // The body is decoded with the platform default charset before JSON parsing.
        String response = new String(responseBody);
        try {
            JSONObject json = new JSONObject(response);
            // fileUUID is required: if it is absent, getString throws, the catch below prints the
            // trace, and no message is sent.
            String fileUuid = json.getString("fileUUID");
            if (json.has("downloadUrl")) {
                downloadUrl = json.getString("downloadUrl");
            } else {
                // downloadUrl is optional and is passed on as null when the response lacks it.
                downloadUrl = null;
            }
            // The file's kind: 0 is a picture, the only kind this screen sends. For 0, the message
            // is localized to the chat partner's language.
            int fileType = 0;
            if (fileType == 0) {
                // The notice is formatted with the current user's name, using resources for the
                // partner's language code.
                message = String.format(AppUtils.getLocalizedResources(this.activity, new Locale(this.activity.chatUser.getLanguageCode())).getString(R.string.LN_CHAT_RECV_IMAGE2), AppConfig.currentUser.getUserName());
            } else if (fileType == 3) {
                XmppService.getInstance().sendFileMessage(this.activity.userCallNumber, fileType, fileUuid, "file send String", downloadUrl);
                message = "";
            } else {
                message = "";
            }
            XmppService.getInstance().sendFileMessage(this.activity.userCallNumber, fileType, fileUuid, message, downloadUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
