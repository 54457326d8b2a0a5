/*
 * Forwards a click on the add-user dialog's submit control to the static
 * AddUserDialogActivity.handleSubmitClick, passing the dialog and the text field so the handler
 * reads the entered value at click time.
 */
package app.call.listener;

import android.view.View;
import android.widget.EditText;

import com.telnono.realtime.randomlivevideochat.DialogActivity.AddUserDialogActivity;

public final class AddUserClickListener2 implements View.OnClickListener {
    public final AddUserDialogActivity activity;
    public final EditText editText;

    public AddUserClickListener2(AddUserDialogActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public final void onClick(View view) {
        AddUserDialogActivity.handleSubmitClick(this.activity, this.editText);
    }
}
