/*
 * Runs the sign-in and sign-up screen. onCreateView inflates the form, puts back the last e-mail
 * from preferences, wires each button to its listener and starts loading an interstitial ad.
 * Requests report their progress to the optional LoginListener. The Facebook path goes through
 * finishLogin to loginWithCurrentToken, which posts the current access token to the server. A
 * main-thread Handler lets network callbacks turn the form to sign-up. A new account gets a gender
 * picture uploaded through a cache file, and a paused or inactive account sees a dialog whose only
 * button goes to ExitAppListener.
 */
package app.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.ironsource.mediationsdk.IronSource;
import com.loopj.android.http.RequestParams;
import com.telnono.realtime.randomlivevideochat.Model.UserInfo;
import com.telnono.realtime.randomlivevideochat.Activity.LoginActivity;
import com.telnono.realtime.randomlivevideochat.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.database.AppUtils;
import app.network.api.ArgoApi;

/**
 * The sign-in and sign-up form: e-mail and password, birth year and gender for a new account,
 * automatic sign-in next time, forgotten password, Facebook, and looking around without an
 * account.
 */
public class LoginFragment extends Fragment {

    /** Told how the form's requests go. */
    public interface LoginListener {
        void showProgress();

        void hideProgress();

        void onError();

        /** Signed in; newUser when the account was just made. */
        void onSuccess(boolean newUser);

        /**
         * Called with true when the first-picture upload stops before any request because the
         * cache file could not be written.
         */
        void onRequestFinished(boolean done);
    }

    public View rootView;
    public EditText emailInput;
    public EditText passwordInput;
    public EditText birthYearInput;
    /**
     * Read from the "loginEmail" preference; null when nothing is stored, and then the e-mail box
     * stays empty.
     */
    public String lastEmail;
    /**
     * May be null, so each call in this class checks it before use.
     */
    public LoginListener loginListener;
    public InputMethodManager inputMethodManager;
    public InterstitialAd interstitialAd;
    public CallbackManager callbackManager;
    public String reportCode;
    public String userCallNumber;

    /**
     * Bound to the main looper, so messages sent from network callbacks run handleMessage on the
     * UI thread, where the views may be touched.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // 102: the e-mail has no account yet, so the form turns to sign-up with it.
            if (msg.what == 102 && rootView != null) {
                // msg.obj must be a JSONObject; optString yields an empty string when it has no
                // "email" key.
                emailInput.setText(((JSONObject) msg.obj).optString("email"));
                // Focus jumps to the birth year because validateInput needs it for a sign-up.
                birthYearInput.requestFocus();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_login, container, false);
        // getActivity() must be non-null here, so the fragment must already be attached.
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Created before any result can arrive, because onActivityResult forwards every result to
        // it.
        callbackManager = CallbackManager.Factory.create();
        lastEmail = AppUtils.getPrefString("loginEmail");

        emailInput = rootView.findViewById(R.id.login_email);
        passwordInput = rootView.findViewById(R.id.login_password);
        birthYearInput = rootView.findViewById(R.id.login_birth_year);
        if (lastEmail != null) {
            emailInput.setText(lastEmail);
        }
        rootView.setOnTouchListener(new HideKeyboardTouchListener(this));
        ((Switch) rootView.findViewById(R.id.login_auto)).setOnCheckedChangeListener(new AutoLoginSwitchListener(this));
        rootView.findViewById(R.id.login_button).setOnClickListener(new LoginClickListener(this));
        rootView.findViewById(R.id.login_forgot_password).setOnClickListener(new ForgotPasswordClickListener(this));
        birthYearInput.setOnClickListener(new ShowDialogClickListener(this));
        rootView.findViewById(R.id.sign_up_button).setOnClickListener(new LoginClickListener2(this));
        rootView.findViewById(R.id.facebook_login_button).setOnClickListener(new LoginClickListener3(this));
        rootView.findViewById(R.id.no_login_button).setOnClickListener(new InterstitialClickListener(this));
        // Both casts need the host to be a LoginActivity; any other host throws
        // ClassCastException.
        rootView.findViewById(R.id.login_terms).setOnClickListener(new OpenTermsClickListener((LoginActivity) getActivity()));
        rootView.findViewById(R.id.login_privacy).setOnClickListener(new OpenPrivacyClickListener((LoginActivity) getActivity()));

        // The ironSource SDK keeps one interstitial listener, so this replaces any listener set
        // before, such as MainFragment's.
        IronSource.setInterstitialListener(new InterstitialAdListener2(this));
        // Loading is asynchronous; InterstitialLoadCallback gets the ad or the failure later.
        InterstitialAd.load(getActivity(), "interstitial", new AdRequest.Builder().build(), new InterstitialLoadCallback(this));
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Lets the Facebook CallbackManager finish a login flow it started in another activity.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /** E-mail and password are needed; a sign-up also needs the birth year and gender. */
    public boolean validateInput(boolean signUp, String email, String password, String birthYear, String gender) {
        // The e-mail is trimmed but the password is not, so a password of one space passes.
        // Example: (false, " a@b ", "x", null, null) gives true.
        if (email == null || email.trim().isEmpty() || password == null || password.isEmpty()) {
            return false;
        }
        // For a sign-up, the birth year "  " or a null gender gives false; a sign-in ignores both.
        return !signUp || (birthYear != null && !birthYear.trim().isEmpty() && gender != null);
    }

