/*
 * Robolectric tests of direct video calls between Kim and a friend, Lee. Call signalling travels
 * as msg_type 3 chat messages that carry the room in msg and a sub_type: the invitation seen in
 * these tests has 0, a decline has 1, and a cancel, by the caller or at the timeout, has 2.
 * CallParty joins the call over the servers as Lee's app and logs events as strings. The static
 * DirectCallActivity.roomId and calleeId are shared between the activity and the test, so each
 * test sets or reads them before Lee's side joins. finished() checks the half-second delayed close
 * that follows every ended call.
 */
package com.telnono.realtime.randomlivevideochat.DialogActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.widget.ListView;
import android.widget.TextView;

import com.telnono.realtime.randomlivevideochat.Activity.MainActivity;
import com.telnono.realtime.randomlivevideochat.Model.ChatContent;
import com.telnono.realtime.randomlivevideochat.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.webrtc.Camera1Capturer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.database.DatabaseHelper;
import app.ui.AppConfig;
import standin.StandInServers;
import testing.App;
import testing.CallParty;
import testing.Screen;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DirectCallActivityTest {

    private StandInServers servers;
    private MainActivity main;
    private String me;
    private String lee;
    private App.ChatPeer chat;

    @Before
    public void friends() throws Exception {
        servers = StandInServers.start();
        AppConfig.authToken = null;
        DatabaseHelper.instance = null;
        main = App.signUp("kim@example.com");
        me = AppConfig.authToken;
        lee = App.otherUser("lee@example.com", "Lee");
        chat = new App.ChatPeer(lee);
        assertEquals(200, App.send("POST", "friend/" + me, lee, null));
        chat.send(me, "{\"msg_type\":4,\"msg_body\":{\"msg\":\"Lee wants to be your friend.\",\"sub_type\":0,\"isPush\":\"1\"}}");
        // Setup waits until Lee is stored locally, so the call screens can resolve Lee's id.
        Screen.waitFor(() -> DatabaseHelper.getInstance().getUser(lee) != null);
    }

    @After
    public void stop() {
        if (chat != null) {
            chat.close();
        }
        servers.stop();
    }

    /** The call message Lee's app received: {msg_type 3, msg_body {msg: room, sub_type}}. */
    private JSONObject callMessage(int index) throws Exception {
        Screen.waitFor(() -> chat.received.size() > index);
        JSONObject message = new JSONObject(chat.received.get(index));
        assertEquals(3, message.getInt("msg_type"));
        return message.getJSONObject("msg_body");
    }

    /** The screen closes half a second after its call ends. */
    private static void finished(DirectCallActivity call) {
        Screen.waitFor(() -> call.stopRequested);
        // Advancing the main looper by 1 second runs the close scheduled half a second after the
        // call stopped.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(call.isFinishing());
    }

    private DirectCallActivity callLee() {
        // An outgoing call carries only userCallNumber; incoming ones also carry the room in
        // "msg".
        Intent intent = new Intent(main, DirectCallActivity.class).putExtra("userCallNumber", lee);
        return Robolectric.buildActivity(DirectCallActivity.class, intent).setup().get();
    }

    @Test
    public void callingAFriendSendsTheCallAndTheirAnswerConnectsAndChatGoesBothWays() throws Exception {
        DirectCallActivity call = callLee();
        JSONObject invitation = callMessage(0);
        assertEquals(0, invitation.getInt("sub_type"));
        // The room from the invitation is stored in the static field before Lee's side joins.
        DirectCallActivity.roomId = invitation.getString("msg");
        CallParty leeApp = new CallParty(servers, lee, true, false);
        Screen.waitFor(() -> call.callConnected && leeApp.events.contains("connected"));

        ListView phrases = call.findViewById(R.id.direct_call_chat_list);
        // The phrase at position 1 is LN_CALL_MSG1; Lee's side logs it as "chat <text>/", with an
        // empty part after the slash.
        phrases.performItemClick(null, 1, 1);
        Screen.waitFor(() -> leeApp.events.contains("chat " + call.getString(R.string.LN_CALL_MSG1) + "/"));
        leeApp.session.sendChat("hello kim", "");
        // Lee's reply appears in the upper received-chat view.
        Screen.waitFor(() -> "hello kim".equals(((TextView) call.findViewById(R.id.call_recv_chat_up)).getText().toString()));
    }

    @Test
    public void anIncomingCallOpensTheScreenAndAcceptingConnects() {
        // calleeId is set to Kim before Lee's side starts, and the room is then read from roomId
        // once Lee reports a "direct " event.
        DirectCallActivity.calleeId = me;
        CallParty leeApp = new CallParty(servers, lee, true, true);
        Screen.waitFor(() -> leeApp.events.stream().anyMatch(e -> e.startsWith("direct ")));
        String room = DirectCallActivity.roomId;
        try {
            // send declares checked exceptions and this test declares none, so a failure is
            // rethrown as an AssertionError.
            chat.send(me, "{\"msg_type\":3,\"msg_body\":{\"msg\":\"" + room + "\",\"pmsg\":\"Lee is calling you.\",\"sub_type\":0,\"isPush\":\"1\"}}");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // peek waits without taking the intent, which is then taken once to build the ringing
        // screen.
        Screen.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent incoming = shadowOf(main).getNextStartedActivity();
        assertEquals(room, incoming.getStringExtra("msg"));
        DirectCallActivity call = Robolectric.buildActivity(DirectCallActivity.class, incoming).setup().get();
        // An incoming call shows the receiver controls.
        assertEquals(android.view.View.VISIBLE, call.findViewById(R.id.directcall_reciever_container).getVisibility());
        call.findViewById(R.id.btn_call_accept).performClick();
        Screen.waitFor(() -> call.callConnected && leeApp.events.contains("connected"));
    }

    @Test
    public void decliningTellsTheCallerAndEndingStoresTheCallTime() throws Exception {
        DirectCallActivity.calleeId = me;
        CallParty leeApp = new CallParty(servers, lee, true, true);
        Screen.waitFor(() -> DirectCallActivity.roomId != null && leeApp.events.stream().anyMatch(e -> e.startsWith("direct ")));
        Intent incoming = new Intent(main, DirectCallActivity.class).putExtra("userCallNumber", lee).putExtra("msg", DirectCallActivity.roomId);
        DirectCallActivity declined = Robolectric.buildActivity(DirectCallActivity.class, incoming).setup().get();
        declined.findViewById(R.id.btn_call_reject).performClick();
        // The decline reaches Lee as the first message, with sub_type 1.
        assertEquals(1, callMessage(0).getInt("sub_type"));
        finished(declined);

        DirectCallActivity call = callLee();
        // The second call's invitation is Lee's second message, at index 1.
        DirectCallActivity.roomId = callMessage(1).getString("msg");
        CallParty answer = new CallParty(servers, lee, true, false);
        Screen.waitFor(() -> call.callConnected && answer.events.contains("connected"));
        call.findViewById(R.id.btn_disconnect).performClick();
        // Disconnecting must close Lee's side before the screen itself finishes.
        Screen.waitFor(() -> answer.events.contains("closed"));
        finished(call);
        ArrayList<ChatContent> history = DatabaseHelper.getInstance().getChatHistory(0, 10, lee);
        // The history must hold an entry of type 17 whose text is two digits, a colon and two
        // digits, such as 00:03; the list's toString is the failure message.
        assertTrue(history.toString(), history.stream().anyMatch(c -> c.getType() == 17 && c.getMsg().matches("\\d\\d:\\d\\d")));
    }

    /** Lee's app answers or ends a call over chat as it does: msg_type 3 with the room. */
    private void leeSendsCallMessage(String room, int subType) throws Exception {
        chat.send(me, "{\"msg_type\":3,\"msg_body\":{\"msg\":\"" + room + "\",\"pmsg\":\"Lee\",\"sub_type\":" + subType + ",\"isPush\":\"1\"}}");
    }

    @Test
    public void aCallTheFriendDeclinesClosesAtOnceAndSendsNoCancel() throws Exception {
        DirectCallActivity call = callLee();
        leeSendsCallMessage(callMessage(0).getString("msg"), 1);
        finished(call);
        // Only the invitation reached Lee, so a declined call sends no cancel.
        assertEquals(1, chat.received.size());
    }

    @Test
    public void aCallTheCallerCancelsClosesTheRingingScreen() throws Exception {
        // Lee calls on room-1 with sub_type 0, and then cancels the same room with sub_type 2
        // while the screen is still ringing.
        leeSendsCallMessage("room-1", 0);
        Screen.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        DirectCallActivity ringing = Robolectric.buildActivity(DirectCallActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        leeSendsCallMessage("room-1", 2);
        finished(ringing);
    }

    @Test
    public void theCallCapturesWithTheFrontCamera() {
        // The back camera gets index 0 and the front camera index 1, so the capturer's name "1"
        // shows the front camera was chosen.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
        DirectCallActivity call = callLee();
        // The camera list is cleared right after the screen is built, so it cannot reach other
        // tests.
        ShadowCamera.clearCameraInfo();
        assertEquals("1", ((Camera1Capturer) call.videoCapturer).cameraName);
        // Cancelling ends this call so it does not outlive the test.
        call.findViewById(R.id.btn_call_cancel).performClick();
        finished(call);
    }

    @Test
    public void aCallNobodyAnswersEndsAtTheTimeoutWithACancel() throws Exception {
        DirectCallActivity call = callLee();
        assertEquals(0, callMessage(0).getInt("sub_type"));
        // The deadline allows CALL_TIMEOUT_MS plus 10 seconds of slack. The loop runs pending UI
        // work and sleeps 200 ms per pass until the cancel arrives or time runs out.
        long deadline = System.currentTimeMillis() + DirectCallActivity.CALL_TIMEOUT_MS + 10000;
        while (chat.received.size() < 2 && System.currentTimeMillis() < deadline) {
            Screen.waitFor(() -> true);
            Thread.sleep(200);
        }
        assertEquals(2, callMessage(1).getInt("sub_type"));
        finished(call);
    }
}
