/*
 * Runnable that marks the direct-call activity as being in a call by calling setInCall(true).
 */
package app.call.listener;

import com.telnono.realtime.randomlivevideochat.DialogActivity.DirectCallActivity;

public final class DirectCallStartRunnable implements Runnable {
  public final DirectCallActivity activity;
  
  public DirectCallStartRunnable(DirectCallActivity activity) {
    this.activity = activity;
  }
  
  public final void run() {
    activity.setInCall(true);
  }
}
