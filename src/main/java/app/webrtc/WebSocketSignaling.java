/*
 * Drives JSON-over-WebSocket signaling for a call. Socket callbacks arrive through
 * WebSocketListener and are reposted to the handler thread. There the state moves from NEW to
 * CONNECTED when the socket opens and to REGISTERED after register2, and ends in CLOSED or ERROR.
 * On open, the client sends an init with the user's profile, then does one of three things: sends
 * a search, sends a direct-call request, or joins the room of an incoming direct call. Incoming
 * frames are decoded twice and dispatched to the CallEventDispatcher held as callback. Outgoing
 * SDP and candidates from send wait in a queue until registration.
 */
package app.webrtc;

import android.net.Uri;
import android.os.Handler;

import app.call.CallSignaling;
import app.common.CashKey;
import app.database.CacheManager;
import app.database.DatabaseHelper;
import app.ui.AppConfig;

import com.telnono.realtime.randomlivevideochat.DialogActivity.DirectCallActivity;
import com.telnono.realtime.randomlivevideochat.Model.FriendItem;

import java.util.HashMap;
import java.util.LinkedList;

import lib.websocket.client.WebSocketConnection;
import lib.websocket.client.WebSocketObserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

/**
 * Handles WebSocket signaling with the server.
 */
public class WebSocketSignaling {
    // Callback interface for messages delivered on WebSocket.
    public interface SignalingCallback {
    }

    // Queue of messages sent before the client is registered.
    public final LinkedList<String> pendingMessages;
    /**
     * Monitor for the closed flag. onClosed sets closed and calls notify while holding this lock,
     * so a thread waiting on it can wake and read the flag.
     */
    public final Object stateLock = new Object();
    public WebSocketListener listener;
    /**
     * Current lifecycle stage. It is changed by onOpen, register2, onClosed and
     * WebSocketErrorTask, each running on the handler thread, and send and onMessage decide what
     * to do from it.
     */
    public ConnectionState state;
    /**
     * Set when the socket reports closing. Unlike state, it is written under stateLock on the
     * thread that calls onClosed, not through the handler.
     */
    public boolean closed;
    /**
     * Connection used for every outgoing text frame. register2, and send in REGISTERED state, call
     * it without a null check.
     */
    public WebSocketConnection socket;
    /**
     * Its looper thread is the only thread assertOnHandlerThread accepts. All socket callbacks are
     * reposted to it, except the write of the closed flag.
     */
    public final Handler handler;
    /**
     * Every use in this class casts it to CallEventDispatcher, so any other SignalingCallback
     * fails with ClassCastException on first use.
     */
    public final SignalingCallback callback;
    /**
     * Holds the room id from the last register2 call, stored even when that call sends nothing.
     */
    public String roomId;
    /**
     * Set by register2 and overwritten in onOpen with the dispatcher's clientId before the init
     * frame is sent.
     */
    public String clientId;
    public String pendingRoomId;
    public String userCountry;
    /**
     * age, genderCode and regionId together form the search filter. The search command is sent
     * only when all three are non-null.
     */
    public String age;
    public String genderCode;
    public String regionId;

    /**
     * Starts in NEW with no room or client id and an empty queue. Messages passed to send in this
     * state are queued, not sent.
     */
    public WebSocketSignaling(Handler handler, SignalingCallback callback) {
        this.handler = handler;
        this.callback = callback;
        roomId = null;
        clientId = null;
        pendingMessages = new LinkedList<String>();
        state = ConnectionState.NEW;
    }

    /**
     * Stages in order of progress. send drops messages in both CLOSED and ERROR, and onMessage
     * ignores frames unless the state is CONNECTED or REGISTERED.
     */
    public enum ConnectionState {
        NEW,
        CONNECTED,
        REGISTERED,
        CLOSED,
        ERROR
    }

    // Throws if not called on the handler thread.
    public final void assertOnHandlerThread() {
        // Compares the calling thread with the looper's thread. Because of this check, state and
        // pendingMessages are touched from one thread without any locking.
        if (Thread.currentThread() != handler.getLooper().getThread()) {
            throw new IllegalStateException("WebSocket method is not called on valid thread");
        }
    }

