/*
 * Signs up through App.signUp and checks MainActivity. Each of the five tabs must select its pager
 * page and show a resumed fragment of the expected class. A chat message sent by another user
 * through App.ChatPeer must be stored, listed under the sender's name and counted on the chat
 * tab's badge.
 */
package com.telnono.realtime.randomlivevideochat.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telnono.realtime.randomlivevideochat.Model.ChatContent;
import com.telnono.realtime.randomlivevideochat.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.util.ArrayList;
import java.util.List;

import app.chat.ui.CallPagerFragment;
import app.chat.ui.ChatListFragment;
import app.chat.ui.FriendListFragment;
import app.chat.ui.SettingFragment;
import app.chat.ui.UserProfileFragment;
import app.database.DatabaseHelper;
import app.ui.AppConfig;
import standin.StandInServers;
import testing.App;
import testing.Screen;

/**
 * Runs under Robolectric with Conscrypt not installed as the security provider.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MainActivityTest {

    private StandInServers servers;

    @Before
    public void startServers() throws Exception {
        servers = StandInServers.start();
        AppConfig.authToken = null;
        DatabaseHelper.instance = null;
    }

    @After
    public void stopServers() {
        servers.stop();
    }

    @Test
    public void afterSignUpTheMainScreenShowsFiveTabsAndEachTabItsPage() {
        MainActivity main = App.signUp("sue@example.com");
        // The two arrays are parallel: index i is tab i, pager position i and the fragment class
        // at i.
        int[] tabs = {R.id.main_tab_friendlist, R.id.main_tab_chatlist, R.id.main_tab_history, R.id.main_tab_callpager, R.id.main_tab_setting};
        Class<?>[] pages = {FriendListFragment.class, ChatListFragment.class, UserProfileFragment.class, CallPagerFragment.class, SettingFragment.class};
        // Going from the last tab down to the first leaves page 0 selected at the end.
        for (int i = tabs.length - 1; i >= 0; i--) {
            main.findViewById(tabs[i]).performClick();
            Screen.waitFor(() -> true);
            assertEquals(i, main.viewPager.getCurrentItem());
            assertTrue(main.findViewById(tabs[i]).isSelected());
            assertEquals(pages[i], main.fragmentHolder.getFragment(i).getClass());
            assertTrue(main.fragmentHolder.getFragment(i).isResumed());
        }
    }

    @Test
    public void aChatMessageFromAnotherUserIsStoredListedAndCounted() throws Exception {
        MainActivity main = App.signUp("kim@example.com");
        String me = AppConfig.authToken;
        String lee = App.otherUser("lee@example.com", "Lee");
        App.ChatPeer peer = new App.ChatPeer(lee);
        // The message body is JSON with msg_type 1 and both msg and pmsg set, addressed to the
        // signed-up user.
        peer.send(me, "{\"msg_type\":1,\"msg_body\":{\"msg\":\"hello kim\",\"pmsg\":\"hello kim\"}}");

        ListView rooms = main.findViewById(R.id.chatting_room_list);
        // Once the room list has one row, the history for the sender already holds the message.
        Screen.waitFor(() -> rooms.getAdapter() != null && rooms.getAdapter().getCount() == 1);
        ArrayList<ChatContent> history = DatabaseHelper.getInstance().getChatHistory(0, 10, lee);
        assertEquals("hello kim", history.get(0).getMsg());
        List<String> texts = new ArrayList<>();
        // visibleTexts collects the texts shown in the list, which must include the sender's name
        // and the message.
        Screen.visibleTexts(rooms, texts);
        assertTrue(texts.toString(), texts.contains("Lee") && texts.contains("hello kim"));
        TextView badge = main.findViewById(R.id.main_tab_chatlist_badge);
        Screen.waitFor(() -> badge.getVisibility() == View.VISIBLE);
        // One message from one sender shows as 1 on the badge.
        assertEquals("1", badge.getText().toString());
        peer.close();
    }
}
