/*
 * Opens UserProfileDialogActivity for the fragment's selected user on click, passing
 * selectedUserNumber as userCallNumber and true as isHistory.
 */
package app.chat.ui;

import android.content.Intent;
import android.view.View;

import com.telnono.realtime.randomlivevideochat.DialogActivity.UserProfileDialogActivity;

public final class UserProfileClickListener implements View.OnClickListener {

    // class state

    public final UserProfileFragment fragment;

    // constructor

    public UserProfileClickListener(UserProfileFragment fragment) {
        this.fragment = fragment;
    }

// etc interface

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(fragment.getContext(), UserProfileDialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        intent.putExtra("userCallNumber", fragment.selectedUserNumber);
        intent.putExtra("isHistory", true);

        // Started from the fragment rather than for a result, so nothing comes back to this screen
        // when the dialog closes.
        fragment.startActivity(intent);
    }
}
