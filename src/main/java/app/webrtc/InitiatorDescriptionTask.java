/*
 * Sends the local offer to the room as {sdp, type} JSON over the dispatcher's web socket.
 * sendDescription is also used by ResponderDescriptionTask with type "answer".
 */
package app.webrtc;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.SessionDescription;

/** Sends my offer to the room. */
public class InitiatorDescriptionTask implements Runnable {
    public final CallEventDispatcher dispatcher;
    public final SessionDescription sdp;

    public InitiatorDescriptionTask(CallEventDispatcher dispatcher, SessionDescription sdp) {
        this.dispatcher = dispatcher;
        this.sdp = sdp;
    }

    /**
     * Does nothing when the socket is gone; a JSON failure is reported through the dispatcher
     * instead of being thrown.
     */
    public static void sendDescription(CallEventDispatcher dispatcher, SessionDescription sdp, String type) {
        if (dispatcher.webSocketClient == null) {
            return;
        }
        try {
            dispatcher.webSocketClient.send(new JSONObject().put("sdp", sdp.description).put("type", type).toString());
        } catch (JSONException e) {
            dispatcher.reportError("JSON error: " + e.getMessage());
        }
    }

    @Override
    public void run() {
        sendDescription(dispatcher, sdp, "offer");
    }
}
