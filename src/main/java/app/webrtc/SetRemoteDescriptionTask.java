/*
 * Runs on the session's executor, queued by CallSession.setRemoteDescription. It hands the remote
 * description to the connection with sdpObserver, so the result reaches the session.
 */
package app.webrtc;

import org.webrtc.SessionDescription;

/** Applies the other side's description to the connection. */
public class SetRemoteDescriptionTask implements Runnable {
    public final CallSession session;
    public final SessionDescription sdp;

    public SetRemoteDescriptionTask(CallSession session, SessionDescription sdp) {
        this.session = session;
        this.sdp = sdp;
    }

    @Override
    public void run() {
        if (session.peerConnection != null && !session.isError) {
            // A fresh SessionDescription is built from the type and text before it is passed on.
            session.peerConnection.setRemoteDescription(session.sdpObserver, new SessionDescription(sdp.type, sdp.description));
        }
    }
}
