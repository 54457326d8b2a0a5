/*
 * Dialog button handler that finishes the login fragment's activity, and the activities below it
 * in the task that share its affinity, through finishAffinity.
 */
package app.chat.ui;

import android.content.DialogInterface;

public final class ExitAppListener implements DialogInterface.OnClickListener {

    public final LoginFragment host;

    public ExitAppListener(LoginFragment fragment) {
        host = fragment;
    }

    public final void onClick(DialogInterface dialog, int which) {
        host.getActivity().finishAffinity();
    }
}