    /**
     * Sends the register message for the given room and client.
     */
    public void register2(String roomId, String clientId) {
        assertOnHandlerThread();
        // The ids are stored before the state check. A call made while not CONNECTED keeps them
        // but sends nothing, and a later call is needed to register.
        this.roomId = roomId;
        this.clientId = clientId;

        // NEW, REGISTERED, CLOSED and ERROR all return here. A second register2 after a successful
        // one therefore sends no second register command.
        if (state != ConnectionState.CONNECTED) {
            return;
        }

        JSONObject json = new JSONObject();

        try {
            // With roomId "r1" and clientId "c1", the frame carries cmd "register", roomid "r1"
            // and clientid "c1"; key order is left to JSONObject.
            json.put("cmd", "register");
            json.put("roomid", roomId);
            json.put("clientid", clientId);
            socket.sendTextMessage(json.toString());
            // State must become REGISTERED before the flush. In CONNECTED, send would append each
            // message back onto pendingMessages while the loop is iterating over it.
            state = ConnectionState.REGISTERED;

            // Send any previously accumulated messages
            for (String sendMessage : pendingMessages) {
                // Messages leave in the order they were queued, and send wraps each one in a send
                // command.
                send(sendMessage);
            }
            // The queue is cleared only after every message was sent. If building the register
            // frame throws JSONException, the queue is kept and the state stays CONNECTED.
            pendingMessages.clear();
        } catch (JSONException e) {
            reportError("WebSocket register JSON error: " + e.getMessage());
        }
    }

    /**
     * Only posts, so it can be called from any thread. The switch to ERROR happens later on the
     * handler thread, inside WebSocketErrorTask.
     */
    public final void reportError(final String errorMessage) {
        handler.post(new WebSocketErrorTask(this, errorMessage));
    }

    // Send SDP or ICE candidate.
    public void send(String message) {  // here message == json_sdp_string, candidate(String)
        assertOnHandlerThread();

        // NEW and CONNECTED queue the message. ERROR and CLOSED drop it without any report.
        // REGISTERED sends it at once.
        switch (state) {
            case NEW:
            case CONNECTED:
                // Store outgoing messages and send them after websocket client
                // is registered.
                pendingMessages.add(message);
                return;
            case ERROR:
            case CLOSED:
                return;
            case REGISTERED:
                // The payload is nested as a string, so {"type":"bye"} goes out as
                // {"cmd":"send","msg":"{\"type\":\"bye\"}"}.
                JSONObject json = new JSONObject();
                try {
                    json.put("cmd", "send");
                    json.put("msg", message);  // json sdp_offer_string or candidate
                    message = json.toString();
                    // send message
                    socket.sendTextMessage(message);
                } catch (JSONException e) {
                    // A failed wrap reports an error; the message is not queued for another
                    // attempt.
                    reportError("WebSocket send JSON error: " + e.getMessage());
                }
                break;
        }
    }

    // Socket callbacks are handed over to the handler thread.
    public class WebSocketListener implements WebSocketObserver {

