package app.chat.ui;

import android.widget.CompoundButton;

public final class ChatSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final LoginFragment fragment;

    public ChatSwitchListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Passes the switch state straight to auto login.
        this.fragment.setAutoLogin(isChecked);
    }
}
