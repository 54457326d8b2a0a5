/*
 * Handles the login button: reads email, password, birth year and gender from the LoginFragment's
 * views, checks them with the fragment's validator and an email pattern, and only when both pass
 * posts them with locale, timezone, app type and IMEI to the "user" endpoint. An email different
 * from the last one wipes local tables and preferences first, the listener's progress is shown,
 * and LoginResponseHandler takes the reply. Invalid input only shows a toast.
 */
package app.chat.ui;

import android.view.View;
import android.widget.RadioGroup;

import com.loopj.android.http.RequestParams;
import com.telnono.realtime.randomlivevideochat.Activity.LoginActivity;
import com.telnono.realtime.randomlivevideochat.Model.DeviceInfo;
import com.telnono.realtime.randomlivevideochat.R;

import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.database.AppUtils;
import app.database.DatabaseHelper;
import app.network.api.ArgoApi;
import app.ui.AppConfig;

public class LoginClickListener2 implements View.OnClickListener {

	public final LoginFragment owner;

	public LoginClickListener2(LoginFragment owner) {
		this.owner = owner;
	}


	@Override
    public void onClick(View view) {
        String email = owner.emailInput.getText().toString();
        String password = owner.passwordInput.getText().toString();
        String birthYear = owner.birthYearInput.getText().toString();
        RadioGroup genderGroup = owner.rootView.findViewById(R.id.join_gender_view);
        // Any checked id other than the male button, including -1 when nothing is checked, is sent
        // as "F".
        String gender = genderGroup.getCheckedRadioButtonId() == R.id.radio_gender_male ? "M" : "F";

        //입력된 값이 유효한지 체크
        boolean validForm = owner.validateInput(true, email, password, birthYear, gender);
        boolean validEmail = false;

        if (email != null) {
            Pattern pattern = Pattern.compile("^[_a-zA-Z0-9-.]+@[.a-zA-Z0-9-]+\\.[a-zA-Z]+$");
            Matcher matcher = pattern.matcher(email);
            validEmail = matcher.matches();
        }
        if (validForm && validEmail) {
            // Local data is wiped only when a previous email exists and differs; a first login or
            // the same email keeps it.
            if (owner.lastEmail != null && !owner.lastEmail.equals(email)) {
                DatabaseHelper.getInstance().clearAllTables();
                AppUtils.clearPreferences();
            }

            LoginFragment.LoginListener listener = owner.loginListener;
            if (listener != null) {
                ((LoginActivity.LoginHandler) listener).showProgress();
            }

            RequestParams params = new RequestParams();
            params.add("email", email);
            params.add("password", password);
            params.add("birthYear", birthYear);
            params.add("genderCode", gender);
            params.add("languageCode", AppConfig.languageCode);
            params.add("countryCode", AppConfig.countryCode);
            params.add("timezone", TimeZone.getDefault().getID());
            params.put("appType", "ARGO");
            params.add("imei", DeviceInfo.getInstance().getImei());
            LoginResponseHandler handler = new LoginResponseHandler(owner, owner.getContext());
            ArgoApi.getInstance().post("user", params, handler);
        } else {
            // Either check failing leads here, so the toast does not say which field was wrong.
            AppUtils.showToast(owner.getContext(), R.string.LN_LOGIN_INFO_CORRECT);
        }
    }
}
