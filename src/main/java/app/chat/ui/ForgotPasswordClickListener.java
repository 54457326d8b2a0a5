/*
 * Handles the forgot-password click: it reads the email from the login form, titles a confirm
 * dialog and, when the input passes a basic check, posts the email to /auth/forgotPassword with a
 * fixed appType. Errors from that request go to ServerErrorHandler. The dialog is shown in both
 * cases, with text that says which branch was taken.
 */
package app.chat.ui;

import android.view.View;
import android.widget.TextView;

import app.network.api.ArgoApi;
import app.dialog.ConfirmDialog;

import com.loopj.android.http.RequestParams;
import com.telnono.realtime.randomlivevideochat.R;

public final class ForgotPasswordClickListener implements View.OnClickListener {

    public final LoginFragment host;

    public ForgotPasswordClickListener(LoginFragment fragment) {
        host = fragment;
    }

    public final void onClick(View view) {
        String userEmail = host.emailInput.getText().toString();

        ConfirmDialog confirmDialog = new ConfirmDialog(host.getActivity());

        String dialogTitle = host.getActivity().getString(R.string.LN_LOGIN_FIND_PASSWORD);
        TextView txtView = confirmDialog.findViewById(R.id.dialog_title);
        txtView.setText(dialogTitle);

        // Input passes only if it is not blank and contains "@"; otherwise the dialog asks for an
        // email and no request is sent. Example: "a.b" is rejected and "x@y" is sent.
        if (userEmail.trim().equals("") || !userEmail.contains("@")) {
            String message = host.getActivity().getString(R.string.LN_LOGIN_INPUT_EMAIL);
            confirmDialog.setDialogContent(message);
        } else {
            String message = host.getActivity().getString(R.string.LN_LOGIN_SEND_EMAIL);
            confirmDialog.setDialogContent(message);

            RequestParams requestParams = new RequestParams();
            requestParams.add("email", userEmail);
            requestParams.put("appType", "ARGO");

            ArgoApi.getInstance().post("/auth/forgotPassword", requestParams, new ServerErrorHandler(host, host.getContext()));
        }

        TextView txtConfirm = confirmDialog.findViewById(R.id.dialog_confirm);
        // The confirm label is a fixed literal rather than a string resource.
        String confirmText = "Confirm";
        txtConfirm.setText(confirmText);
        confirmDialog.show();
    }
}
