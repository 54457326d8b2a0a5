package app.chat.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.network.api.ArgoApi;
import app.dialog.ConfirmDialog;

import com.loopj.android.http.RequestParams;
import com.telnono.realtime.randomlivevideochat.R;

/**
 * Opens the password recovery dialog. If the address passes the check, it also posts the reset
 * request.
 */
public final class ForgotPasswordClickListener implements View.OnClickListener {

    public final LoginFragment host;

    public ForgotPasswordClickListener(LoginFragment paramLoginFragment) {
        host = paramLoginFragment;
    }

    public final void onClick(View paramView) {
        String userEmail = host.emailInput.getText().toString();

        ConfirmDialog confirmDialog = new ConfirmDialog(host.getActivity());

        String dialogTitle = host.getActivity().getString(R.string.LN_LOGIN_FIND_PASSWORD);
        TextView txtView = (TextView) confirmDialog.findViewById(R.id.dialog_title);
        txtView.setText(dialogTitle);

        // Only blank input or input without "@" is rejected. Any other text is sent untrimmed.
        if (userEmail.trim().equals("") || !userEmail.contains("@")) {
            String message = host.getActivity().getString(R.string.LN_LOGIN_INPUT_EMAIL);
            confirmDialog.setDialogContent(message);
        } else {
            // The dialog reports the email as sent before the server replies. Server errors go to
            // ServerErrorHandler.
            String message = host.getActivity().getString(R.string.LN_LOGIN_SEND_EMAIL);
            confirmDialog.setDialogContent(message);

            RequestParams requestParams = new RequestParams();
            requestParams.add("email", userEmail);
            requestParams.put("appType", "ARGO");

            ArgoApi apiManager = ArgoApi.getInstance();
            Context context = host.getContext();
            ServerErrorHandler handler = new ServerErrorHandler(host, context);

            apiManager.post("/auth/forgotPassword", requestParams, handler);
        }

        TextView txtConfirm = (TextView) confirmDialog.findViewById(R.id.dialog_confirm);
        String confirmText = "Confirm";
        txtConfirm.setText(confirmText);
        confirmDialog.show();
    }
}
