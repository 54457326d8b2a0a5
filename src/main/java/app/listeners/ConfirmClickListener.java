/*
 * Shows a non-cancelable spinner and asks the server through ArgoApi to mark the account as left.
 * On the answer it either signs out or asks the user to retry. The spinner is dismissed on both
 * paths, and the screen is finished only after success.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import com.telnono.realtime.randomlivevideochat.Activity.IntroduseActivity;
import com.telnono.realtime.randomlivevideochat.Activity.LoginActivity;
import com.telnono.realtime.randomlivevideochat.Activity.MainActivity;
import com.telnono.realtime.randomlivevideochat.R;

import app.database.AppUtils;
import app.database.DatabaseHelper;
import app.dialog.LoadingDialog;
import app.network.api.ArgoApi;
import app.common.CallbackHandler;
import app.ui.AppConfig;
import cz.msebera.android.httpclient.Header;

/** The confirmed withdrawal: the account leaves the service, and the app signs out of it. */
public class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final IntroduseActivity activity;

    public ConfirmClickListener(IntroduseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final LoadingDialog loading = new LoadingDialog(activity);
        loading.show();
        ArgoApi.getInstance().leave(new CallbackHandler(activity) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                loading.dismiss();
                // Saved as false before either branch, so both the home path and the login path
                // leave it off.
                AppUtils.saveBoolean("AutoLogin", false);
                if (MainActivity.instance != null) {
                    MainActivity.instance.openHome();
                } else {
                    DatabaseHelper.getInstance().clearAllTables();
                    AppConfig.currentUser = null;
                    // Without a main screen, the local tables and the current user are cleared
                    // here. NEW_TASK with CLEAR_TASK drops every activity in the task, so back
                    // cannot return to the signed-in screens.
                    activity.startActivity(new Intent(activity, LoginActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                }
                activity.finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The base handler runs first. The spinner then goes and a retry message is shown,
                // while this screen stays open.
                super.onFailure(statusCode, headers, responseBody, error);
                loading.dismiss();
                AppUtils.showToast(activity, R.string.LN_RETRY);
            }
        });
    }
}
