/*
 * Watches the e-mail box of an EmailInputDialog. The two earlier change hooks do nothing, and only
 * the finished edit is checked.
 */
package app.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;

import com.telnono.realtime.randomlivevideochat.R;

/**
 * Lets the e-mail be sent only while the box holds an e-mail address.
 */
public class EmailTextWatcher implements TextWatcher {

    public final EmailInputDialog dialog;

    public EmailTextWatcher(EmailInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // matches() needs the whole text to fit the platform's e-mail pattern, so empty text or an
        // address with extra words leaves the button disabled.
        dialog.findViewById(R.id.email_confirm).setEnabled(Patterns.EMAIL_ADDRESS.matcher(s).matches());
    }
}
