/*
 * Runnable that clears the direct-call activity's in-call state with setInCall(false), the
 * counterpart of DirectCallStartRunnable.
 */
package app.call.listener;

import com.telnono.realtime.randomlivevideochat.DialogActivity.DirectCallActivity;

public final class DirectCallStopRunnable2 implements Runnable {
    public final DirectCallActivity activity;

    public DirectCallStopRunnable2(DirectCallActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        activity.setInCall(false);
  }
}
