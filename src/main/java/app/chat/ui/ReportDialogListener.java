package app.chat.ui;

import com.loopj.android.http.RequestParams;

import app.dialog.ReportDialog;
import app.network.api.ArgoApi;
import app.database.AppUtils;
import app.database.DatabaseHelper;

import app.util.StringBuilders;

public final class ReportDialogListener implements ReportDialog.ReportCallback {
    public final UserProfileFragment owner;

    public ReportDialogListener(UserProfileFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onReport(String userId, String reportCode) {
        // IMPROPER_PHOTO loads the stored image for userId and hands it to StreamLoadCallback, while
        // other codes go straight to the server. The dialog closes in both cases.
        if (!reportCode.equals("IMPROPER_PHOTO")) {
            RequestParams params = StringBuilders.requestParams("reportCode", reportCode);
            ArgoApi.getInstance().reportUser(owner.selectedUserNumber, params, new ReportResponseHandler(owner, owner.getContext()), null);
        } else {
            try {
                AppUtils.loadStream(DatabaseHelper.getInstance().getProfileImage(userId), new StreamLoadCallback(owner, userId, reportCode));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        owner.reportDialog.dismiss();
    }
}
