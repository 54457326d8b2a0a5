/*
 * Handles a confirm tap: it dismisses the dialog first and then calls the listener's onConfirm if
 * one is set. If no listener is set, the tap only closes the dialog.
 */
package app.dialog;

import android.view.View;

public final class ConfirmClickListener implements View.OnClickListener {
    public final ConfirmDialog dialog;

    public ConfirmClickListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        ConfirmDialog.ConfirmListener confirmListener = dialog.listener;
        if (confirmListener != null) {
            confirmListener.onConfirm();
        }
    }
}
