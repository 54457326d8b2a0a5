/*
 * Dialog button listener that does nothing, so the button only dismisses the dialog; one stateless
 * INSTANCE is shared.
 */
package app.call.listener;

import android.content.DialogInterface;

public final class DirectCallCancelListener implements DialogInterface.OnClickListener {
    public static final DirectCallCancelListener INSTANCE = new DirectCallCancelListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
    }
}
