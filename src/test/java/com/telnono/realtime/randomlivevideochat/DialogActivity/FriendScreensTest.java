/*
 * Robolectric tests of the friend screens: finding a user by id, sending and accepting requests,
 * hiding and cutting out friends and restoring them, and the profile's like and favourite buttons.
 * Kim signs up; Lee exists on the server, and App.ChatPeer acts as Lee's chat connection. The
 * helpers build on one another: lookUp opens the add screen and searches, becomeFriends uses
 * lookUp to accept Lee's request, relation reads both sides' status codes from servers.api, and
 * friendListTexts collects the visible text of the friend list. Results are checked on the server,
 * in the local relation status, and in the visible lists and toasts.
 */
package com.telnono.realtime.randomlivevideochat.DialogActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.telnono.realtime.randomlivevideochat.Activity.MainActivity;
import com.telnono.realtime.randomlivevideochat.R;

import androidx.appcompat.app.AlertDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.database.DatabaseHelper;
import app.ui.AppConfig;
import standin.ApiServer;
import standin.StandInServers;
import testing.App;
import testing.Screen;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FriendScreensTest {

    private StandInServers servers;
    private MainActivity main;
    private String me;
    private String lee;
    private App.ChatPeer peer;

    @Before
    public void signUp() throws Exception {
        servers = StandInServers.start();
        AppConfig.authToken = null;
        DatabaseHelper.instance = null;
        main = App.signUp("kim@example.com");
        me = AppConfig.authToken;
        lee = App.otherUser("lee@example.com", "Lee");
        peer = new App.ChatPeer(lee);
    }

    @After
    public void stop() {
        if (peer != null) {
            peer.close();
        }
        servers.stop();
    }

    /** The friend list's add button opens the add screen; the number is looked up. */
    private AddUserDialogActivity lookUp(String number) {
        // The app bar's add button starts the add screen; the search it then runs finishes
        // asynchronously, so callers wait for targetUser or a toast.
        main.findViewById(R.id.appbar_option_add).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        AddUserDialogActivity add = Robolectric.buildActivity(AddUserDialogActivity.class, intent).setup().get();
        ((EditText) add.findViewById(R.id.add_user_edit)).setText(number);
        add.findViewById(R.id.add_user_search).performClick();
        return add;
    }

    private Relation relation(String of, String with) {
        // The server's data is read under its lock, and the two codes are copied into a Relation,
        // so the caller gets values taken together. The method returns null when the first account
        // has no entry for the second.
        synchronized (servers.api) {
            ApiServer.Relation relation = servers.api.account(of).friends.get(with);
            return relation == null ? null : new Relation(relation.friendRequestStatusCode, relation.friendStatusCode);
        }
    }

    /**
     * A snapshot of one side's request code and friend status code.
     */
    private static class Relation {
        final String request;
        final String status;

        Relation(String request, String status) {
            this.request = request;
            this.status = status;
        }
    }

    /** Lee asks Kim to be friends as Lee's app does, and Kim accepts on the add screen. */
    private void becomeFriends() throws Exception {
        assertEquals(200, App.send("POST", "friend/" + me, lee, null));
        peer.send(me, "{\"msg_type\":4,\"msg_body\":{\"msg\":\"Lee wants to be your friend.\",\"sub_type\":0,\"isPush\":\"1\"}}");
        // The local relation status is 3 once Lee's request has arrived, and 4 after Kim accepts
        // on the add screen.
        Screen.waitFor(() -> DatabaseHelper.getInstance().getRelationStatus(lee) == 3);
        AddUserDialogActivity add = lookUp(lee);
        Screen.waitFor(() -> add.targetUser != null);
        add.findViewById(R.id.add_user_add_btn).performClick();
        Screen.waitFor(() -> DatabaseHelper.getInstance().getRelationStatus(lee) == 4);
    }

    /**
     * Only rows that are currently laid out as children are read, so a row that is not on screen
     * would not be found.
     */
    private List<String> friendListTexts() {
        Screen.waitFor(() -> true);
        ExpandableListView list = main.findViewById(R.id.expandable_user_list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            Screen.visibleTexts(list.getChildAt(i), texts);
        }
        return texts;
    }

    @Test
    public void addingByNumberSendsTheRequestAndItsAcceptanceMakesFriends() throws Exception {
        AddUserDialogActivity add = lookUp(lee);
        Screen.waitFor(() -> add.targetUser != null);
        assertEquals("Lee", ((TextView) add.findViewById(R.id.add_user_name)).getText().toString());
        add.findViewById(R.id.add_user_add_btn).performClick();
        Screen.waitFor(add::isFinishing);
        // The same request is stored on both sides: REQ on the sender's account and RECV on the
        // receiver's.
        assertEquals("REQ", relation(me, lee).request);
        assertEquals("RECV", relation(lee, me).request);
        Screen.waitFor(() -> peer.received.size() == 1);
        JSONObject request = new JSONObject(peer.received.get(0));
        assertEquals(4, request.getInt("msg_type"));
        // The request reaches Lee as msg_type 4 with sub_type 0.
        assertEquals(0, request.getJSONObject("msg_body").getInt("sub_type"));

        // Lee's app accepts: the server, then the status message.
        assertEquals(200, App.send("PUT", "friend/" + me + "/request", lee, "friendRequestStatusCode=ACCEPT"));
        peer.send(me, "{\"msg_type\":4,\"msg_body\":{\"msg\":\"Lee accepted.\",\"sub_type\":4,\"isPush\":\"1\"}}");
        // After Lee accepts, the local status becomes 1, and the server records RES_ACCEPT on
        // Kim's side and ACCEPT on Lee's.
        Screen.waitFor(() -> DatabaseHelper.getInstance().getRelationStatus(lee) == 1);
        assertEquals("RES_ACCEPT", relation(me, lee).request);
        assertEquals("ACCEPT", relation(lee, me).request);
        assertTrue(friendListTexts().contains("Lee"));
    }

    @Test
    public void anUnknownNumberOrSomeoneAlreadyAskedShowsItsMessageAndSendsNothing() throws Exception {
        AddUserDialogActivity unknown = lookUp("99999999");
        Screen.waitFor(() -> unknown.getString(R.string.LN_FRIEND_NOT_FOUND).equals(ShadowToast.getTextOfLatestToast()));
        // For an unknown id the result panel stays hidden.
        assertEquals(View.GONE, unknown.findViewById(R.id.add_user_result).getVisibility());

        AddUserDialogActivity first = lookUp(lee);
        Screen.waitFor(() -> first.targetUser != null);
        first.findViewById(R.id.add_user_add_btn).performClick();
        Screen.waitFor(first::isFinishing);
        // The toasts are reset so the next wait cannot match a toast left by the first lookup.
        ShadowToast.reset();
        AddUserDialogActivity again = lookUp(lee);
        Screen.waitFor(() -> again.getString(R.string.LN_FRIEND_CANNOT_ADD).equals(ShadowToast.getTextOfLatestToast()));
        // The repeated lookup leaves no target, and the server saw exactly one friend POST for
        // Lee.
        assertEquals(null, again.targetUser);
        assertEquals(1, servers.api.requests.stream().filter(r -> r.equals("POST /api/friend/" + lee)).count());
    }

    @Test
    public void hiddenThenCutOutFriendsAreListedByModeAndRestoreBringsThemBack() throws Exception {
        becomeFriends();
        ExpandableListView list = main.findViewById(R.id.expandable_user_list);
        main.findViewById(R.id.main_tab_friendlist).performClick();
        Screen.waitFor(() -> friendListTexts().contains("Lee"));
        // The loop keeps the last row whose texts include Lee; the wait above ensures there is
        // one.
        int row = -1;
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            Screen.visibleTexts(list.getChildAt(i), texts);
            if (texts.contains("Lee")) {
                row = i;
            }
        }
        // The long-click listener is called directly with the flat position and the packed
        // position that getExpandableListPosition gives for it.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, list.getExpandableListPosition(row));
        // Choosing hide in the menu sets Kim's side to HIDE and drops Lee from the list.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_text_hide).performClick();
        Screen.waitFor(() -> "HIDE".equals(relation(me, lee).status));
        Screen.waitFor(() -> !friendListTexts().contains("Lee"));

        main.findViewById(R.id.main_tab_setting).performClick();
        main.findViewById(R.id.setting_menu_hide_friends).performClick();
        UserManageDialogActivity hidden = Robolectric.buildActivity(UserManageDialogActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView users = hidden.findViewById(R.id.user_manage_list);
        assertEquals(1, users.getAdapter().getCount());
        // getView builds the first row with no recycled view, to reach its manage button.
        View item = users.getAdapter().getView(0, null, users);
        item.findViewById(R.id.user_manage_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_text_cutout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.waitFor(() -> "CUTOUT".equals(relation(me, lee).status));
        Screen.waitFor(() -> users.getAdapter().getCount() == 0);

        main.findViewById(R.id.setting_menu_cutout_friends).performClick();
        UserManageDialogActivity cut = Robolectric.buildActivity(UserManageDialogActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView cutUsers = cut.findViewById(R.id.user_manage_list);
        assertEquals(1, cutUsers.getAdapter().getCount());
        cutUsers.getAdapter().getView(0, null, cutUsers).findViewById(R.id.user_manage_button).performClick();
        // On the cut-out screen the same button offers the undo action, which returns the status
        // to NORMAL and brings Lee back into the friend list.
        TextView undo = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_text_back_to_friendlist);
        assertEquals("Undo cut-out", undo.getText().toString());
        undo.performClick();
        Screen.waitFor(() -> "NORMAL".equals(relation(me, lee).status));
        Screen.waitFor(() -> cutUsers.getAdapter().getCount() == 0);
        assertTrue(friendListTexts().contains("Lee"));
    }

    @Test
    public void theProfileShowsTheServersLikeCountAndMyLikeRaisesIt() throws Exception {
        String park = App.otherUser("park@example.com", "Park");
        // Park likes Lee on the server first, so the profile opens at 1 and Kim's like brings it
        // to 2.
        assertEquals(200, App.send("POST", "user/" + lee + "/likeIt", park, null));
        becomeFriends();
        Intent intent = new Intent(main, UserProfileDialogActivity.class).putExtra("userCallNumber", lee).putExtra("isHistory", false);
        UserProfileDialogActivity profile = Robolectric.buildActivity(UserProfileDialogActivity.class, intent).setup().get();
        TextView count = profile.findViewById(R.id.preview_like_count);
        assertEquals("1", count.getText().toString());
        profile.findViewById(R.id.user_profile_like).performClick();
        Screen.waitFor(() -> "2".equals(count.getText().toString()));
        assertEquals(2, servers.api.account(lee).likeItCount);
    }

    @Test
    public void theProfileLikesOnceAndStoresTheFavourite() throws Exception {
        becomeFriends();
        Intent intent = new Intent(main, UserProfileDialogActivity.class).putExtra("userCallNumber", lee).putExtra("isHistory", false);
        UserProfileDialogActivity profile = Robolectric.buildActivity(UserProfileDialogActivity.class, intent).setup().get();
        assertEquals("Lee", ((TextView) profile.findViewById(R.id.profile_user_name)).getText().toString());
        profile.findViewById(R.id.user_profile_like).performClick();
        Screen.waitFor(() -> servers.api.account(lee).likeItCount == 1);
        ShadowToast.reset();
        // A second like only shows the LN_CALL_ALLREADY_LIKEIT toast, and the server count stays
        // at 1.
        profile.findViewById(R.id.user_profile_like).performClick();
        Screen.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(profile.getString(R.string.LN_CALL_ALLREADY_LIKEIT), ShadowToast.getTextOfLatestToast());
        assertEquals(1, servers.api.account(lee).likeItCount);

        profile.findViewById(R.id.user_profile_favorite).performClick();
        // The favourite button is selected at once, before the server's FAVORITES status is
        // confirmed.
        assertTrue(profile.findViewById(R.id.user_profile_favorite).isSelected());
        Screen.waitFor(() -> "FAVORITES".equals(relation(me, lee).status));
        assertEquals("FAVORITES", DatabaseHelper.getInstance().getFriend(lee).getFriendStatusCode());
        // Marking a favourite leaves the profile open.
        assertFalse(profile.isFinishing());
    }
}
