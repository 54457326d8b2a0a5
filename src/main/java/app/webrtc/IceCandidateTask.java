/*
 * Turns one local ICE candidate into the room's JSON form (label, id, candidate, plus type
 * "candidate") and sends it over the dispatcher's web socket.
 */
package app.webrtc;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;

/** Sends one of my ICE candidates to the room. */
public class IceCandidateTask implements Runnable {
    public final CallEventDispatcher dispatcher;
    public final IceCandidate candidate;

    public IceCandidateTask(CallEventDispatcher dispatcher, IceCandidate candidate) {
        this.dispatcher = dispatcher;
        this.candidate = candidate;
    }

    /**
     * Shared with SendIceCandidateRemovalsTask, so added and removed candidates are described the
     * same way.
     */
    public static JSONObject toJson(IceCandidate candidate) throws JSONException {
        return new JSONObject().put("label", candidate.sdpMLineIndex).put("id", candidate.sdpMid).put("candidate", candidate.sdp);
    }

    @Override
    public void run() {
        // Without a socket the candidate is dropped silently.
        if (dispatcher.webSocketClient == null) {
            return;
        }
        try {
            dispatcher.webSocketClient.send(toJson(candidate).put("type", "candidate").toString());
        } catch (JSONException e) {
            dispatcher.reportError("JSON error: " + e.getMessage());
        }
    }
}
