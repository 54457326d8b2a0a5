package app.dialog;

import android.view.View;

/**
 * The Class CloseDialogListener.
 */
public final class CloseDialogListener implements View.OnClickListener {

    /**
     * The dialog.
     */
    public final EmailInputDialog dialog;

    /**
     * Instantiates a new close dialog listener.
     *
     * @param d the d
     */
    public CloseDialogListener(EmailInputDialog d) {
        this.dialog = d;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View view) {
        // Only dismisses. Unlike SendEmailClickListener, nothing is passed to the dialog's
        // callback.
        this.dialog.dismiss();
    }
}
