/*
 * On click, opens a birth year dialog on the login fragment's activity, setting a ListenerBinder
 * for this fragment as its listener before showing it.
 */
package app.chat.ui;

import android.view.View;

import app.dialog.BirthYearDialog;

public final class ShowDialogClickListener implements View.OnClickListener {
    public final LoginFragment fragment;

    public ShowDialogClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        BirthYearDialog birthYearDialog = new BirthYearDialog(fragment.getActivity());
        birthYearDialog.listener = new ListenerBinder(fragment);
        birthYearDialog.show();
    }
}