        /**
         * Posts one task that marks the state CONNECTED and pauses 300 ms. It then sends the init
         * command with the user's birth year, gender and country, pauses 300 ms again and, only if
         * init went out, runs one of three follow-ups. The dispatcher's directMode and
         * directCaller flags choose which.
         */
        @Override
        public void onOpen() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // CONNECTED is set before anything is sent. Any send issued during the pauses
                    // is still queued, and register2 may now proceed.
                    WebSocketSignaling.this.state = ConnectionState.CONNECTED;
                    CallEventDispatcher dispatcher = (CallEventDispatcher) callback;
                    try {
                        // The sleep blocks the handler thread itself, so other tasks posted to it
                        // also wait these 300 ms.
                        Thread.sleep(300);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    /*
                     Send "init" message with the connected client information:
                     {
                     "cmd":"init",
                     "clientid":"...",
                     "msg":"{"birthYear":birthYear, "genderCode":gender, "countryCode": country}"
                     }
                     */
                    WebSocketSignaling signaling = dispatcher.webSocketClient;
                    signaling.assertOnHandlerThread();
                    JSONObject json = new JSONObject();
                    // The dispatcher's clientId replaces any id stored earlier and is the id that
                    // init carries.
                    signaling.clientId = dispatcher.clientId;
                    boolean initSent;
                    try {
                        String birthYear = AppConfig.currentUser.getBirthYear();
                        String countryCode = AppConfig.currentUser.getCountryCode();
                        String userGenderCode = AppConfig.currentUser.getGenderCode();
                        JSONObject profile = new JSONObject();
                        profile.put("birthYear", birthYear);
                        profile.put("genderCode", userGenderCode);
                        profile.put("countryCode", countryCode);
                        json.put("cmd", "init");
                        json.put("clientid", signaling.clientId);
                        json.put("msg", profile.toString());
                        signaling.socket.sendTextMessage(json.toString());
                        initSent = true;
                    } catch (JSONException e) {
                        signaling.reportError("WebSocket init JSON error: " + e.getMessage());
                        initSent = false;
                    } catch (NullPointerException e) {
                        // A NullPointerException while reading the current user's profile or
                        // sending is reported like the JSON error. initSent=false then suppresses
                        // the follow-up.
                        signaling.reportError("WebSocket init Null Point error: " + e.getMessage());
                        initSent = false;
                    }
                    try {
                        Thread.sleep(300);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Without a sent init there is no search, no direct request and no room join;
                    // this task sends nothing more.
                    if (initSent) {
                        // If directMode is off, a search is sent. If directMode is on with
                        // directCaller, a direct request for DirectCallActivity.calleeId is sent.
                        // If directMode is on without directCaller, the client joins the room of
                        // an incoming direct call.
                        if (!dispatcher.directMode) {
                            // send "search" message to server
                            WebSocketSignaling searchClient = dispatcher.webSocketClient;
                            searchClient.assertOnHandlerThread();
                            // The search goes out only while the client is exactly CONNECTED; any
                            // other state sends nothing.
                            if (searchClient.state != ConnectionState.CONNECTED) {
                                String tag = searchClient.hashCode() + " WebSocket search() in state " + searchClient.state;
                            } else {
                                searchClient.hashCode();
                                JSONObject searchJson = new JSONObject();
                                try {
                                    // If any filter value is null, the search is skipped with no
                                    // error report, e.g. age and genderCode set but regionId null.
                                    if (searchClient.age != null && searchClient.genderCode != null
                                            && searchClient.regionId != null) {
                                        JSONObject filter = new JSONObject();
                                        filter.put("age", searchClient.age);
                                        filter.put("genderCode", searchClient.genderCode);
                                        filter.put("regionId", searchClient.regionId);
                                        searchJson.put("cmd", "search");
                                        searchJson.put("clientid", searchClient.clientId);
                                        searchJson.put("msg", filter.toString());
                                        searchClient.socket.sendTextMessage(searchJson.toString());
                                        // Records when the search was sent, in milliseconds since
                                        // the epoch, under CASH_KEY_SEARCH_TIME.
                                        CacheManager.getInstance()
                                                .put(CashKey.CASH_KEY_SEARCH_TIME, System.currentTimeMillis());
                                    }
                                } catch (JSONException e) {
                                    searchClient.reportError("WebSocket search JSON error: " + e.getMessage());
                                }
                            }
                        } else if (dispatcher.directCaller) {
                            // send "direct" message to server
                            WebSocketSignaling directClient = dispatcher.webSocketClient;
                            // The callee id is read from the static DirectCallActivity.calleeId at
                            // the moment of sending.
                            String answerId = DirectCallActivity.calleeId;
                            directClient.assertOnHandlerThread();
                            if (directClient.state != ConnectionState.CONNECTED) {
                                String tag = directClient.hashCode() + " WebSocket directCall() in state " + directClient.state;
                            } else {
                                directClient.hashCode();
                                JSONObject directJson = new JSONObject();
                                try {
                                    JSONObject target = new JSONObject();
                                    // Frame shape: cmd "direct", clientid set to the dispatcher's
                                    // clientId, and msg holding {"answerid":<callee>} as a nested
                                    // string.
                                    target.put("answerid", answerId);
                                    directJson.put("cmd", "direct");
                                    directJson.put("clientid", dispatcher.clientId);
                                    directJson.put("msg", target.toString());
                                    directClient.socket.sendTextMessage(directJson.toString());
                                } catch (JSONException e) {
                                    directClient.reportError("WebSocket search JSON error: " + e.getMessage());
                                }
                            }
                        } else {
                            // join the room of an incoming direct call
                            String directRoomId = DirectCallActivity.roomId;
                            // The room id comes from the static DirectCallActivity.roomId, and
                            // roomParameters are replaced with the room URL and that id before
                            // registering.
                            dispatcher.roomParameters = new CallSignaling.RoomParams(Uri.parse(dispatcher.roomUrl).toString(), directRoomId, false);
                            // register2 sends only when the client is CONNECTED; in any other
                            // state it just stores the ids.
                            dispatcher.webSocketClient.register2(directRoomId, dispatcher.clientId);
                            // The receiving side starts as non-initiator. onMessage then accepts
                            // an offer from the peer and reports any answer as an error.
                            dispatcher.initiator = false;
                            dispatcher.startCall(dispatcher.initiator);
                        }
                    }
                }
            });

        }

        /**
         * Handles a message from the server: error codes, ICE candidates, SDP,
         * bye, search matches and direct calls.
         */
        @Override
        public void onMessage(final String message) {
            // Runs on the handler thread and ignores any frame unless the state is CONNECTED or
            // REGISTERED. Frames arriving in NEW, CLOSED or ERROR are dropped.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    ConnectionState current = state;
                    if (current == ConnectionState.CONNECTED || current == ConnectionState.REGISTERED) {
                        CallEventDispatcher dispatcher = (CallEventDispatcher) callback;
                        try {
                            JSONObject json = new JSONObject(message);
                            // msg and errorCode are required keys. A frame missing either throws
                            // JSONException and is reported as a parsing error, even if it carries
                            // an error string.
                            String msgText = json.getString("msg");
                            String error = json.optString("error");
                            int errorCode = json.getInt("errorCode");
                            // A non-empty error takes priority over msg. Codes 1007 and 1004 are
                            // posted to the dispatcher's handler as their own tasks, and any other
                            // code is reported with its text and number.
                            if (error != null && error.length() > 0) {
                                if (errorCode == 1007) {
                                    dispatcher.handler.post(new ErrorCode1007Task(dispatcher));
                                } else if (errorCode == 1004) {
                                    dispatcher.handler.post(new ErrorCode1004Task(dispatcher));
                                } else {
                                    dispatcher.reportError("WebSocket error message: " + error + " , error Code : " + errorCode);
                                }
                            } else if (msgText.length() > 0) {
                                // msg is itself a JSON string and is decoded a second time. A
                                // missing type becomes an empty string, which falls through to the
                                // unexpected-message report.
                                JSONObject payload = new JSONObject(msgText);
                                String type = payload.optString("type");
                                if (type.equals("candidate")) {
                                    dispatcher.events.onRemoteIceCandidate(dispatcher.toIceCandidate(payload));
                                } else if (type.equals("remove-candidates")) {
                                    // Each element is converted like a single candidate; an empty
                                    // array yields an empty removal list.
                                    JSONArray jsonArray = payload.getJSONArray("candidates");
                                    IceCandidate[] candidates = new IceCandidate[jsonArray.length()];
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        candidates[i] = dispatcher.toIceCandidate(jsonArray.getJSONObject(i));
                                    }
                                    dispatcher.events.onRemoteIceCandidatesRemoved(candidates);
                                } else if (type.equals("answer")) {
                                    // Only an initiator accepts an answer; a non-initiator reports
                                    // it as an error instead.
                                    if (dispatcher.initiator) {
                                        dispatcher.events.onRemoteDescription(new SessionDescription(
                                                SessionDescription.Type.fromCanonicalForm(type), payload.getString("sdp")));
                                    } else {
                                        dispatcher.reportError("Received answer for call initiator: " + message);
                                    }
                                } else if (type.equals("offer")) {
                                    // Only a non-initiator accepts an offer; an initiator reports
                                    // it as an error instead.
                                    if (dispatcher.initiator) {
                                        dispatcher.reportError("Received offer for call receiver: " + message);
                                    } else {
                                        dispatcher.events.onRemoteDescription(new SessionDescription(
                                                SessionDescription.Type.fromCanonicalForm(type), payload.getString("sdp")));
                                    }
                                } else if (type.equals("bye")) {
                                    // bye ends the call through the same onChannelClose used when
                                    // the socket closes.
                                    dispatcher.events.onChannelClose();
                                } else if (type.equals("search")) {
                                    // Missing ids or room become empty strings through optString.
                                    String offerId = payload.optString("offerid");
                                    String answerId = payload.optString("answerid");
                                    String matchRoomId = payload.optString("roomid");
                                    dispatcher.roomParameters = new CallSignaling.RoomParams(Uri.parse(dispatcher.roomUrl).toString(), matchRoomId, false);
                                    // peerId ends up as the other side's id
                                    String peerId = offerId;
                                    // Example with offerid "A" and answerid "B": if clientId is
                                    // "A", this side becomes initiator and peerId is "B". If
                                    // clientId is "B", it is not initiator and peerId stays "A".
                                    // If neither matches, initiator keeps its previous value and
                                    // peerId is "A".
                                    if (offerId.equals(dispatcher.clientId)) {
                                        dispatcher.initiator = true;
                                        peerId = answerId;
                                    } else if (answerId.equals(dispatcher.clientId)) {
                                        dispatcher.initiator = false;
                                    }
                                    // 25535 marks an existing entry
                                    if (DatabaseHelper.getInstance().hasRow("BeCutoutTable", peerId) != 25535) {
                                        // A match is accepted only when three checks pass: the
                                        // peer is absent from BeCutoutTable, is not a friend with
                                        // status CUTOUT, and is not a key in the cached
                                        // reported-user map. Any failed check falls through to
                                        // onSearchRejected.
                                        boolean cutOut;
                                        if (DatabaseHelper.getInstance().hasRow("FriendTable", peerId) == 25535) {
                                            // Assumes getFriend returns an item whenever
                                            // hasRow reports the friend present.
                                            FriendItem item = DatabaseHelper.getInstance().getFriend(peerId);
                                            cutOut = item.getFriendStatusCode().equals("CUTOUT");
                                        } else {
                                            cutOut = false;
                                        }
                                        if (!cutOut) {
                                            boolean reported = false;
                                            // A missing report list counts as not reported.
                                            HashMap reportedUsers = (HashMap) CacheManager.getInstance()
                                                    .get(CashKey.CASH_KEY_REPORT_USER_LIST);
                                            if (reportedUsers != null) {
                                                reported = reportedUsers.containsKey(peerId);
                                            }
                                            if (!reported) {
                                                dispatcher.events.onSearchMatched(dispatcher.initiator, peerId, matchRoomId);
                                                // The return skips onSearchRejected, which every
                                                // rejected case reaches.
                                                return;
                                            }
                                        }
                                    }
                                    dispatcher.events.onSearchRejected();
                                } else if (type.equals("direct")) {
                                    // A direct frame notifies onDirectCall, registers into the
                                    // given room and starts the call. This side is always the
                                    // initiator here, whichever of the two ids it holds.
                                    String offerId = payload.optString("offerid");
                                    String answerId = payload.optString("answerid");
                                    String directRoomId = payload.optString("roomid");
                                    dispatcher.roomParameters = new CallSignaling.RoomParams(Uri.parse(dispatcher.roomUrl).toString(), directRoomId, false);
                                    dispatcher.events.onDirectCall(directRoomId, offerId, answerId);
                                    // register2 sends only when the client is CONNECTED; if it is
                                    // already REGISTERED, only the stored ids change.
                                    dispatcher.webSocketClient.register2(directRoomId, dispatcher.clientId);
                                    dispatcher.initiator = true;
                                    dispatcher.startCall(dispatcher.initiator);
                                } else {
                                    dispatcher.reportError("Unexpected WebSocket message: " + message);
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed or incomplete frame at either JSON level ends here, and
                            // the connection state does not change.
                            dispatcher.reportError("WebSocket message JSON parsing error: " + e.toString());
                        }
                    }
                }
            });
        }

        /**
         * Sets closed at once on the calling thread, under stateLock, then posts the state change.
         * The CLOSED check fires onChannelClose only once, even if closing is reported twice. An
         * ERROR state is also replaced by CLOSED and the close is reported.
         */
        @Override
        public void onClosed(WebSocketObserver.CloseCode reason, String description) {
            synchronized (stateLock) {
                closed = true;
                // notify wakes at most one thread waiting on stateLock.
                stateLock.notify();
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (state != ConnectionState.CLOSED) {
                        state = ConnectionState.CLOSED;
                        ((CallEventDispatcher) callback).events.onChannelClose();
                    }
                }
            });
        }

        /**
         * Binary frames are ignored; this class handles text frames only.
         */
        @Override
        public void onBinaryMessage(byte[] payload) {
        }

        @Override
        public void onBinaryFrame(byte[] payload) {
        }
    }
}