    public void setAutoLogin(boolean autoLogin) {
        AppUtils.saveBoolean("AutoLogin", autoLogin);
    }

    /** Facebook has signed the user in: the app's server is asked for the account. */
    public void finishLogin() {
        loginWithCurrentToken();
    }

    public void loginWithCurrentToken() {
        // Without a current token this returns quietly: no progress is shown and the listener
        // hears nothing.
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null) {
            return;
        }
        JSONObject loginJson = new JSONObject();
        try {
            loginJson.put("facebookId", token.getUserId());
        } catch (JSONException e) {
            // A JSONException ends the call before progress is shown or any request is sent.
            return;
        }
        RequestParams params = new RequestParams("accessToken", token.getToken());
        params.put("facebookId", token.getUserId());
        if (loginListener != null) {
            loginListener.showProgress();
        }
        // The listener is told of the start before the request; FacebookLoginHandler gets the
        // facebookId JSON together with the response.
        ArgoApi.getInstance().post("auth/facebook", params, new FacebookLoginHandler(this, getContext(), loginJson));
    }

    /** A new account gets the picture of its gender as its first profile picture. */
    public void uploadFirstProfileImage(String genderCode) {
        // A fixed name, so each call overwrites the previous picture file.
        File cacheFile = new File(getContext().getCacheDir(), "first_profile.png");
        Bitmap picture = BitmapFactory.decodeResource(getResources(),
                "F".equals(genderCode) ? R.drawable.img_profile_woman_big : R.drawable.img_profile_man_big);
        RequestParams params = new RequestParams();
        // Turning off the JSON streamer sends the file as multipart form data.
        params.setUseJsonStreamer(false);
        try (FileOutputStream out = new FileOutputStream(cacheFile)) {
            // PNG is lossless, so the quality value 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            params.put("profileImage", cacheFile, "image/png");
        } catch (IOException e) {
            if (loginListener != null) {
                loginListener.onRequestFinished(true);
            }
            return;
        }
        // The handler is handed the cache file together with the response.
        ArgoApi.getInstance().updateProfile(params, new TempFileCleanupHandler(this, getContext(), cacheFile));
    }

    public void showAccountPaused(UserInfo user) {
        // Not cancelable, so the dialog closes only through confirm, which goes to
        // ExitAppListener; the pause end date fills the account_paused format.
        new AlertDialog.Builder(getActivity())
                .setCancelable(false)
                .setMessage(String.format(getString(R.string.account_paused), user.getAccountPauseStopDateGMT()))
                .setPositiveButton(getString(R.string.LN_CONFIRM), new ExitAppListener(this))
                .create().show();
    }

    /** A suspended or departed account cannot use the app. */
    public static void handleInactiveUser(LoginFragment fragment, UserInfo user) {
        // Only the status "LEAVE" shows the departed-user text; any other status shows the
        // suspended-user text.
        new AlertDialog.Builder(fragment.getActivity())
                .setCancelable(false)
                .setMessage(fragment.getString("LEAVE".equals(user.getUserStatus()) ? R.string.LN_FRIEND_LEAVE_USER : R.string.LN_FRIEND_STOP_USER))
                .setPositiveButton(fragment.getString(R.string.LN_CONFIRM), new ExitAppListener(fragment))
                .create().show();
    }
}
