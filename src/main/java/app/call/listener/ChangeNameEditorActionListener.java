/*
 * Forwards editor actions from the name field, with their action id, to the static
 * ChangeNameDialogActivity.handleEditorAction.
 */
package app.call.listener;

import android.view.KeyEvent;
import android.widget.TextView;

import com.telnono.realtime.randomlivevideochat.DialogActivity.ChangeNameDialogActivity;

public final class ChangeNameEditorActionListener implements TextView.OnEditorActionListener {
    public final ChangeNameDialogActivity activity;

    public ChangeNameEditorActionListener(ChangeNameDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
        ChangeNameDialogActivity.handleEditorAction(this.activity, actionId);
        // False means the action is not consumed, so the default IME behaviour still follows the
        // handler.
        return false;
    }
}
