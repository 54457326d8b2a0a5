/*
 * Holds a call status value captured at creation. When run, it applies that value to the activity
 * through DirectCallActivity.applyStatus, so the change can be posted and applied later.
 */
package app.call.listener;

import com.telnono.realtime.randomlivevideochat.DialogActivity.DirectCallActivity;

public final class DirectCallStatusTask implements Runnable {
    public final DirectCallActivity activity;
    public final int status;

    public DirectCallStatusTask(DirectCallActivity activity, int status) {
        this.activity = activity;
        this.status = status;
    }

    @Override
    public final void run() {
        DirectCallActivity.applyStatus(activity, status);
    }
}
