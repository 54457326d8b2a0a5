/*
 * Handles the deny button of a private chat request. It sends request type 2 with an empty payload
 * over the call session, then shows a toast that the private chat was cancelled.
 */
package app.chat.ui;

import android.content.DialogInterface;

import com.telnono.realtime.randomlivevideochat.R;

import app.database.AppUtils;

public final class PrivateChatCancelListener implements DialogInterface.OnClickListener {

    public final CallFragment fragment;

    public PrivateChatCancelListener(CallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.callSession.sendRequest(2, "");
        AppUtils.showToast(fragment.getContext(), R.string.LN_CANCEL_PRIVATE_CHAT);
    }
}
