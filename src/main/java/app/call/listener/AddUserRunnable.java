/*
 * Task that hands a stored activity and boolean to the static
 * AddUserDialogActivity.onAddUserResult when run. Both values are captured at construction, so the
 * call can happen later on whatever thread runs the task.
 */
package app.call.listener;

import com.telnono.realtime.randomlivevideochat.DialogActivity.AddUserDialogActivity;

public final class AddUserRunnable implements Runnable {

    public final AddUserDialogActivity activity;
    public final boolean flag;

    public AddUserRunnable(AddUserDialogActivity activity, boolean flag) {
        this.activity = activity;
        this.flag = flag;
    }

    public final void run() {
        AddUserDialogActivity.onAddUserResult(this.activity, this.flag);
    }
}
