package app.call.listener;

import android.view.View;

import com.telnono.realtime.randomlivevideochat.DialogActivity.DirectCallActivity;

/**
 * Forwards the click and its view to DirectCallActivity.toggleSpeaker, together with the
 * activity.
 */
public final class DirectCallActionClick implements View.OnClickListener {
    public final DirectCallActivity activity;

    public DirectCallActionClick(DirectCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        DirectCallActivity.toggleSpeaker(activity, view);
    }
}
