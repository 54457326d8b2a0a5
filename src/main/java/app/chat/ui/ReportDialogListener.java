package app.chat.ui;

import com.loopj.android.http.RequestParams;

import app.dialog.ReportDialog;
import app.network.api.ArgoApi;
import app.database.AppUtils;
import app.database.DatabaseHelper;

import app.util.StringBuilders;

public final class ReportDialogListener implements ReportDialog.ReportCallback {
    public final UserProfileFragment owner;

    public ReportDialogListener(UserProfileFragment userprofilefragment) {
        owner = userprofilefragment;
    }

    @Override
    public final void onReport(String s, String s1) {
        // IMPROPER_PHOTO loads the stored image for s and hands it to StreamLoadCallback, while
        // other codes go straight to the server. The dialog closes in both cases.
        if (!s1.equals("IMPROPER_PHOTO")) {
            RequestParams params = StringBuilders.createRequestParams("reportCode", s1);
            ArgoApi.getInstance().reportUser(owner.selectedUserNumber, params, new ReportResponseHandler(owner, owner.getContext()), null);
        } else {
            try {
                AppUtils.loadStream(DatabaseHelper.getInstance().getProfileImage(s), new StreamLoadCallback(owner, s, s1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        owner.reportDialog.dismiss();
    }
}
