/*
 * Opens ChangeNameDialogActivity from the profile dialog for a result, so the outcome returns to
 * MyProfileDialogActivity.
 */
package app.call.listener;

import android.content.Intent;
import android.view.View;

import com.telnono.realtime.randomlivevideochat.DialogActivity.ChangeNameDialogActivity;
import com.telnono.realtime.randomlivevideochat.DialogActivity.MyProfileDialogActivity;

public final class ChangeNameOpenClick implements View.OnClickListener {
    public final MyProfileDialogActivity activity;

    public ChangeNameOpenClick(MyProfileDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, ChangeNameDialogActivity.class);
        // Request code 102 is the value the profile activity must match when the result comes
        // back.
        activity.startActivityForResult(intent, 102);
    }
}
