/*
 * Handles the response to a download keyed by a uuid taken from a params map of strings. On
 * success the bytes are saved under that uuid, in the chat file directory when mimeType parses to
 * 11 and in the download directory otherwise. The file then goes to the open chat for the same
 * userCallNumber, or is shown as a chat notification. Failures get only the base class handling,
 * with no retry.
 */
package app.listeners;

import android.content.Context;

import com.telnono.realtime.randomlivevideochat.Activity.MainActivity;
import com.telnono.realtime.randomlivevideochat.DialogActivity.ChatDialogActivity.ChatDialogListener;

import app.common.CallbackHandler;
import app.database.AppUtils;
import app.ui.AppConfig;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

public class CallUuidDownloadHandler extends CallbackHandler {
	
	public final MainActivity activity;
	public final HashMap params;
	
	public CallUuidDownloadHandler(MainActivity activity, Context context, HashMap params) {
		super(context);
		this.activity = activity;
		this.params = params;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		
		String  userCallNumber = (String) this.params.get("userCallNumber");
		String  uuid           = (String) this.params.get("uuid");
		// Any isDelayed value other than the exact string "true" is treated as false; a missing
		// entry throws before the file is written.
		boolean isDelayed      = ((String) this.params.get("isDelayed")).equals("true");
		int     type           = Integer.parseInt(
				(String) this.params.get("mimeType"));
		
		if (type == 11) {
			// Type 11 files are saved to a separate directory.
			AppUtils.saveFile(responseBody, AppConfig.chatFileDir, uuid);
		} else {
			AppUtils.saveFile(responseBody, AppConfig.downloadDirectory, uuid);
		}
		
		// The file goes straight to the listener only when a listener exists and its dialog's
		// userCallNumber equals the one in params. When the listener is null or the numbers
		// differ, a notification is shown instead.
		ChatDialogListener listener = MainActivity.activeChatListener;
		
		if (listener != null && listener.dialogActivity
				.userCallNumber.equals(userCallNumber)) {
			
			listener.onFileReceived(userCallNumber, uuid, type);
			
		} else if (MainActivity.activeChatListener == null
				|| !listener.dialogActivity.userCallNumber.equals(userCallNumber)) {
			
			MainActivity.showChatNotification(this.activity, userCallNumber, uuid, type,
					isDelayed);
		}
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
	                      Throwable error) {
		super.onFailure(statusCode, headers, responseBody, error);
	}
}
