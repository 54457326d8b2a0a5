/*
 * Handles the reply to the logout request sent by SettingFragment: failure hides the loading
 * dialog and asks the user to retry, while success, on the UI thread, turns off auto-login, sends
 * MainActivity home and then hides the dialog.
 */
package app.chat.ui;

import android.content.Context;

import com.telnono.realtime.randomlivevideochat.Activity.MainActivity;
import com.telnono.realtime.randomlivevideochat.R;

import app.common.CallbackHandler;
import app.database.AppUtils;
import cz.msebera.android.httpclient.Header;

public class LogoutResponseHandler extends CallbackHandler {

	public final SettingFragment fragment;

	public LogoutResponseHandler(SettingFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// The base class's failure handling runs before the dialog is hidden.
		super.onFailure(statusCode, headers, responseBody, error);
		if (this.fragment.progressDialog.isShowing()) {
			this.fragment.progressDialog.dismiss();
		}
		AppUtils.showToast(this.fragment.getContext(), R.string.LN_RETRY);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// When the fragment is detached getActivity() returns null, and the success is then
		// ignored, leaving the dialog as it is.
		if (this.fragment.getActivity() != null) {
			this.fragment.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Auto-login is written false again here, after logout() already did so before
					// sending the request.
					AppUtils.saveBoolean("AutoLogin", false);
					((MainActivity) fragment.getActivity()).openHome();
					if (fragment.progressDialog.isShowing()) {
						fragment.progressDialog.dismiss();
					}
				}
			});
		}
	}

}
