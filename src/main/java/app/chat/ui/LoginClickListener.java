/*
 * Starts an email login when the login button is clicked. The fragment validates the entered email
 * and password first. If they pass, a request is posted to "auth/check" with the credentials, the
 * app type and the device IMEI, and NormalLoginHandler handles the reply. Invalid input only shows
 * a toast.
 */
package app.chat.ui;

import android.view.View;

import com.loopj.android.http.RequestParams;
import com.telnono.realtime.randomlivevideochat.Model.DeviceInfo;
import com.telnono.realtime.randomlivevideochat.R;

import app.database.AppUtils;
import app.database.DatabaseHelper;
import app.network.api.ArgoApi;

public final class LoginClickListener implements View.OnClickListener {
    public final LoginFragment fragment;

    public LoginClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        String email = fragment.emailInput.getText().toString();
        String password = fragment.passwordInput.getText().toString();
        if (fragment.validateInput(false, email, password, null, null)) {
            // An email different from the last one clears all local tables and preferences before
            // the request, so the previous account's data is not kept. With no last email, nothing
            // is cleared.
            if (fragment.lastEmail != null && !fragment.lastEmail.equals(email)) {
                DatabaseHelper.getInstance().clearAllTables();
                AppUtils.clearPreferences();
            }
            if (fragment.loginListener != null) {
                fragment.loginListener.showProgress();
            }
            RequestParams requestParams = new RequestParams();
            requestParams.add("email", email);
            requestParams.add("password", password);
            requestParams.put("appType", "ARGO");
            requestParams.add("imei", DeviceInfo.getInstance().getImei());
            ArgoApi.getInstance().post("auth/check", requestParams, new NormalLoginHandler(fragment, fragment.getContext()));
            // Returning here skips the invalid-input toast below.
            return;
        }
        AppUtils.showToast(fragment.getContext(), R.string.LN_LOGIN_INFO_CORRECT);
    }
}
