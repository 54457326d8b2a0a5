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
        AppConfig.authToken = null;
        DatabaseHelper.instance = null;
        main = App.signUp("kim@example.com");
        leeNumber = App.otherUser("lee@example.com", "Lee");
        main.findViewById(R.id.main_tab_callpager).performClick();
        Screen.waitFor(() -> true);
        CallActivity pager = (CallActivity) main.fragmentHolder.getFragment(3);
        page = pager.callFragment;
        pager.mainFragment.rootView.findViewById(R.id.preview_start_btn).performClick();
        lee = new CallParty(servers, leeNumber, false, false);
        // The match's progress runs on the screen's clock before the room is joined.
        long deadline = System.currentTimeMillis() + 15000;
        while (!(lee.events.contains("connected") && page.progressDone) && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(lee.events + "", lee.events.contains("connected"));
    }

    @After
    public void stop() {
        servers.stop();
    }

    @Test
    public void theMatchShowsThePartnerAndGoesToTheHistory() {
        Screen.waitFor(() -> "Lee".equals(((TextView) page.rootView.findViewById(R.id.call_peer_name)).getText().toString()));
        Screen.waitFor(() -> ((android.widget.ImageView) page.rootView.findViewById(R.id.call_peer_image)).getDrawable() != null);
        assertEquals(View.VISIBLE, page.rootView.findViewById(R.id.call_peer_panel).getVisibility());
        UserProfileFragment history = (UserProfileFragment) main.fragmentHolder.getFragment(2);
        Screen.waitFor(() -> history.iconAdapter.getItemCount() == 1);
        assertEquals(leeNumber, history.iconAdapter.getItem(0).getUserCallNumber());
    }

    @Test
    public void chatGoesBothWaysInOrderAndAnEmptyMessageSendsNothing() {
        Screen.waitFor(() -> page.remoteUser != null && page.callSession != null && page.callSession.flags != 0);
        page.rootView.findViewById(R.id.btn_chat).performClick();
        EditText text = page.rootView.findViewById(R.id.call_chat_edit_text);
        text.setText("  ");
        page.rootView.findViewById(R.id.call_chat_send).performClick();
        text.setText("one");
        page.rootView.findViewById(R.id.call_chat_send).performClick();
        text.setText("two");
        page.rootView.findViewById(R.id.call_chat_send).performClick();
        Screen.waitFor(() -> lee.events.stream().filter(e -> e.startsWith("chat ")).count() == 2);
        assertEquals(java.util.Arrays.asList("chat one/", "chat two/"),
                lee.events.stream().filter(e -> e.startsWith("chat ")).collect(java.util.stream.Collectors.toList()));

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
        ShadowToast.reset();
        page.rootView.findViewById(R.id.btn_like).performClick();
        Screen.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(page.getString(R.string.LN_CALL_ALLREADY_LIKEIT), ShadowToast.getTextOfLatestToast());
        assertEquals(1, servers.api.account(leeNumber).likeItCount);
    }
}
