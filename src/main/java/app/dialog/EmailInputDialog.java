/*
 * Asks the user for an email address in a dialog that back presses and outside touches cannot
 * close. The layout is set in the constructor, and onCreate then attaches a text watcher to the
 * input box and listeners to the cancel and confirm buttons. The confirm listener also receives
 * the input box.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;

import com.telnono.realtime.randomlivevideochat.R;

import app.ui.DensityDialog;

public class EmailInputDialog extends DensityDialog {
    public EmailListener emailListener;

    public EmailInputDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_input_email);
        setCancelable(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final EditText inputBox = (EditText) findViewById(R.id.input_email_box);
        inputBox.addTextChangedListener(new EmailTextWatcher(this));
        findViewById(R.id.email_cancel).setOnClickListener(new CloseDialogListener(this));
        findViewById(R.id.email_confirm).setOnClickListener(new SendEmailClickListener(this, inputBox));
    }

    public interface EmailListener {
        void onSuccess(String email);
    }
}
