/*
 * Shows one of three non-cancelable alert dialogs about a private chat with the remote user,
 * chosen by type. Type 0 is an incoming request with accept, deny and cancel buttons. Type 1 says
 * the peer accepted, and type 2 says the peer rejected; both have a single confirm button. Any
 * other type shows nothing. Each message is a formatted line containing the remote user's name,
 * built with withSeparator and "\n\n", with a second string appended.
 */
package app.chat.ui;

import androidx.appcompat.app.AlertDialog;
import com.telnono.realtime.randomlivevideochat.R;

import app.util.StringBuilders;

public final class IncomingChatRequestRunnable implements Runnable {
    public final CallFragment fragment;
    public final int type;

    public IncomingChatRequestRunnable(CallFragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public final void run() {
        // The name is read before the type check, so fragment.remoteUser must be set even for a
        // type that shows nothing.
        String name = fragment.remoteUser.getUserName();
        if (type == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
            // Because the dialog cannot be cancelled, it closes only through its buttons.
            builder.setCancelable(false);
            // Accept and deny each get a listener bound to this fragment, while cancel uses a
            // shared instance.
            builder.setPositiveButton(fragment.getString(R.string.LN_ACCEPT), new PrivateChatConfirmListener(fragment));
            builder.setNegativeButton(fragment.getString(R.string.LN_DENY), new PrivateChatCancelListener(fragment));
            builder.setNeutralButton(fragment.getString(R.string.LN_CANCEL), CancelDialogListener.instance);
            builder.setMessage(StringBuilders.withSeparator(String.format(fragment.getString(R.string.LN_RECV_PRIVATE_CHAT), name), "\n\n").append(fragment.getString(R.string.LN_FRIEND_ACCEPT)).toString());
            builder.create().show();
        } else if (type == 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
            builder.setCancelable(false);
            // Confirming an acceptance hands control to a listener bound to this fragment, whereas
            // the rejection dialog below uses a shared instance.
            builder.setPositiveButton(fragment.getString(R.string.LN_CONFIRM), new HideReportButtonsListener(fragment));
            builder.setMessage(StringBuilders.withSeparator(String.format(fragment.getString(R.string.LN_RECV_ACCEPT_PRIVATE_CHAT), name), "\n\n").append(fragment.getString(R.string.LN_START_PRIVATE_CHAT)).toString());
            builder.create().show();
        } else if (type == 2) {
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
            builder.setCancelable(false);
            builder.setPositiveButton(fragment.getString(R.string.LN_CONFIRM), ConfirmDialogListener2.INSTANCE);
            builder.setMessage(StringBuilders.withSeparator(String.format(fragment.getString(R.string.LN_RECV_REJECT_PRIVATE_CHAT), name), "\n\n").append(fragment.getString(R.string.LN_CANCEL_PRIVATE_CHAT)).toString());
            builder.create().show();
        }
    }
}
