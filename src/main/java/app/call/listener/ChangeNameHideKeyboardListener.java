package app.call.listener;

import android.view.View;

import com.telnono.realtime.randomlivevideochat.DialogActivity.ChangeNameDialogActivity;

public final class ChangeNameHideKeyboardListener implements View.OnClickListener{
    public final ChangeNameDialogActivity activity;

    public ChangeNameHideKeyboardListener(ChangeNameDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Flags 0 hide the keyboard even if it was shown explicitly. The window token comes from
        // nameEdit.
        activity.inputMethodManager.hideSoftInputFromWindow(activity.nameEdit.getWindowToken(), 0);
    }
}
