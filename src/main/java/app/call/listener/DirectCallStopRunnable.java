/*
 * Runnable that requests a stop of the direct call at most once. The stopRequested flag guards it,
 * and the first run sends handler messages 1005 and then 1001.
 */
package app.call.listener;

import com.telnono.realtime.randomlivevideochat.DialogActivity.DirectCallActivity;

public final class DirectCallStopRunnable implements Runnable {
  public final DirectCallActivity activity;
  public final String extra;
  
  public DirectCallStopRunnable(DirectCallActivity activity, String extra) {
    this.activity = activity;
    this.extra = extra;
  }
  
  public final void run() {
    // The flag is set before the messages are queued, so any later run does nothing.
    if (!activity.stopRequested) {
      activity.stopRequested = true;
      activity.handler.sendEmptyMessage(1005);
      activity.handler.sendEmptyMessage(1001);
    }
  }
}
