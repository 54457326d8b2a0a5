/*
 * End-to-end Robolectric tests of the call page during a random match, each against freshly
 * started test servers. Setup signs one user up and creates a second account. It opens the call
 * tab, starts a search, and drives a CallParty for the second account until the party reports
 * connected and the page's progress is done. Each test then presses the page's buttons and checks
 * the partner's event list, the servers' records or the local database. Teardown closes the
 * optional chat peer before stopping the servers.
 */
package app.chat.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telnono.realtime.randomlivevideochat.Activity.MainActivity;
import com.telnono.realtime.randomlivevideochat.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


import app.database.DatabaseHelper;
import app.ui.AppConfig;
import standin.StandInServers;
import testing.App;
import testing.CallParty;
import testing.Screen;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CallPageTest {

    private StandInServers servers;
    private MainActivity main;
    private CallFragment page;
    private CallParty lee;
    private String leeNumber;

    /** Kim starts a random call on the call tab; Lee's app is searching too. */
    @Before
    public void match() throws Exception {
        servers = StandInServers.start();
        // Static token and database singletons are cleared so a previous test's state does not
        // leak into this sign-up.
        AppConfig.authToken = null;
        DatabaseHelper.instance = null;
        main = App.signUp("kim@example.com");
        leeNumber = App.otherUser("lee@example.com", "Lee");
        main.findViewById(R.id.main_tab_callpager).performClick();
        Screen.waitFor(() -> true);
        // Fragment index 3 of the holder is the call pager; both the call page and the start
        // button are reached through it.
        CallPagerFragment pager = (CallPagerFragment) main.fragmentHolder.getFragment(3);
        page = pager.callFragment;
        pager.mainFragment.rootView.findViewById(R.id.preview_start_btn).performClick();
        // The partner joins after the start click, so both sides are searching when the loop below
        // runs.
        lee = new CallParty(servers, leeNumber, false, false);
        // The match's progress runs on the screen's clock before the room is joined.
        long deadline = System.currentTimeMillis() + 15000;
        // Loops until the partner has seen connected and the page reports progressDone, or 15
        // seconds pass. Each pass advances the main looper's clock by 500 ms so timed progress
        // moves, and the short sleep gives background threads time.
        while (!(lee.events.contains("connected") && page.progressDone) && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // The partner's recorded events serve as the failure message, showing what it did receive.
        assertTrue(lee.events + "", lee.events.contains("connected"));
    }

    @After
    public void stop() {
        // Only tests that open a chat connection set leeChat, so it may still be null here.
        if (leeChat != null) {
            leeChat.close();
        }
        servers.stop();
    }

    private App.ChatPeer leeChat;

    private void connected() {
        // The call counts as up once the page knows its partner and the call session has nonzero
        // flags.
        Screen.waitFor(() -> page.remoteUser != null && page.callSession != null && page.callSession.flags != 0);
    }

    /** The text of the dialog shown last, when it is showing one. */
    private static String dialogMessage() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns an empty string when there is no dialog, it is hidden, or it lacks the standard
        // message view, so callers can use equals or startsWith without null checks.
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    private static void confirmDialog() {
        // button1 is Android's positive-button id; a dialog must have been shown already, or
        // getLatestDialog gives null and this throws.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
    }

    @Test
    public void theMatchShowsThePartnerAndGoesToTheHistory() {
        Screen.waitFor(() -> "Lee".equals(((TextView) page.rootView.findViewById(R.id.call_peer_name)).getText().toString()));
        Screen.waitFor(() -> ((android.widget.ImageView) page.rootView.findViewById(R.id.call_peer_image)).getDrawable() != null);
        assertEquals(View.VISIBLE, page.rootView.findViewById(R.id.call_peer_panel).getVisibility());
        UserProfileFragment history = (UserProfileFragment) main.fragmentHolder.getFragment(2);
        // The match also reaches the history page, fragment index 2, as exactly one icon carrying
        // the partner's number.
        Screen.waitFor(() -> history.iconAdapter.getItemCount() == 1);
        assertEquals(leeNumber, history.iconAdapter.getItem(0).getUserCallNumber());
    }

    @Test
    public void chatGoesBothWaysInOrderAndAnEmptyMessageSendsNothing() {
        Screen.waitFor(() -> page.remoteUser != null && page.callSession != null && page.callSession.flags != 0);
        page.rootView.findViewById(R.id.btn_chat).performClick();
        EditText text = page.rootView.findViewById(R.id.call_chat_edit_text);
        // Whitespace only: it must produce no chat event, which the later wait for exactly two
        // chat events checks.
        text.setText("  ");
        page.rootView.findViewById(R.id.call_chat_send).performClick();
        text.setText("one");
        page.rootView.findViewById(R.id.call_chat_send).performClick();
        text.setText("two");
        page.rootView.findViewById(R.id.call_chat_send).performClick();
        Screen.waitFor(() -> lee.events.stream().filter(e -> e.startsWith("chat ")).count() == 2);
        // The partner must receive the texts in sending order; each recorded chat event ends with
        // a slash after the text.
        assertEquals(java.util.Arrays.asList("chat one/", "chat two/"),
                lee.events.stream().filter(e -> e.startsWith("chat ")).collect(java.util.stream.Collectors.toList()));

        // The reverse direction: the partner sends with an empty second argument, and the page
        // shows the text in its upper received-chat view.
        lee.session.sendChat("hi kim", "");
        Screen.waitFor(() -> "hi kim".equals(((TextView) page.rootView.findViewById(R.id.call_recv_chat_up)).getText().toString()));
        assertEquals(View.VISIBLE, page.rootView.findViewById(R.id.call_recv_chat_container).getVisibility());
    }

    @Test
    public void aLikeReachesServerAndPartnerOnceAndASecondSaysAlreadyLiked() {
        Screen.waitFor(() -> page.remoteUser != null && page.callSession != null && page.callSession.flags != 0);
        page.rootView.findViewById(R.id.btn_like).performClick();
        Screen.waitFor(() -> servers.api.account(leeNumber).likeItCount == 1);
        Screen.waitFor(() -> lee.events.contains("icon like"));
        // Clears earlier toasts so the wait below sees only the toast from the second like.
        ShadowToast.reset();
        page.rootView.findViewById(R.id.btn_like).performClick();
        Screen.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(page.getString(R.string.LN_CALL_ALLREADY_LIKEIT), ShadowToast.getTextOfLatestToast());
        // Together with the toast, the unchanged count shows that a repeat like adds no second
        // increment on the server.
        assertEquals(1, servers.api.account(leeNumber).likeItCount);
    }

    @Test
    public void afterTheFirstCallEndsTheNextPartnerIsShownAndCanBeLiked() throws Exception {
        connected();
        // The partner ends the first call; the page must then search again and match a third
        // account.
        lee.dispatcher.disconnect();
        String parkNumber = App.otherUser("park@example.com", "Park");
        CallParty park = new CallParty(servers, parkNumber, false, false);
        // The match's progress runs on the screen's clock; the waiting text goes at the first frame.
        long deadline = System.currentTimeMillis() + 15000;
        // Waits until the new party is connected, the page's userNumber is that party's number and
        // the waiting text is gone, so the like goes to the new partner and not the old one.
        while (!(park.events.contains("connected") && parkNumber.equals(page.userNumber)
                && page.rootView.findViewById(R.id.wating_text).getVisibility() == View.GONE) && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        page.rootView.findViewById(R.id.btn_like).performClick();
        // The like must be counted on the new partner's server account.
        Screen.waitFor(() -> servers.api.account(parkNumber).likeItCount == 1);
    }

    @Test
    public void aReportReachesTheServerAndTheNextPartnerIsSearched() {
        connected();
        page.rootView.findViewById(R.id.report_btn).performClick();
        // The report dialog belongs to the parent fragment, not to the call page itself.
        Screen.waitFor(() -> page.parent().reportDialog != null && page.parent().reportDialog.isShowing());
        page.parent().reportDialog.findViewById(R.id.report_reason_chat).performClick();
        Screen.waitFor(() -> servers.api.reports.size() == 1);
        assertEquals(leeNumber, servers.api.reports.get(0).reported);
        // The chat reason row arrives at the server as this report code.
        assertEquals("VERBAL_ABUSE", servers.api.reports.get(0).reportCode);
        Screen.waitFor(() -> lee.events.contains("closed"));
        // Two search commands carry this token: the first search and a new one after the report
        // ended the call.
        Screen.waitFor(() -> servers.signaling.commands.stream().filter(c -> c.startsWith("search " + AppConfig.authToken)).count() == 2);
    }

    @Test
    public void aFriendRequestReachesThePartnerWhoseAcceptanceMakesBothFriends() throws Exception {
        connected();
        leeChat = new App.ChatPeer(leeNumber);
        // The auth token serves as this user's account key in the server calls below.
        String me = AppConfig.authToken;
        page.rootView.findViewById(R.id.call_friend_btn).performClick();
        Screen.waitFor(() -> leeChat.received.size() == 1);
        // The partner receives one chat message whose body has sub_type 0, and the server records
        // a REQ status from this user toward the partner.
        assertEquals(0, new org.json.JSONObject(leeChat.received.get(0)).getJSONObject("msg_body").getInt("sub_type"));
        assertEquals("REQ", servers.api.account(me).friends.get(leeNumber).friendRequestStatusCode);

        // The partner accepts through the REST call, then sends msg_type 4 with sub_type 4 over
        // chat; the wait checks that the local database ends up with relation status 1.
        assertEquals(200, App.send("PUT", "friend/" + me + "/request", leeNumber, "friendRequestStatusCode=ACCEPT"));
        leeChat.send(me, "{\"msg_type\":4,\"msg_body\":{\"msg\":\"Lee accepted.\",\"sub_type\":4,\"isPush\":\"1\"}}");
        Screen.waitFor(() -> DatabaseHelper.getInstance().getRelationStatus(leeNumber) == 1);
    }

    @Test
    public void aPrivateChatAskedOverTheCallIsAcceptedByThePartner() {
        connected();
        page.rootView.findViewById(R.id.btn_private_chat).performClick();
        // Confirms the dialog the button opened; the partner then records request 0.
        confirmDialog();
        Screen.waitFor(() -> lee.events.contains("request 0"));
        // Answering with 1 makes the page show the formatted acceptance message naming the
        // partner.
        lee.session.sendRequest(1, "");
        String accepted = String.format(page.getString(R.string.LN_RECV_ACCEPT_PRIVATE_CHAT), "Lee");
        Screen.waitFor(() -> dialogMessage().startsWith(accepted));
        confirmDialog();
        // The report button disappearing is the end state checked after the acceptance is
        // confirmed.
        Screen.waitFor(() -> page.rootView.findViewById(R.id.report_btn).getVisibility() == View.GONE);
    }

    @Test
    public void aRoomNoticeOverTheChatConnectionReachesTheCallPageAndItsAcceptanceIsSent() throws Exception {
        connected();
        leeChat = new App.ChatPeer(leeNumber);
        // A msg_type 7 with sub_type 0, sent over the chat connection rather than the call
        // session, must still show the private-chat request on the call page.
        leeChat.send(AppConfig.authToken, "{\"msg_type\":7,\"msg_body\":{\"msg\":\"Lee asks\",\"sub_type\":0,\"isPush\":\"0\"}}");
        String asked = String.format(page.getString(R.string.LN_RECV_PRIVATE_CHAT), "Lee");
        Screen.waitFor(() -> asked.equals(dialogMessage()));
        confirmDialog();
        Screen.waitFor(() -> leeChat.received.size() == 1);
        org.json.JSONObject answer = new org.json.JSONObject(leeChat.received.get(0));
        // The reply goes back over the chat connection with the same msg_type 7 and sub_type 4.
        assertEquals(7, answer.getInt("msg_type"));
        assertEquals(4, answer.getJSONObject("msg_body").getInt("sub_type"));
        Screen.waitFor(() -> page.rootView.findViewById(R.id.report_btn).getVisibility() == View.GONE);
    }
}
