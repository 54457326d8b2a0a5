package app.webrtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.telnono.realtime.randomlivevideochat.DialogActivity.DirectCallActivity;
import com.telnono.realtime.randomlivevideochat.Model.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;
import org.webrtc.VideoRenderer;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.call.CallSignaling;
import app.database.DatabaseHelper;
import app.ui.AppConfig;
import standin.StandInServers;
import testing.Screen;

@RunWith(RobolectricTestRunner.class)
public class CallCoreTest {

    private StandInServers servers;

    /** One side of a call, wired the way a call screen wires these classes. */
    class Party implements CallEventDispatcher.SignalingEvents, CallSession.PeerConnectionEvents {
        final CallEventDispatcher dispatcher;
        CallSession session;
        final List<String> events = new CopyOnWriteArrayList<>();
        final List<VideoRenderer.I420Frame> frames = new CopyOnWriteArrayList<>();

        Party(String clientId, boolean direct, boolean caller) {
            AppConfig.clientId = clientId;
            dispatcher = new CallEventDispatcher(this, servers.signaling.url(), Collections.emptyList(), direct, caller);
            dispatcher.age = "00";
            dispatcher.genderCode = "A";
            dispatcher.regionId = "0";
            dispatcher.connect();
        }

        @Override
        public void onSearchMatched(boolean initiator, String peerId, String roomId) {
            events.add("matched " + peerId);
            dispatcher.handler.post(new EventRunnable(dispatcher, roomId, peerId));
        }

        @Override
        public void onConnectedToRoom(CallSignaling.SessionParams params) {
            session = new CallSession(RuntimeEnvironment.getApplication(), this);
            session.initialize(null, null, Collections.singletonList(frames::add), null, params);
            if (params.enabled) {
                session.createOffer();
            }
        }

        @Override
        public void onRemoteDescription(SessionDescription sdp) {
            events.add("remote " + sdp.type.canonicalForm());
            session.setRemoteDescription(sdp);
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
            DirectCallActivity.roomId = roomId;
        }

        @Override
        public void onLocalDescription(SessionDescription sdp) {
            if (dispatcher.initiator) {
                dispatcher.sendOfferSdp(sdp);
            } else {
                dispatcher.sendAnswerSdp(sdp);
            }
        }

        @Override
        public void onIceCandidate(IceCandidate candidate) {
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

    @Before
    public void start() throws Exception {
        servers = StandInServers.start();
        DatabaseHelper.instance = null;
        DatabaseHelper.init(RuntimeEnvironment.getApplication());
        UserInfo me = new UserInfo();
        me.setBirthYear("1995");
        me.setGenderCode("F");
        me.setCountryCode("KR");
        AppConfig.currentUser = me;
    }

    @After
    public void stop() {
        servers.stop();
    }

    private Party[] matchedPair() {
        Party a = new Party("100", false, false);
        Party b = new Party("200", false, false);
        try {
            Screen.waitFor(() -> a.events.contains("connected") && b.events.contains("connected"));
        } catch (AssertionError e) {
            throw new AssertionError(a.events + " " + b.events + " " + servers.signaling.commands);
        }
        return new Party[]{a, b};
    }

    @Test
    public void twoSearchersAreMatchedExchangeOfferAnswerAndCandidatesAndConnect() {
        Party[] pair = matchedPair();
        assertTrue(pair[0].events.contains("matched 200"));
        assertTrue(pair[1].events.contains("matched 100"));
        assertTrue(pair[0].dispatcher.initiator);
        assertTrue(pair[0].events.contains("remote answer") && pair[1].events.contains("remote offer"));
        Screen.waitFor(() -> pair[0].events.contains("candidate") && pair[1].events.contains("candidate"));
        Screen.waitFor(() -> pair[1].frames.size() == 1);
    }

    @Test
    public void aChatAndALikeOverTheDataChannelArriveOnTheOtherSide() {
        Party[] pair = matchedPair();
        Screen.waitFor(() -> pair[0].session.flags == CallSession.FEATURES);
        pair[0].session.sendChat("hello", "annyeong");
        pair[0].session.sendEmoticon(0, "like");
        Screen.waitFor(() -> pair[1].events.contains("chat hello/annyeong") && pair[1].events.contains("icon like"));
    }

    @Test
    public void byeFromOneSideClosesTheOtherAndAServerErrorIsReported() {
        Party[] pair = matchedPair();
        pair[0].dispatcher.disconnect();
        Screen.waitFor(() -> pair[1].events.contains("closed"));

        Party stray = new Party("300", true, false);
        DirectCallActivity.roomId = "no-such-room";
        Screen.waitFor(() -> stray.events.contains("closed"));
        assertFalse(stray.events.contains("connected"));
    }

    @Test
    public void aDirectCallToANamedCalleeConnectsTheTwo() {
        DirectCallActivity.calleeId = "500";
        Party caller = new Party("400", true, true);
        Screen.waitFor(() -> caller.events.contains("direct 500"));
        Party callee = new Party("500", true, false);
        Screen.waitFor(() -> caller.events.contains("connected") && callee.events.contains("connected"));
        assertEquals(1, caller.events.stream().filter(e -> e.equals("remote answer")).count());
    }
}
