/*
 * Handles the server's answer to a normal login request for a LoginFragment. On success it parses
 * the body into UserInfo, inserts or updates the local user row, and stores the account fields in
 * preferences and AppConfig. It then routes in order to the inactive-user handling, the
 * paused-account screen, or loginListener.onSuccess(false). On failure it shows a toast chosen by
 * status and then calls loginListener.onError when a listener is set.
 */
package app.chat.ui;

import android.content.Context;

import com.telnono.realtime.randomlivevideochat.Model.UserInfo;
import com.telnono.realtime.randomlivevideochat.R;

import app.common.CallbackHandler;
import app.database.AppUtils;
import app.database.DatabaseHelper;
import app.ui.AppConfig;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

// class ===========================================================================================
// NormalLoginHandler ==============================================================================
public class NormalLoginHandler extends CallbackHandler {

    public final LoginFragment fragment;

// constructor

    public NormalLoginHandler(LoginFragment instance, Context context) {
        super(context);
        this.fragment = instance;
    }

// base class interface

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        super.onFailure(statusCode, headers, responseBody, error);

        // Status codes other than 404, 403 and 500 show no toast but still reach onError below.
        if (statusCode == 404) {
            AppUtils.showToast(fragment.getContext(), fragment.getString(R.string.LN_LOGIN_INFO_CORRECT));
        } else if (statusCode == 403) {
            AppUtils.showToast(fragment.getContext(), fragment.getString(R.string.LN_FRIEND_STOP_USER));
        } else if (statusCode == 500) {
            AppUtils.showToast(fragment.getContext(), fragment.getString(R.string.LN_RETRY));
        }

        if (fragment.loginListener != null) {
            (fragment.loginListener).onError();
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, final byte[] responseBody) {
        final String response = new String(responseBody);

        try {
            final UserInfo user = AppUtils.fromJson(response, UserInfo.class);

            String authToken = user.getUserCallNumber();

            // DB에 사용자 정보 저장
            int hasUserInfo = DatabaseHelper.getInstance().hasRow("UserTable", authToken);

            // add user info
            if (hasUserInfo == -25535) {
                // Insert runs when hasRow returned -25535, 25535 updates instead, and any other
                // result leaves the table as it is.
                DatabaseHelper.getInstance().insertUser(user);
            } else if (hasUserInfo == 25535){
                DatabaseHelper.getInstance().updateUser(authToken, user);
            }

            JSONObject jo = new JSONObject(response);

            // A missing email or accountPause key throws JSONException; that skips every save
            // below and ends in the outer catch with a retry toast.
            String email = jo.getString("email");
            boolean stopUser = jo.getBoolean("accountPause");

            // reportCode is optional and replaces the fragment field only when present and not
            // null.
            if (!jo.isNull("reportCode")) {
                fragment.reportCode = jo.getString("reportCode");
            }

            // shared 에 사용자 정보 저장
            AppUtils.saveString("loginEmail", email);
            AppUtils.saveString("myUserCallNumber", authToken);
            AppUtils.saveString("birthYear", user.getBirthYear());
            AppUtils.saveString("genderCode", user.getGenderCode());
            AppUtils.saveString("countryCode", user.getCountryCode());
            AppUtils.saveBoolean("AutoLogin", true);

            AppConfig.authToken = authToken;

            // Records TYPE_NORMAL as the login type; a detached fragment makes getActivity null
            // and sends control to the outer catch.
            AppUtils.saveString(fragment.getActivity().getString(R.string.pref_login_type), "TYPE_NORMAL");

            AppConfig.genderCode = user.getGenderCode();

            // A status other than USE wins over a paused account: the inactive-user handling is
            // posted to the fragment's handler and nothing further runs.
            if (!user.getUserStatus().equals("USE")) {
                fragment.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        LoginFragment.handleInactiveUser(fragment, user);
                    }
                });
                return;
            }

            // Reached only for USE accounts; the paused-account screen is posted to the handler as
            // well.
            if (stopUser) {
                // 활동중지된 유저인 경우
                fragment.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        fragment.showAccountPaused(user);
                    }
                });
                return;
            }

            if (fragment.loginListener == null) {
                return;
            }

            // A listener exception is caught here, apart from parsing errors, but shows the same
            // retry toast.
            try {
                (fragment.loginListener).onSuccess(false);
            } catch (Exception e) {
                e.printStackTrace();

                AppUtils.showToast(fragment.getContext(), fragment.getString(R.string.LN_RETRY));
            }
        } catch (Exception e) {
            e.printStackTrace();

            AppUtils.showToast(fragment.getContext(), fragment.getString(R.string.LN_RETRY));
        }
    }

}
