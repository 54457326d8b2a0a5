/*
 * Adapts a view click to the static DirectCallActivity.switchCamera for the activity captured at
 * construction; the clicked view is not passed on.
 */
package app.call.listener;

import android.view.View;

import com.telnono.realtime.randomlivevideochat.DialogActivity.DirectCallActivity;

public final class DirectCallSwitchListener implements View.OnClickListener {
    public final DirectCallActivity activity;

    public DirectCallSwitchListener(DirectCallActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        DirectCallActivity.switchCamera(activity);
    }
}
