/*
 * Starts Facebook login on click. With a current access token, the fragment logs in with that
 * token directly. Otherwise a read-permission login for public_profile and email is started, and
 * FacebookLoginCallback is registered on the fragment's callback manager.
 */
package app.chat.ui;

import android.view.View;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;

import java.util.ArrayList;

public class LoginClickListener3 implements View.OnClickListener {
    public final LoginFragment owner;
    public LoginClickListener3(LoginFragment fragment) {
        owner = fragment;
    }

    public void onClick(View view) {
        ArrayList<String> permissions = new ArrayList<>();
        permissions.add("public_profile");
        permissions.add("email");
        if (AccessToken.getCurrentAccessToken() != null) {
            owner.loginWithCurrentToken();
        } else {
            LoginManager.getInstance().logInWithReadPermissions(owner, permissions);
            // A callback is registered on each click that takes this branch.
            LoginManager.getInstance().registerCallback(owner.callbackManager, new FacebookLoginCallback(owner));
        }
    }
}
