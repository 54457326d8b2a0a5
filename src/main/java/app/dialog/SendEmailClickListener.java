package app.dialog;

import android.view.View;
import android.widget.EditText;

/**
 * The Class SendEmailClickListener.
 */
public final class SendEmailClickListener implements View.OnClickListener {

    /**
     * The dialog.
     */
    public final EmailInputDialog dialog;

    /**
     * The email input.
     */
    public final EditText emailInput;

    /**
     * Instantiates a new send email click listener.
     *
     * @param d the d
     * @param emailEdit the email edit
     */
    public SendEmailClickListener(EmailInputDialog d, EditText emailEdit) {
        this.dialog = d;
        this.emailInput = emailEdit;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public final void onClick(View view) {
        // The text is passed as typed, with no trimming or checks, so an empty field yields an
        // empty string. The callback runs before the dismiss.
        String email = this.emailInput.getText().toString();
        this.dialog.emailListener.onSuccess(email);
        this.dialog.dismiss();
    }
}
