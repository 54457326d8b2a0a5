package app.chat.ui;

import app.dialog.ReportDialog;

/**
 * Opens the report dialog with the given snapshot of the peer.
 */
public class ShowReportDialogRunnable implements Runnable {

    // class state

    public final byte[] data;

    public final CallPagerFragment activity;

// constructor

    public ShowReportDialogRunnable(CallPagerFragment activity, byte[] data) {
        this.activity = activity;
        // This same array is handed to the dialog's ReportDialogCallback.
        this.data = data;
    }

// base interface

    @Override
    public void run() {
        (activity.reportDialog = new ReportDialog(activity.getActivity(), activity.peerCallNumber, false,
                new ReportDialogCallback(activity, data))).setOnCancelListener(new ChatDialogCancelListener(activity));
        // The dialog is stored in activity.reportDialog before it is shown, and the menu check
        // below reads that field rather than a local.
        activity.reportDialog.show();

        // The field is read again after show(); showMenu() runs only if it is still set.
        ReportDialog dialog = activity.reportDialog;
        if (dialog != null) {
            dialog.showMenu();
        }
    }
}
