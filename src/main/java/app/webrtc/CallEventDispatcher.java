package app.webrtc;

import android.os.Handler;
import android.os.HandlerThread;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

import java.net.URI;
import java.util.List;

import app.call.CallSignaling;
import app.ui.AppConfig;
import lib.websocket.client.WebSocketConnection;

/**
 * Signaling over the WebSocket (WebSocketSignaling): a random search (init, search), a direct
 * call (init, direct or register), then the offer, answer and candidates relayed through the
 * room. Runs on its own thread (handler); the events are told there.
 */
public class CallEventDispatcher implements CallSignaling, WebSocketSignaling.SignalingCallback {

    /** What the call's screen hears, on the dispatcher's thread. */
    public interface SignalingEvents {
        void onConnectedToRoom(CallSignaling.SessionParams params);

        void onRemoteDescription(SessionDescription sdp);

        void onRemoteIceCandidate(IceCandidate candidate);

        void onRemoteIceCandidatesRemoved(IceCandidate[] candidates);

        void onChannelClose();

        void onChannelError(String description);

        void onSearchMatched(boolean initiator, String peerId, String roomId);

        void onSearchRejected();

        void onDirectCall(String roomId, String offerId, String answerId);
    }

    public final Handler handler;
    public final SignalingEvents events;
    public WebSocketSignaling webSocketClient;
    public boolean initiator;
    public boolean directMode;
    public boolean directCaller;
    public String clientId;
    public String roomUrl;
    public CallSignaling.RoomParams roomParameters;
    public List<PeerConnection.IceServer> iceServers;
    /** The search's filters: age, gender and region. */
    public String age;
    public String genderCode;
    public String regionId;
    public boolean error;

    public CallEventDispatcher(SignalingEvents events, String roomUrl, List<PeerConnection.IceServer> iceServers,
                               boolean directMode, boolean directCaller) {
        // One looper thread: every posted task runs on it in order, so the fields set inside those
        // tasks are only touched there.
        HandlerThread thread = new HandlerThread("CallEventDispatcher");
        thread.start();
        this.handler = new Handler(thread.getLooper());
        this.events = events;
        this.roomUrl = roomUrl;
        this.iceServers = iceServers;
        this.directMode = directMode;
        this.directCaller = directCaller;
        this.clientId = AppConfig.clientId;
    }

    /** Opens the WebSocket; WebSocketSignaling then says init and searches, or sets up the direct call. */
    public void connect() {
        // The filters are read when this task runs on the handler thread; set them before calling
        // connect.
        handler.post(() -> {
            webSocketClient = new WebSocketSignaling(handler, this);
            webSocketClient.clientId = clientId;
            webSocketClient.age = age;
            webSocketClient.genderCode = genderCode;
            webSocketClient.regionId = regionId;
            webSocketClient.listener = webSocketClient.new WebSocketListener();
            webSocketClient.socket = new WebSocketConnection();
            try {
                // A bad URL or a failed connect goes to reportError instead of being thrown to the
                // caller.
                webSocketClient.socket.connect(new URI(roomUrl), webSocketClient.listener);
            } catch (Exception e) {
                reportError("WebSocket connection error: " + e.getMessage());
            }
        });
    }

    /** Says bye to the room and closes the WebSocket. */
    public void disconnect() {
        handler.post(() -> {
            if (webSocketClient != null) {
                // Bye is only said once registered; otherwise the socket is just closed.
                if (webSocketClient.state == WebSocketSignaling.ConnectionState.REGISTERED) {
                    webSocketClient.send("{\"type\":\"bye\"}");
                }
                webSocketClient.state = WebSocketSignaling.ConnectionState.CLOSED;
                if (webSocketClient.socket != null) {
                    webSocketClient.socket.disconnect();
                }
            }
            // Pending due tasks still run, but after the looper quits, later posts are dropped, so
            // a disconnected dispatcher cannot be used again.
            handler.getLooper().quitSafely();
        });
    }

    /** The room is joined: the call's peer connection can be made. */
    public void startCall(boolean initiator) {
        // Unlike the other events, this one is told at once, on the calling thread.
        this.initiator = initiator;
        events.onConnectedToRoom(new CallSignaling.SessionParams(iceServers, initiator, clientId, roomUrl, roomUrl, null, null));
    }

    /**
     * Only the first error reaches the events; error is never reset, so one dispatcher reports at
     * most one.
     */
    public void reportError(final String message) {
        handler.post(() -> {
            if (!error) {
                error = true;
                events.onChannelError(message);
            }
        });
    }

    /**
     * Needs id, an int label and candidate; a missing or mistyped key throws JSONException.
     */
    public IceCandidate toIceCandidate(JSONObject json) throws JSONException {
        return new IceCandidate(json.getString("id"), json.getInt("label"), json.getString("candidate"));
    }

    /**
     * Sending is posted so it runs on the handler thread, in order with the socket's own events.
     */
    public void sendOfferSdp(SessionDescription sdp) {
        handler.post(new InitiatorDescriptionTask(this, sdp));
    }

    public void sendAnswerSdp(SessionDescription sdp) {
        handler.post(new ResponderDescriptionTask(this, sdp));
    }
}
