/*
 * Each time it runs, CallFragment's button goes back to full opacity and becomes clickable again.
 */
package app.chat.ui;

public final class EnableButtonRunnable implements Runnable {
    public final CallFragment target;
    public EnableButtonRunnable(CallFragment fragment) {
        target = fragment;
    }

    public final void run() {
        target.button.setAlpha(1.0f);
        target.button.setEnabled(true);
    }
}
