/*
 * Click handler for the private chat button on the call screen. It opens a confirm dialog that
 * can't be dismissed by back or an outside touch; the positive button runs
 * SendPrivateChatRequestListener and the negative one uses the shared DialogDismissListener
 * instance.
 */
package app.chat.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.telnono.realtime.randomlivevideochat.R;

public final class PrivateChatRequestClickListener implements View.OnClickListener {

    public final CallFragment fragment;

    public PrivateChatRequestClickListener(CallFragment paramCallFragment) {
        fragment = paramCallFragment;
    }

    public final void onClick(View paramView) {
        // The dialog opens only while the call is ongoing, no private chat was requested yet and a
        // remote user is set; otherwise the click does nothing.
        if (!fragment.isCallEnded && !fragment.isPrivateChatRequested && fragment.remoteUser != null) {
            AlertDialog.Builder paramBuilder = new AlertDialog.Builder(fragment.getContext());
            paramBuilder.setCancelable(false);

            DialogInterface.OnClickListener confirm = new SendPrivateChatRequestListener(fragment);
            paramBuilder.setPositiveButton(fragment.getString(R.string.LN_CONFIRM), confirm);
            paramBuilder.setNegativeButton(fragment.getString(R.string.LN_CANCEL), DialogDismissListener.INSTANCE);

            String message = fragment.getString(R.string.LN_REQUEST_PRIVATE_CHAT);
            paramBuilder.setMessage(message);
            paramBuilder.create().show();
        }
    }
}
