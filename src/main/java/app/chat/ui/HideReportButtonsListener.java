package app.chat.ui;

import android.content.DialogInterface;
import android.view.View;

import com.telnono.realtime.randomlivevideochat.R;

/**
 * Hides the report and private chat buttons, whichever dialog button was pressed.
 */
public final class HideReportButtonsListener implements DialogInterface.OnClickListener {
    public final CallFragment chatFragment;

    public HideReportButtonsListener(CallFragment chatf) {
        this.chatFragment = chatf;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CallFragment chatFragment = this.chatFragment;
        chatFragment.rootView.findViewById(R.id.report_btn).setVisibility(View.GONE);
        chatFragment.rootView.findViewById(R.id.btn_private_chat).setVisibility(View.GONE);
    }
}
