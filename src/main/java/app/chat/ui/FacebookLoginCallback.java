/*
 * Receives the Facebook login result for a LoginFragment. A success, or a cancel made while an
 * access token is already current, ends in finishLogin. An error shows a long retry toast.
 */
package app.chat.ui;

import android.content.Context;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.telnono.realtime.randomlivevideochat.R;

public class FacebookLoginCallback implements FacebookCallback {

    public final LoginFragment fragment;

    public FacebookLoginCallback(LoginFragment fragment) {
       this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result) {
        // The raw result is cast to LoginResult, so any other type throws ClassCastException here.
        final LoginResult loginResult = (LoginResult) result;

        String accessToken = loginResult.getAccessToken().getToken();
        String userId = loginResult.getAccessToken().getUserId();

        fragment.finishLogin();
    }

    @Override
    public void onCancel() {
        // A cancel with no current access token leaves the fragment untouched.
        if (AccessToken.getCurrentAccessToken() != null) {
            fragment.finishLogin();
        }
    }

    @Override
    public void onError(FacebookException error) {

        Context context = fragment.getContext();
        String message = fragment.getString(R.string.LN_RETRY);
        // Only the toast call is guarded; the context and string lookups above run outside the
        // try.
        try {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
