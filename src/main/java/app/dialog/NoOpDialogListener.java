package app.dialog;

import android.content.DialogInterface;

/**
 * The Class NoOpDialogListener.
 */
public final class NoOpDialogListener implements DialogInterface.OnClickListener {

    /**
     * The Constant INSTANCE.
     */
    public static final NoOpDialogListener INSTANCE = new NoOpDialogListener();

    /*
     * (non-Javadoc)
     *
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface,
     * int)
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // A shared stateless instance; the alert closes itself on any button press, so nothing
        // more is needed.
    }
}
