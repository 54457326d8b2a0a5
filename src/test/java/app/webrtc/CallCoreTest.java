/*
 * Runs CallParty instances against the servers from StandInServers and checks their recorded
 * events for matching, offer and answer, ICE candidates, the data channel, hang-up and direct
 * calls. Setup opens a fresh database and sets AppConfig.currentUser before any party exists, and
 * teardown stops the servers. matchedPair waits until two searching parties both report connected.
 */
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
import testing.CallParty;
import testing.Screen;

@RunWith(RobolectricTestRunner.class)
public class CallCoreTest {

    private StandInServers servers;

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

    private CallParty[] matchedPair() {
        CallParty a = new CallParty(servers, "100", false, false);
        CallParty b = new CallParty(servers, "200", false, false);
        try {
            Screen.waitFor(() -> a.events.contains("connected") && b.events.contains("connected"));
        } catch (AssertionError e) {
            throw new AssertionError(a.events + " " + b.events + " " + servers.signaling.commands);
        }
        return new CallParty[]{a, b};
    }

    @Test
    public void twoSearchersAreMatchedExchangeOfferAnswerAndCandidatesAndConnect() {
        CallParty[] pair = matchedPair();
        assertTrue(pair[0].events.contains("matched 200"));
        assertTrue(pair[1].events.contains("matched 100"));
        // Whichever party has initiator set made the offer: it must have received the answer, and
        // the other party the offer.
        CallParty offerer = pair[0].dispatcher.initiator ? pair[0] : pair[1];
        CallParty answerer = offerer == pair[0] ? pair[1] : pair[0];
        assertTrue(!answerer.dispatcher.initiator);
        assertTrue(offerer.events.contains("remote answer") && answerer.events.contains("remote offer"));
        Screen.waitFor(() -> pair[0].events.contains("candidate") && pair[1].events.contains("candidate"));
        // The wait ends once the second party has recorded exactly one frame.
        Screen.waitFor(() -> pair[1].frames.size() == 1);
    }

    @Test
    public void aChatAndALikeOverTheDataChannelArriveOnTheOtherSide() {
        CallParty[] pair = matchedPair();
        // Sending waits until the first session's flags equal CallSession.FEATURES.
        Screen.waitFor(() -> pair[0].session.flags == CallSession.FEATURES);
        pair[0].session.sendChat("hello", "annyeong");
        pair[0].session.sendEmoticon(0, "like");
        // The receiver logs the chat as its two texts joined by a slash, and the emoticon by its
        // name.
        Screen.waitFor(() -> pair[1].events.contains("chat hello/annyeong") && pair[1].events.contains("icon like"));
    }

    @Test
    public void byeFromOneSideClosesTheOtherAndAServerErrorIsReported() {
        CallParty[] pair = matchedPair();
        // Hanging up on one side must show as closed on the other.
        pair[0].dispatcher.disconnect();
        Screen.waitFor(() -> pair[1].events.contains("closed"));

        CallParty stray = new CallParty(servers, "300", true, false);
        // The room id is set after this party is built. It names a room the server does not have,
        // so the party must close without ever connecting.
        DirectCallActivity.roomId = "no-such-room";
        Screen.waitFor(() -> stray.events.contains("closed"));
        assertFalse(stray.events.contains("connected"));
    }

    @Test
    public void aDirectCallToANamedCalleeConnectsTheTwo() {
        // The callee id is set before the caller is built, and the callee joins only after the
        // caller reports the direct call.
        DirectCallActivity.calleeId = "500";
        CallParty caller = new CallParty(servers, "400", true, true);
        Screen.waitFor(() -> caller.events.contains("direct 500"));
        CallParty callee = new CallParty(servers, "500", true, false);
        Screen.waitFor(() -> caller.events.contains("connected") && callee.events.contains("connected"));
        // The caller must receive the answer exactly once.
        assertEquals(1, caller.events.stream().filter(e -> e.equals("remote answer")).count());
    }
}
