package app.dialog;

import android.view.View;

public final class ConfirmClickListener implements View.OnClickListener {
    public final ConfirmDialog dialog;

    public ConfirmClickListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        ConfirmDialog confirmDialog = dialog;
        // Dismisses before notifying, so the listener runs with the dialog already closed. A null
        // listener only dismisses.
        confirmDialog.dismiss();
        ConfirmDialog.ConfirmListener confirmListener = confirmDialog.listener;
        if (confirmListener != null) {
            confirmListener.onConfirm();
        }
    }
}
