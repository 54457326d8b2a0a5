/*
 * Sends a single remove-candidates message that lists each removed local candidate in the label,
 * id and candidate form that IceCandidateTask uses.
 */
package app.webrtc;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;

/** Tells the room which of my ICE candidates are gone. */
public class SendIceCandidateRemovalsTask implements Runnable {
    public final CallEventDispatcher dispatcher;
    public final IceCandidate[] candidates;

    public SendIceCandidateRemovalsTask(CallEventDispatcher dispatcher, IceCandidate[] candidates) {
        this.dispatcher = dispatcher;
        this.candidates = candidates;
    }

    @Override
    public void run() {
        // Without a socket the removals are dropped silently.
        if (dispatcher.webSocketClient == null) {
            return;
        }
        try {
            JSONArray list = new JSONArray();
            // All candidates go into one array, so one message covers the whole batch; an empty
            // array is still sent.
            for (IceCandidate candidate : candidates) {
                list.put(IceCandidateTask.toJson(candidate));
            }
            dispatcher.webSocketClient.send(new JSONObject().put("type", "remove-candidates").put("candidates", list).toString());
        } catch (JSONException e) {
            dispatcher.reportError("JSON error: " + e.getMessage());
        }
    }
}
