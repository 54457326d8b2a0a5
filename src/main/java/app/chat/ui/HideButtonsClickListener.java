/*
 * On any dialog button, hides the report button and the private-chat button in a CallFragment's
 * root view with GONE, so they also stop taking layout space.
 */
package app.chat.ui;

import android.content.DialogInterface;
import android.view.View;

import com.telnono.realtime.randomlivevideochat.R;

public final class HideButtonsClickListener implements DialogInterface.OnClickListener {

    public final CallFragment owner;

    public HideButtonsClickListener(CallFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.rootView.findViewById(R.id.report_btn) .setVisibility(View.GONE);
        owner.rootView.findViewById(R.id.btn_private_chat).setVisibility(View.GONE);
    }
}
