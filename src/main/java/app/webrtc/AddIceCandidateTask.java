/*
 * Hands one remote ICE candidate to a CallSession's peer connection, or appends it to the
 * session's pending queue while that queue exists.
 */
package app.webrtc;

import java.util.LinkedList;

import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;

public final class AddIceCandidateTask implements Runnable {
    public final IceCandidate candidate;
    public final CallSession session;

    public AddIceCandidateTask(CallSession session, IceCandidate candidate) {
        this.session = session;
        this.candidate = candidate;
    }

    @Override
    public final void run() {
        PeerConnection peerConnection = session.peerConnection;
        // The candidate is dropped when there is no peer connection or the session has already
        // failed.
        if (peerConnection != null && !session.isError) {
            LinkedList<IceCandidate> queue = session.queuedRemoteCandidates;
            // While queuedRemoteCandidates is non-null, candidates are appended instead of
            // applied, so they keep their arrival order.
            if (queue != null) {
                queue.add(candidate);
            } else {
                peerConnection.addIceCandidate(candidate);
            }
        }
    }
}
