package app.call.listener;

import android.content.DialogInterface;

import com.telnono.realtime.randomlivevideochat.DialogActivity.DirectCallActivity;

/**
 * Stateless, so one shared INSTANCE serves all dialogs. Any button ends the call through the
 * static endCall.
 */
public final class DirectCallEndListener implements DialogInterface.OnClickListener {
    public static final DirectCallEndListener INSTANCE = new DirectCallEndListener();

    public final void onClick(DialogInterface dialog, int which) {
        DirectCallActivity.endCall();
    }
}
