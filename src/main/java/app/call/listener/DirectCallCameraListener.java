/*
 * Adapts a view click to the static DirectCallActivity.toggleCamera for the activity captured at
 * construction; the clicked view is not used.
 */
package app.call.listener;

import android.view.View;

import com.telnono.realtime.randomlivevideochat.DialogActivity.DirectCallActivity;

public final class DirectCallCameraListener implements View.OnClickListener {
  public final DirectCallActivity activity;
  
  public DirectCallCameraListener(DirectCallActivity activity) {
    this.activity = activity;
  }
  
  public final void onClick(View view) {
      DirectCallActivity.toggleCamera(activity);
  }
}
