/*
 * Dialog button handler on the call screen. It hides the report and private-chat buttons, sends
 * request 1 with an empty payload over the fragment's call session, and shows a toast.
 */
package app.chat.ui;

import android.content.DialogInterface;
import android.view.View;

import app.database.AppUtils;

import com.telnono.realtime.randomlivevideochat.R;

public final class PrivateChatConfirmListener implements DialogInterface.OnClickListener {

    public final CallFragment fragment;

    public PrivateChatConfirmListener(CallFragment paramCallFragment) {
        fragment = paramCallFragment;
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        fragment.rootView.findViewById(R.id.report_btn).setVisibility(View.GONE);
        fragment.rootView.findViewById(R.id.btn_private_chat).setVisibility(View.GONE);

        fragment.callSession.sendRequest(1, "");
        AppUtils.showToast(fragment.getContext(), R.string.LN_START_PRIVATE_CHAT);
    }
}
