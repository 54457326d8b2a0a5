/*
 * Dialog button handler that resets CallFragment's static state through one shared instance,
 * whichever button was pressed.
 */
package app.chat.ui;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnClickListener {
    public static final DialogDismissListener INSTANCE = new DialogDismissListener();

    @Override
    public final void onClick(final DialogInterface dialog, int which) {
        CallFragment.resetState();
    }

}
