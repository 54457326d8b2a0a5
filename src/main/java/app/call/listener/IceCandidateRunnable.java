/*
 * Forwards an ICE candidate to the call's signaling client. If the activity has a client, it is
 * cast to CallEventDispatcher and an IceCandidateTask is posted to that dispatcher's handler.
 * Without a client, the candidate is dropped.
 */
package app.call.listener;

import com.telnono.realtime.randomlivevideochat.DialogActivity.DirectCallActivity;

import org.webrtc.IceCandidate;

import app.call.CallSignaling;
import app.webrtc.CallEventDispatcher;
import app.webrtc.IceCandidateTask;

public final class IceCandidateRunnable implements Runnable {
    public final DirectCallActivity activity;
    public final IceCandidate candidate;

    public IceCandidateRunnable(DirectCallActivity activity, IceCandidate candidate) {
        this.activity = activity;
        this.candidate = candidate;
    }

    public final void run() {
        CallSignaling signaling = activity.signalingClient;
        if (signaling != null) {
            // The cast requires the client to be a CallEventDispatcher; any other CallSignaling
            // implementation would throw ClassCastException here.
            CallEventDispatcher dispatcher = (CallEventDispatcher) signaling;
            dispatcher.handler.post(new IceCandidateTask(dispatcher, candidate));
        }

    }
}
