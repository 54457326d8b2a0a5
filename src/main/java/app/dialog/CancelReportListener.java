package app.dialog;

import android.view.View;

/**
 * The Class CancelReportListener.
 */
public final class CancelReportListener implements View.OnClickListener {

    /**
     * The owner.
     */
    public final ReportDialog owner;

    /**
     * Instantiates a new cancel report listener.
     *
     * @param dialog the dialog
     */
    public CancelReportListener(ReportDialog dialog) {
        owner = dialog;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View view) {
        // cancel rather than dismiss, so any OnCancelListener set on the dialog also runs.
        owner.cancel();
    }
}
