/*
 * Handles the HTTP response of a login request made for LoginFragment. On failure it first lets
 * the base class report connection errors, then posts to the fragment's handler a toast chosen by
 * status code and tells the login listener of the error. On success it parses the body into a
 * UserInfo, stores the user, copies the call number and gender code into AppConfig, saves the
 * login email, call number, login type and auto-login flag, then tells the listener of success.
 */
package app.chat.ui;

import android.content.Context;

import app.common.CallbackHandler;
import app.database.AppUtils;
import app.database.DatabaseHelper;
import app.ui.AppConfig;

import com.telnono.realtime.randomlivevideochat.Model.UserInfo;
import com.telnono.realtime.randomlivevideochat.R;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class LoginResponseHandler extends CallbackHandler {
    public final LoginFragment owner;

    public LoginResponseHandler(LoginFragment fragment, Context context) {
        super(context);
        this.owner = fragment;
    }

    @Override
    public void onFailure(final int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        super.onFailure(statusCode, headers, responseBody, error);
        // Posting through the fragment's handler runs the toast and listener call on that
        // handler's thread; statusCode is final so the Runnable can read it.
        this.owner.handler.post(new Runnable() {
            public void run() {
                // Only 400, 403, 409 and 500 get a specific toast; any other code shows no toast
                // here but still reaches onError.
                if (statusCode == 400) {
                    AppUtils.showToast(owner.getContext(), owner.getString(R.string.LN_LOGIN_EMAIL_CORRECT));
                } else if (statusCode == 403) {
                    AppUtils.showToast(owner.getContext(), owner.getString(R.string.LN_FRIEND_STOP_USER));
                } else if (statusCode == 409) {
                    AppUtils.showToast(owner.getContext(), owner.getString(R.string.LN_LOGIN_INFO_EXIST));
                } else if (statusCode == 500) {
                    AppUtils.showToast(owner.getContext(), owner.getString(R.string.LN_RETRY));
                }
                if (owner.loginListener != null) {
                    owner.loginListener.onError();
                }
            }
        });
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        UserInfo userInfo;
        // The String constructor decodes the bytes with the platform default charset.
        String responseText = new String(responseBody);
        try {
            JSONObject json = new JSONObject(responseText);
            // The body is parsed as a JSON object first and then reserialized for Gson, so a body
            // that is not a JSON object throws before anything is stored.
            userInfo = AppUtils.gson.fromJson(json.toString(), UserInfo.class);
            DatabaseHelper.getInstance().insertUser(userInfo);
            this.owner.userCallNumber = userInfo.getUserCallNumber();
            // The call number is used as the auth token as well.
            AppConfig.authToken = this.owner.userCallNumber;
            AppConfig.genderCode = userInfo.getGenderCode();
            // getString throws when the response has no email field, which happens after the user
            // row and AppConfig values are already set.
            AppUtils.saveString("loginEmail", json.getString("email"));
            AppUtils.saveString("myUserCallNumber", this.owner.userCallNumber);
            AppUtils.saveString(this.owner.getActivity().getString(R.string.pref_login_type), "TYPE_NORMAL");
            AppUtils.saveBoolean("AutoLogin", true);
            if (this.owner.loginListener != null) {
                this.owner.loginListener.onSuccess(true);
            }
        } catch (Exception e) {
            // Any failure shows a retry toast and tells the listener of the error, even when some
            // values were already saved.
            e.printStackTrace();
            AppUtils.showToast(this.owner.getContext(), this.owner.getString(R.string.LN_RETRY));
            if (this.owner.loginListener != null) {
                this.owner.loginListener.onError();
            }
        }
    }
}
