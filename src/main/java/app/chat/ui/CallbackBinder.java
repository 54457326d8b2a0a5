/*
 * Ties a UserProfileFragment to the HistoryAdapter.HistoryClickListener interface by holding a
 * reference to it.
 */
package app.chat.ui;

import app.chat.adapter.HistoryAdapter;

public final class CallbackBinder implements HistoryAdapter.HistoryClickListener {

    public final UserProfileFragment fragment;

    public CallbackBinder(UserProfileFragment fragment) {
        this.fragment = fragment;
    }
}
