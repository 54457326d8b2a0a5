/*
 * Closes the change-name dialog by finishing its activity, so anything typed in the field is
 * neither submitted nor saved.
 */
package app.call.listener;

import android.view.View;

import com.telnono.realtime.randomlivevideochat.DialogActivity.ChangeNameDialogActivity;

public final class ChangeNameCloseListener implements View.OnClickListener{
    public final ChangeNameDialogActivity activity;

    public ChangeNameCloseListener(ChangeNameDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
