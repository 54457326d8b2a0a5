package app.call.listener;

import android.content.DialogInterface;

import com.telnono.realtime.randomlivevideochat.DialogActivity.DirectCallActivity;

/**
 * Stateless, so one shared INSTANCE serves all dialogs. Any button calls the static endCall,
 * which does nothing: the button only dismisses the dialog, and the call goes on.
 */
public final class DirectCallEndListener implements DialogInterface.OnClickListener {
    public static final DirectCallEndListener INSTANCE = new DirectCallEndListener();

    public final void onClick(DialogInterface dialog, int which) {
        DirectCallActivity.endCall();
    }
}
