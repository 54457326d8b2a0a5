/*
 * Handles the server's answer to a Facebook-based login for a LoginFragment. On success it parses
 * the body into UserInfo, inserts or updates the local user row, and copies the account fields
 * into preferences and AppConfig. It then routes in order to the inactive-user handling, the
 * paused-account screen, or loginListener.onSuccess(false). On failure it reacts by HTTP status
 * and then reports onError to loginListener when one is set.
 */
package app.chat.ui;

import android.content.Context;
import android.os.Message;

import com.telnono.realtime.randomlivevideochat.Model.UserInfo;
import com.telnono.realtime.randomlivevideochat.R;

import app.common.CallbackHandler;
import app.database.AppUtils;
import app.database.DatabaseHelper;
import app.dialog.EmailInputDialog;
import app.ui.AppConfig;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class FacebookLoginHandler extends CallbackHandler {

    public final LoginFragment fragment;

    /**
     * The JSON sent with the login request; onFailure reads its email field and may forward the
     * whole object.
     */
    public final JSONObject loginJson;

    public FacebookLoginHandler(LoginFragment owner, Context context, JSONObject json) {
        super(context);
        this.fragment = owner;
        this.loginJson = json;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        super.onFailure(statusCode, headers, responseBody, error);

        // A 404 whose request JSON has an email goes to the fragment's handler as message 102
        // carrying that JSON. If email is absent or JSON null, an EmailInputDialog opens instead,
        // provided the fragment still has an activity.
        if (statusCode == 404) {
            if (!loginJson.isNull("email")) {
                Message message = new Message();
                message.what = 102;
                message.obj = loginJson;
                fragment.handler.sendMessage(message);
            } else {

                if (fragment.getActivity() != null) {
                    EmailInputDialog emailInputDialog = new EmailInputDialog(fragment.getActivity());
                    emailInputDialog.emailListener = new EmailInputDialog.EmailListener() {
                        @Override
                        public void onSuccess(String email) {
                            // entered e-mail is not used
                        }
                    };
                    emailInputDialog.show();
                }
            }
        } else if (statusCode == 403) {
            AppUtils.showToast(fragment.getContext(), fragment.getString(R.string.LN_FRIEND_STOP_USER));
        } else if (statusCode == 500) {
            AppUtils.showToast(fragment.getContext(), fragment.getString(R.string.LN_RETRY));
        }

        // Runs after every status branch, including codes that show no toast, so the listener
        // hears of each failure.
        if (fragment.loginListener != null) {
            fragment.loginListener.onError();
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
                // result writes nothing.
                DatabaseHelper.getInstance().insertUser(user);
            } else if (hasUserInfo == 25535){
                DatabaseHelper.getInstance().updateUser(authToken, user);
            }

            JSONObject jo = new JSONObject(response);

            // getString and getBoolean throw JSONException when email or accountPause is missing;
            // that skips every save below and lands in the outer catch with a retry toast.
            String email = jo.getString("email");
            boolean stopUser = jo.getBoolean("accountPause");

            // reportCode is optional and overwrites the fragment field only when it is present and
            // not null.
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

            // Records TYPE_FACEBOOK as the login type; getActivity must be non-null here, or the
            // outer catch takes over.
            AppUtils.saveString(fragment.getActivity().getString(R.string.pref_login_type), "TYPE_FACEBOOK");

            AppConfig.genderCode = user.getGenderCode();

            // A status other than USE takes precedence over a paused account. The inactive-user
            // handling is posted to the fragment's handler and nothing further runs. A null status
            // throws and is caught below.
            if (!user.getUserStatus().equals("USE")) {
                fragment.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        LoginFragment.handleInactiveUser(fragment, user);
                    }
                });
                return;
            }

            // Checked only for USE accounts; the paused-account screen is also posted to the
            // handler rather than run inline.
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

            // Listener exceptions are caught here, apart from parsing failures, though both show
            // the same retry toast.
            try {
                fragment.loginListener.onSuccess(false);
            } catch (Exception e) {

                e.printStackTrace();

                AppUtils.showToast(fragment.getContext(), R.string.LN_RETRY);
            }
        } catch (Exception e) {
            e.printStackTrace();

            AppUtils.showToast(fragment.getContext(), R.string.LN_RETRY);
        }
    }

}
