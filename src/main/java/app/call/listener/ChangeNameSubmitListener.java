/*
 * Submits a new user name as a PUT to user/ plus the auth token, and ChangeNameResponseHandler
 * receives both the outcome and the name.
 */
package app.call.listener;

import android.view.View;

import com.loopj.android.http.RequestParams;
import com.telnono.realtime.randomlivevideochat.DialogActivity.ChangeNameDialogActivity;

import app.network.api.ArgoApi;
import app.ui.AppConfig;

public final class ChangeNameSubmitListener implements View.OnClickListener {
    public final ChangeNameDialogActivity activity;

    public ChangeNameSubmitListener(ChangeNameDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        String name = activity.nameEdit.getText().toString();
        // Blank input is dropped: "   " sends nothing, while " abc " passes this check and is sent
        // untrimmed.
        if (name.trim().length() > 0) {
            RequestParams requestParams = new RequestParams();
            requestParams.put("userName", name);
            ArgoApi.getInstance().put("user/" + AppConfig.authToken, requestParams, new ChangeNameResponseHandler(activity, activity, name));
        }
    }
}
