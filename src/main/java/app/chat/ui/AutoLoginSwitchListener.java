/*
 * Passes each change of the auto-login switch straight to the login fragment's setAutoLogin with
 * the new checked state.
 */
package app.chat.ui;

import android.widget.CompoundButton;

public final class AutoLoginSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final LoginFragment fragment;

    public AutoLoginSwitchListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.fragment.setAutoLogin(isChecked);
    }
}
