package app.chat.ui;

import app.dialog.PeerInfoDialog;

/**
 * Opens the peer info dialog with the given data.
 */
public class ShowProgressRunnable implements Runnable {

    // class state

    public final byte[] data;

    public final CallActivity activity;

// constructor

    public ShowProgressRunnable(CallActivity activity, byte[] data) {
        this.activity = activity;
        this.data = data;
    }

// base interface

    @Override
    public void run() {
        (activity.peerDialog = new PeerInfoDialog(activity.getLifecycleActivity(), activity.peerCallNumber, false,
                new PeerDialogCallback(activity, data))).setOnCancelListener(new PeerDialogCancelListener(activity));
        activity.peerDialog.show();

        // The field is read again after show(); start() runs only if it is still set.
        PeerInfoDialog dialog = activity.peerDialog;
        if (dialog != null) {
            dialog.start();
        }
    }
}
