/*
 * Handles the response to a chat file download whose details arrive in a params map of strings. On
 * success it writes the bytes under the file UUID to one of two directories, chosen by the
 * mimeType value. It then hands the file to the open chat listener when that chat's userCallNumber
 * matches, and otherwise raises a chat notification. On a 404 failure it passes the same params
 * back to MainActivity.retryDownload.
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

public class CallFileDownloadHandler extends CallbackHandler {
	public final MainActivity activity;
	/**
	 * Raw map read with String casts. It must hold userCallNumber, fileUUID, isDelayed and
	 * mimeType as strings; a missing isDelayed or a non-numeric mimeType throws in onSuccess
	 * before anything is saved.
	 */
	public final HashMap      params;
	
	public CallFileDownloadHandler(MainActivity activity, Context context, HashMap params) {
		super(context);
		this.activity = activity;
		this.params = params;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		
		String  userCallNumber = (String) this.params.get("userCallNumber");
		String  fileUUID       = (String) this.params.get("fileUUID");
		// Only the exact lowercase string "true" counts as delayed, so "TRUE" or any other value
		// gives false.
		boolean isDelayed      = ((String) this.params.get("isDelayed")).equals("true");
		int     type           = Integer.parseInt(
				(String) this.params.get("mimeType"));
		
		if (type == 11) {
			// Type 11 files are saved to a separate directory.
			AppUtils.saveFile(responseBody, AppConfig.chatFileDir, fileUUID);
		} else {
			AppUtils.saveFile(responseBody, AppConfig.downloadDirectory, fileUUID);
		}
		
		ChatDialogListener listener = MainActivity.activeChatListener;
		
		if (listener != null && listener.dialogActivity
				.userCallNumber.equals(userCallNumber)) {
			
			listener.onFileReceived(userCallNumber, fileUUID, type);
			
		} else if (MainActivity.activeChatListener == null
				|| !listener.dialogActivity.userCallNumber.equals(userCallNumber)) {
			
			MainActivity.showChatNotification(this.activity, userCallNumber, fileUUID, type,
					isDelayed);
		}
		
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
	                      Throwable error) {
		super.onFailure(statusCode, headers, responseBody, error);
		
		// Only status 404 leads to a retry with the unchanged params; every other status ends
		// after the base class handling.
		switch (statusCode) {
			
			case 404:
				MainActivity.retryDownload(this.activity, this.params);
				break;
		}
		
	}
}
