package app.call.listener;

import android.content.DialogInterface;

import com.telnono.realtime.randomlivevideochat.DialogActivity.ChatDialogActivity;

/**
 * Stateless, so one shared INSTANCE serves every dialog. Clicks go to the static dismissDialog.
 */
public final class ChatDialogCloseListener implements DialogInterface.OnClickListener {
    public static final ChatDialogCloseListener INSTANCE = new ChatDialogCloseListener();

    public final void onClick(DialogInterface dialog, int id) {
        ChatDialogActivity.dismissDialog();
    }
}
