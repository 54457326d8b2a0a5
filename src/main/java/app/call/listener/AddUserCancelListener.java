/*
 * Click listener that closes the AddUserDialogActivity it was built with, whatever view was
 * clicked; no result or other cleanup happens here.
 */
package app.call.listener;

import android.view.View;

import com.telnono.realtime.randomlivevideochat.DialogActivity.AddUserDialogActivity;

public final class AddUserCancelListener  implements View.OnClickListener{
    public final AddUserDialogActivity activity;

    public AddUserCancelListener(AddUserDialogActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.finish();
    }
}
