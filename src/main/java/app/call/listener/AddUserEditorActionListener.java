/*
 * Passes keyboard editor actions from the add-user text field, with their action id, to the static
 * AddUserDialogActivity.handleEditorAction.
 */
package app.call.listener;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.telnono.realtime.randomlivevideochat.DialogActivity.AddUserDialogActivity;

public final class AddUserEditorActionListener implements TextView.OnEditorActionListener {
    public final AddUserDialogActivity activity;
    public final EditText editText;

    public AddUserEditorActionListener(AddUserDialogActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
        AddUserDialogActivity.handleEditorAction(this.activity, this.editText, actionId);
        // Returning false leaves the action unconsumed, so the field's default IME handling still
        // runs after the handler.
        return false;
    }
}
