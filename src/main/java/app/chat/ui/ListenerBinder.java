/*
 * Holds a LoginFragment for use as a BirthYearDialog.OnYearSelectListener.
 */
package app.chat.ui;

import app.dialog.BirthYearDialog;

public final class ListenerBinder implements BirthYearDialog.OnYearSelectListener {

    public final LoginFragment fragment;

    public ListenerBinder(LoginFragment fragment) {
        this.fragment = fragment;
    }
}
