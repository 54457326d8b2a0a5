/*
 * A single shared, stateless dialog button listener that does nothing, so pressing the button only
 * dismisses the dialog.
 */
package app.call.listener;

import android.content.DialogInterface;

public final class NoOpDialogClick implements DialogInterface.OnClickListener {
    public static final NoOpDialogClick INSTANCE = new NoOpDialogClick();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
    }
}
