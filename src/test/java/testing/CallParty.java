/*
 * Plays one participant of a call against the signaling server. The constructor connects a
 * CallEventDispatcher; its signaling callbacks join the matched room and create a CallSession once
 * the room is joined, and the session's callbacks send the local SDP and ICE candidates back
 * through the dispatcher. Which side offers follows params.enabled, and the side that is not the
 * initiator answers each remote description. Everything seen is recorded as short strings in
 * events and remote video in frames, both copy-on-write lists, so tests can read them while other
 * threads add to them.
 */
package testing;

import com.telnono.realtime.randomlivevideochat.DialogActivity.DirectCallActivity;

import org.robolectric.RuntimeEnvironment;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;
import org.webrtc.VideoRenderer;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.call.CallSignaling;
import app.ui.AppConfig;
import app.webrtc.CallEventDispatcher;
import app.webrtc.CallSession;
import app.webrtc.IceCandidateTask;
import app.webrtc.JoinRoomTask;
import standin.StandInServers;

/** One side of a call, wired the way a call screen wires these classes: another user's app. */
public class CallParty implements CallEventDispatcher.SignalingEvents, CallSession.PeerConnectionEvents {
    public final CallEventDispatcher dispatcher;
    /**
     * Null until onConnectedToRoom, so remote descriptions and candidates are expected only after
     * the room is joined.
     */
    public CallSession session;
    public final List<String> events = new CopyOnWriteArrayList<>();
    public final List<VideoRenderer.I420Frame> frames = new CopyOnWriteArrayList<>();

    public CallParty(StandInServers servers, String clientId, boolean direct, boolean caller) {
        // The static client id is swapped in for construction and connect, then restored, so the
        // test's own app keeps its id.
        String mine = AppConfig.clientId;
        AppConfig.clientId = clientId;
        dispatcher = new CallEventDispatcher(this, servers.signaling.url(), Collections.emptyList(), direct, caller);
        // Fixed search filters sent with the match request.
        dispatcher.age = "00";
        dispatcher.genderCode = "A";
        dispatcher.regionId = "0";
        dispatcher.connect();
        AppConfig.clientId = mine;
    }

    @Override
    public void onSearchMatched(boolean initiator, String peerId, String roomId) {
        events.add("matched " + peerId);
        // Posted to the dispatcher's handler, so the join runs on the dispatcher's thread like its
        // other tasks.
        dispatcher.handler.post(new JoinRoomTask(dispatcher, roomId, peerId));
    }

    @Override
    public void onConnectedToRoom(CallSignaling.SessionParams params) {
        session = new CallSession(RuntimeEnvironment.getApplication(), this);
        // frames::add is the remote renderer, so each decoded frame is kept.
        session.initialize(null, null, Collections.singletonList(frames::add), null, params);
        // Only the side whose params have enabled set creates the offer; the other waits for it.
        if (params.enabled) {
            session.createOffer();
        }
    }

    @Override
    public void onRemoteDescription(SessionDescription sdp) {
        events.add("remote " + sdp.type.canonicalForm());
        session.setRemoteDescription(sdp);
        // The answering side creates its answer only after the remote offer is set.
        if (!dispatcher.initiator) {
            session.createAnswer();
        }
    }

    @Override
    public void onRemoteIceCandidate(IceCandidate candidate) {
        events.add("candidate");
        session.addIceCandidate(candidate);
    }

    @Override
    public void onRemoteIceCandidatesRemoved(IceCandidate[] candidates) {
    }

    @Override
    public void onChannelClose() {
        events.add("closed");
    }

    @Override
    public void onChannelError(String description) {
        events.add("error " + description);
    }

    @Override
    public void onSearchRejected() {
        events.add("rejected");
    }

    @Override
    public void onDirectCall(String roomId, String offerId, String answerId) {
        events.add("direct " + answerId);
        // Stores the room in the static field the direct-call screen reads.
        DirectCallActivity.roomId = roomId;
    }

    @Override
    public void onLocalDescription(SessionDescription sdp) {
        // The initiator's local description goes out as the offer, the other side's as the answer.
        if (dispatcher.initiator) {
            dispatcher.sendOfferSdp(sdp);
        } else {
            dispatcher.sendAnswerSdp(sdp);
        }
    }

    @Override
    public void onIceCandidate(IceCandidate candidate) {
        // Posted to the dispatcher's handler, so each candidate is sent from that thread.
        dispatcher.handler.post(new IceCandidateTask(dispatcher, candidate));
    }

    @Override
    public void onIceCandidatesRemoved(IceCandidate[] candidates) {
    }

    @Override
    public void onIceConnected() {
        events.add("connected");
    }

    @Override
    public void onIceDisconnected() {
        events.add("disconnected");
    }

    @Override
    public void onPeerConnectionClosed() {
    }

    @Override
    public void onStatsReport(StatsReport[] reports) {
    }

    @Override
    public void onPeerConnectionError(String description) {
        events.add("peer error " + description);
    }

    @Override
    public void onChatReceived(String message, String translation) {
        events.add("chat " + message + "/" + translation);
    }

    @Override
    public void onEmoticonReceived(int iconIndex, String url, String itemId) {
        events.add("icon " + itemId);
    }

    @Override
    public void onRequestReceived(int code, String message) {
        events.add("request " + code);
    }
}
