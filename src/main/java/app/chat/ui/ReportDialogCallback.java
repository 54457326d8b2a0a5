/*
 * Reacts to a report chosen in ReportDialog for CallPagerFragment: a verbal abuse report goes to
 * ArgoApi.reportUser with a RequestCallback for the reported user, the photo and video codes send
 * nothing, and the fragment's report dialog is then dismissed.
 */
package app.chat.ui;

import app.dialog.ReportDialog;
import app.network.api.ArgoApi;
import com.loopj.android.http.RequestParams;

public class ReportDialogCallback implements ReportDialog.ReportCallback {
    public final CallPagerFragment owner;
    public final byte[] data;
    public ReportDialogCallback(CallPagerFragment owner, byte[] data) {
        this.owner = owner;
        this.data = data;
    }
    @Override
    public void onReport(String userId, String reportCode) {
        // Only verbal abuse reports are sent to the server
        switch (reportCode) {
            case "IMPROPER_PHOTO":
            case "IMPROPER_VIDEO":
                break;
            case "VERBAL_ABUSE":
                RequestParams params = new RequestParams();
                params.put("reportCode", "VERBAL_ABUSE");
                ArgoApi.getInstance().reportUser(userId, params, new RequestCallback(owner, owner.getContext(), userId), null);
                break;
        }
        // Dismissal follows the switch, so codes that send nothing still close the dialog.
        owner.reportDialog.dismiss();
    }
}
