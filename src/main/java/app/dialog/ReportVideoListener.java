package app.dialog;

import android.view.View;

/**
 * The Class ReportVideoListener.
 */
public final class ReportVideoListener implements View.OnClickListener {

    /**
     * The owner.
     */
    public final ReportDialog owner;

    /**
     * Instantiates a new report video listener.
     *
     * @param dialog the dialog
     */
    public ReportVideoListener(ReportDialog dialog) {
        owner = dialog;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View view) {
        // Without a callback the tap does nothing. The dialog stays open either way, since it is
        // not dismissed here.
        if (owner.callback != null) {
            owner.callback.onReport(owner.targetId, "IMPROPER_VIDEO");

        }
    }
}
