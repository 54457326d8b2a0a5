/*
 * Sends the local answer to the room through InitiatorDescriptionTask.sendDescription with type
 * "answer", so offers and answers share one JSON shape and the same socket and error checks.
 */
package app.webrtc;

import org.webrtc.SessionDescription;

/** Sends my answer to the room. */
public class ResponderDescriptionTask implements Runnable {
    public final CallEventDispatcher dispatcher;
    public final SessionDescription sdp;

    public ResponderDescriptionTask(CallEventDispatcher dispatcher, SessionDescription sdp) {
        this.dispatcher = dispatcher;
        this.sdp = sdp;
    }

    @Override
    public void run() {
        InitiatorDescriptionTask.sendDescription(dispatcher, sdp, "answer");
    }
}
