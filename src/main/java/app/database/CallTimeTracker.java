/*
 * Counts the time since the tracker was built and, about once a second, hands the formatted text
 * to the call's screen on its UI thread. It stops when stopTracking is called or the screen sets
 * stopRequested.
 */
package app.database;

import com.telnono.realtime.randomlivevideochat.DialogActivity.DirectCallActivity;

/** Counts a direct call's time, showing it each second while the call lasts. */
public class CallTimeTracker extends Thread {
    public DirectCallActivity activity;
    /**
     * Taken when the tracker is built, not when start() runs, so the count includes any gap before
     * the thread starts.
     */
    public final long startTime = System.currentTimeMillis();
    public volatile boolean running = true;

    public CallTimeTracker(DirectCallActivity activity) {
        this.activity = activity;
        // A daemon thread, so a tracker left running does not keep the process alive.
        setDaemon(true);
    }

    public long getElapsedMillis() {
        return System.currentTimeMillis() - startTime;
    }

    /** "mm:ss", or "h:mm:ss" from an hour on. */
    public static String format(long millis) {
        // Whole seconds, rounded down: 3725000 ms is 3725 s, which is 3600 or more and gives
        // 1:02:05, while 65000 ms gives 01:05.
        long seconds = millis / 1000;
        return seconds >= 3600 ? String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
                : String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    @Override
    public void run() {
        while (running && !activity.stopRequested) {
            final String text = format(getElapsedMillis());
            // The text is worked out on this thread and only the view update is posted, as views
            // may be touched only on the UI thread.
            activity.runOnUiThread(() -> activity.updateCallTime(text));
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public void stopTracking() {
        running = false;
        // The interrupt ends a pending sleep at once, so the loop stops without waiting out the
        // second.
        interrupt();
    }
}
