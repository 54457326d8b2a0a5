/*
 * Asks the session's peer connection to create an SDP offer, with the result going to the
 * session's sdpObserver. Nothing happens without a connection or after an error.
 */
package app.webrtc;

public final class CreateOfferTask implements Runnable {
    public final CallSession session;

    public CreateOfferTask(CallSession session) {
        this.session = session;
    }

    @Override
    public final void run() {
        if (session.peerConnection != null && !session.isError) {
            session.peerConnection.createOffer(session.sdpMediaConstraints, session.sdpObserver);
        }
    }
}
