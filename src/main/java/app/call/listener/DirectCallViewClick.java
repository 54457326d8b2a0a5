package app.call.listener;

import android.view.View;

import com.telnono.realtime.randomlivevideochat.DialogActivity.DirectCallActivity;

/**
 * Passes the clicked view on to showEmoticons, so one instance can serve several views.
 */
public final class DirectCallViewClick implements View.OnClickListener {
    public final DirectCallActivity activity;

    public DirectCallViewClick(DirectCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        DirectCallActivity.showEmoticons(activity, view);
    }
}
