/*
 * Click listener that forwards each click, together with the clicked view, to the static
 * DirectCallActivity.declineCall for the activity it was created with.
 */
package app.call.listener;

import android.view.View;

import com.telnono.realtime.randomlivevideochat.DialogActivity.DirectCallActivity;

public final class DirectCallClickListener implements View.OnClickListener {
    public final DirectCallActivity activity;

    public DirectCallClickListener(DirectCallActivity owner) {
        this.activity = owner;
    }


    public final void onClick(View view) {
        DirectCallActivity.declineCall(this.activity, view);
    }
}
