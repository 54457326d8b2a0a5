/*
 * Asks the signaling client to send removals for the given ICE candidates. The work is posted to
 * the dispatcher's handler, and nothing happens when the activity has no signaling client.
 */
package app.call.listener;

import com.telnono.realtime.randomlivevideochat.DialogActivity.DirectCallActivity;

import org.webrtc.IceCandidate;

import app.webrtc.CallEventDispatcher;
import app.webrtc.SendIceCandidateRemovalsTask;

public final class IceCandidatesRunnable implements Runnable {
    public final DirectCallActivity activity;
    public final IceCandidate[] candidates;

    public IceCandidatesRunnable(DirectCallActivity activity, IceCandidate[] candidates) {
        this.activity = activity;
        this.candidates = candidates;
    }

    @Override
    public final void run() {
        if (activity.signalingClient != null) {
            // The cast assumes signalingClient is a CallEventDispatcher; any other type would
            // throw ClassCastException.
            CallEventDispatcher dispatcher = (CallEventDispatcher) activity.signalingClient;
            dispatcher.handler.post(new SendIceCandidateRemovalsTask(dispatcher, candidates));
        }
    }
}
