/*
 * Forwards a click to the static DirectCallActivity.acceptCall, passing the activity held by this
 * listener.
 */
package app.call.listener;

import android.view.View;

import com.telnono.realtime.randomlivevideochat.DialogActivity.DirectCallActivity;

public final class DirectCallButtonListener2 implements View.OnClickListener{
    public final DirectCallActivity activity;

    public DirectCallButtonListener2(DirectCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        DirectCallActivity.acceptCall(this.activity);
    }
}
