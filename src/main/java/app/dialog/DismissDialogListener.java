package app.dialog;

import android.view.View;

/**
 * The Class DismissDialogListener.
 */
public final class DismissDialogListener implements View.OnClickListener {

    /**
     * The dialog.
     */
    public final NoticeDialog dialog;

    /**
     * Instantiates a new dismiss dialog listener.
     *
     * @param d the d
     */
    public DismissDialogListener(NoticeDialog d) {
        this.dialog = d;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View view) {
        // Only dismisses the notice. No callback is fired, so this button has no other effect.
        this.dialog.dismiss();
    }
}
