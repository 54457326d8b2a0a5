package app.dialog;

import android.content.DialogInterface;

/**
 * The Class ConfirmCutoutListener.
 */
public final class ConfirmCutoutListener implements DialogInterface.OnClickListener {

    /**
     * The owner.
     */
    public final UserStateDialog owner;

    /**
     * Instantiates a new confirm cutout listener.
     *
     * @param d the d
     */
    public ConfirmCutoutListener(UserStateDialog d) {
        owner = d;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface,
     * int)
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Runs only after the user confirms the alert. The callback fires before the state dialog
        // is dismissed.
        owner.listener.onCutout();
        owner.dismiss();
    }
}
