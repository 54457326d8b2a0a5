/*
 * Cancels the custom list dialog on tap, so OnConfirmListener is never called and no selection is
 * reported.
 */
package app.dialog;

import android.view.View;

public final class CustomListCancelListener implements View.OnClickListener {
    public final CustomListDialog dialog;

    public CustomListCancelListener(CustomListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.cancel();
    }
}
