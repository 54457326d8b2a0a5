/*
 * Cancels the confirm dialog on tap, which also fires any cancel listener set on it before
 * dismissing.
 */
package app.dialog;

import android.view.View;

public final class CancelClickListener implements View.OnClickListener {
    public final ConfirmDialog dialog;

    public CancelClickListener(ConfirmDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.cancel();
    }
}
