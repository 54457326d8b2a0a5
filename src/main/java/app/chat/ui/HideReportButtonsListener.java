/*
 * Dialog listener that hides the call screen's report and private chat buttons, whichever dialog
 * button is pressed.
 */
package app.chat.ui;

import android.content.DialogInterface;
import android.view.View;

import com.telnono.realtime.randomlivevideochat.R;

public final class HideReportButtonsListener implements DialogInterface.OnClickListener {
    public final CallFragment chatFragment;

    public HideReportButtonsListener(CallFragment fragment) {
        this.chatFragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        chatFragment.rootView.findViewById(R.id.report_btn).setVisibility(View.GONE);
        chatFragment.rootView.findViewById(R.id.btn_private_chat).setVisibility(View.GONE);
    }
}
