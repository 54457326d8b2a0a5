/*
 * Hands a local session description to the signaling client, then applies the configured bitrate.
 * The initiator and the responder post different tasks on the dispatcher's handler, and the
 * bitrate task runs on the call session's executor.
 */
package app.call.listener;

import com.telnono.realtime.randomlivevideochat.DialogActivity.DirectCallActivity;

import org.webrtc.SessionDescription;

import app.webrtc.BitrateTask;
import app.webrtc.CallEventDispatcher;
import app.webrtc.InitiatorDescriptionTask;
import app.webrtc.ResponderDescriptionTask;

public final class SessionDescriptionSender implements Runnable {
    public final DirectCallActivity activity;
    public final SessionDescription description;
    public final long delay;

    public SessionDescriptionSender(DirectCallActivity activity, SessionDescription description, long delay) {
        this.activity = activity;
        this.description = description;
        this.delay = delay;
    }

    @Override
    public final void run() {
        // With no signaling client, nothing is sent and the bitrate is not applied either.
        if (activity.signalingClient != null) {
            // Initiator and responder post different tasks; the role comes from
            // callParameters.
            if (activity.callParameters.initiator) {
                CallEventDispatcher dispatcher = (CallEventDispatcher) activity.signalingClient;
                dispatcher.handler.post(new InitiatorDescriptionTask(dispatcher, description));
            } else {
                CallEventDispatcher dispatcher = (CallEventDispatcher) activity.signalingClient;
                dispatcher.handler.post(new ResponderDescriptionTask(dispatcher, description));
            }
            int bitrate = activity.callParameters.bitrate;
            // A bitrate of 0 or less skips the task: 0 leaves the session as it is, while 500
            // queues a BitrateTask with 500.
            if (bitrate > 0) {
                activity.callSession.executor.execute(new BitrateTask(activity.callSession, bitrate));
            }
        }
    }
}
