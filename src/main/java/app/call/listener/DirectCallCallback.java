/*
 * Receives the report chosen in a ReportDialog. It forwards the reported call number and the
 * reason, together with the owning activity, to DirectCallActivity.reportUser.
 */
package app.call.listener;

import com.telnono.realtime.randomlivevideochat.DialogActivity.DirectCallActivity;

import app.dialog.ReportDialog;

public class DirectCallCallback implements ReportDialog.ReportCallback {
	public final DirectCallActivity activity;

	public DirectCallCallback(DirectCallActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReport(String callNumber, String reason) {
		DirectCallActivity.reportUser(activity, callNumber, reason);
	}
}
