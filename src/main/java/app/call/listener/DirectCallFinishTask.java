/*
 * Finishes the direct call activity when run, so closing it can be posted and carried out later.
 */
package app.call.listener;

import com.telnono.realtime.randomlivevideochat.DialogActivity.DirectCallActivity;

public final class DirectCallFinishTask implements Runnable {
    public final DirectCallActivity activity;

    public DirectCallFinishTask(DirectCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.finish();
    }
}
