/*
 * Keeps the rename dialog's clear button and character counter in step with the name field as the
 * user types.
 */
package app.call.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.telnono.realtime.randomlivevideochat.DialogActivity.ChangeNameDialogActivity;

public class ChangeNameTextWatcher implements TextWatcher {

    public final ChangeNameDialogActivity activity;

    public ChangeNameTextWatcher(ChangeNameDialogActivity activity) {
        this.activity=activity;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // The field is read before the edit is applied, so typing into an empty field leaves the
        // button hidden until the next edit.
        if (activity.nameEdit.getText().toString().length() != 0) {
            this.activity.clearButton.setVisibility(View.VISIBLE);
        }
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The count is posted to the handler rather than set here, so the field is read after the
        // edit completes; for example, seven characters give "7/20".
        this.activity.handler.post(new Runnable() {
            public void run() {
                int length = ChangeNameTextWatcher.this.activity.nameEdit.getText().length();
                ChangeNameTextWatcher.this.activity.countView.setText(length + "/20");
            }
        });
    }

    public void afterTextChanged(Editable editable) {
        // The button is hidden only when the field ends up empty, for example after
        // ClearTextClickListener empties it.
        if (this.activity.nameEdit.getText().toString().length() == 0) {
            this.activity.clearButton.setVisibility(View.GONE);
        }
    }
}
