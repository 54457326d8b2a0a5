/*
 * Forwards a click to the static DirectCallActivity.hangUp, passing the activity held by this
 * listener; the listener adds no logic or state.
 */
package app.call.listener;

import android.view.View;

import com.telnono.realtime.randomlivevideochat.DialogActivity.DirectCallActivity;

public class DirectCallClickListener2 implements View.OnClickListener{
    public final DirectCallActivity activity;

    public DirectCallClickListener2(DirectCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        DirectCallActivity.hangUp(this.activity);
    }
}
