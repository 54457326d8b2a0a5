package app.call.listener;

import android.view.View;

import com.telnono.realtime.randomlivevideochat.DialogActivity.DirectCallActivity;

/**
 * Click handler that passes the activity and the clicked view to DirectCallActivity.toggleTranslation.
 */
public final class DirectCallViewListener implements View.OnClickListener {
  public final DirectCallActivity activity;
  
  public DirectCallViewListener(DirectCallActivity activity) {
    this.activity = activity;
  }
  
  public final void onClick(View view) {
      DirectCallActivity.toggleTranslation(activity, view);
  }
}
