/*
 * Dialog button listener that forwards any click to CallFragment's static cancel action.
 */
package app.chat.ui;

import android.content.DialogInterface;

/**
 * Shared stateless instance; the clicked button index is ignored.
 */
public final class CancelDialogListener implements DialogInterface.OnClickListener {

    public static final CancelDialogListener instance = new CancelDialogListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CallFragment.cancelAction();
    }
}
