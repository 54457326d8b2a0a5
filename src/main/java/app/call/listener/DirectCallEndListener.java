package app.call.listener;

import android.content.DialogInterface;

/**
 * Stateless, so one shared INSTANCE serves all dialogs. Any button only dismisses the dialog,
 * and the call goes on.
 */
public final class DirectCallEndListener implements DialogInterface.OnClickListener {
    public static final DirectCallEndListener INSTANCE = new DirectCallEndListener();

    public final void onClick(DialogInterface dialog, int which) {
    }
}
