/*
 * Dialog listener that calls the static CallFragment.stopCall for any button; one shared INSTANCE
 * serves every dialog.
 */
package app.chat.ui;

import android.content.DialogInterface;

public final class ConfirmDialogListener2 implements DialogInterface.OnClickListener {

    public static final ConfirmDialogListener2 INSTANCE = new ConfirmDialogListener2();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CallFragment.stopCall();
    }
}
