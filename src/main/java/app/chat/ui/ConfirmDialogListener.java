/*
 * Dialog button listener that forwards any click to CallFragment's static confirm action.
 */
package app.chat.ui;

import android.content.DialogInterface;

/**
 * Shared stateless instance; the clicked button index is ignored.
 */
public final class ConfirmDialogListener implements DialogInterface.OnClickListener {

    public static final ConfirmDialogListener instance = new ConfirmDialogListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CallFragment.confirmAction();
    }
}
