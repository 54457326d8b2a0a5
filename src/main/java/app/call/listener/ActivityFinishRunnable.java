/*
 * Wraps a DirectCallListenerImpl so that running this task finishes that listener's activity and
 * does nothing else.
 */
package app.call.listener;

public class ActivityFinishRunnable implements Runnable {
    public final DirectCallListenerImpl holder;

    public ActivityFinishRunnable(DirectCallListenerImpl directCallListener) {
        this.holder = directCallListener;
    }

    public void run() {
        holder.activity.finish();
    }
}
