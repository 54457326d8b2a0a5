package app.call.listener;

import android.view.View;

import com.telnono.realtime.randomlivevideochat.DialogActivity.DirectCallActivity;

/**
 * Forwards any click to DirectCallActivity.hangUp. The clicked view is not passed on.
 */
public final class DirectCallClickListener3 implements View.OnClickListener {
    public final DirectCallActivity activity;

    public DirectCallClickListener3(DirectCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        DirectCallActivity.hangUp(activity);
    }
}
