/*
 * Ties a DirectCallActivity to the CallListener type; the class keeps the activity reference and
 * adds no methods of its own.
 */
package app.call.listener;

import com.telnono.realtime.randomlivevideochat.DialogActivity.DirectCallActivity;

public class DirectCallListenerImpl implements DirectCallActivity.CallListener {
    public final DirectCallActivity activity;

    public DirectCallListenerImpl(DirectCallActivity activity) {
        this.activity = activity;
    }
}
