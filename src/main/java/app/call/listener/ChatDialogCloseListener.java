package app.call.listener;

import android.content.DialogInterface;

/**
 * Stateless, so one shared INSTANCE serves every dialog. A click only dismisses the dialog.
 */
public final class ChatDialogCloseListener implements DialogInterface.OnClickListener {
    public static final ChatDialogCloseListener INSTANCE = new ChatDialogCloseListener();

    public final void onClick(DialogInterface dialog, int id) {
    }
}
