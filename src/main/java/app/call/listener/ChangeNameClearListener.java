/*
 * Clears the name field and resets the character counter to 0/20, so the counter and the emptied
 * text stay in step.
 */
package app.call.listener;

import android.view.View;

import com.telnono.realtime.randomlivevideochat.DialogActivity.ChangeNameDialogActivity;

public final class ChangeNameClearListener implements View.OnClickListener{
    public final ChangeNameDialogActivity activity;

    public ChangeNameClearListener(ChangeNameDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.nameEdit.setText("");
        activity.countView.setText("0/20");
    }
}
