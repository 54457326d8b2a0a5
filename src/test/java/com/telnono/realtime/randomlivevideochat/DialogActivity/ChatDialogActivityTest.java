/*
 * Robolectric tests of the one-to-one chat room. In setup, Kim signs up and Lee is created on the
 * server, and App.ChatPeer acts as Lee's chat connection: everything sent to Lee collects in
 * peer.received, and peer.send delivers messages to Kim. Lee's friend request, first made on the
 * server and then sent as a msg_type 4 status message, makes exactly one room appear in Kim's chat
 * list. openRoom taps that room. The tests then send texts and pictures and compare what the peer
 * received with what chatAdapter shows.
 */
package com.telnono.realtime.randomlivevideochat.DialogActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import app.database.DatabaseHelper;
import app.dialog.FullImageDialog;
import app.ui.AppConfig;
import standin.Png;
import standin.StandInServers;
import testing.App;
import testing.Screen;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChatDialogActivityTest {

    private StandInServers servers;
    private MainActivity main;
    private String me;
    private String lee;
    private App.ChatPeer peer;
    /**
     * The intent that openRoom captured is kept, so the leaving test can hand the room's result
     * back to main against that same intent.
     */
    private Intent opened;

    @Before
    public void signUpAndGetAMessage() throws Exception {
        servers = StandInServers.start();
        AppConfig.authToken = null;
        DatabaseHelper.instance = null;
        main = App.signUp("kim@example.com");
        me = AppConfig.authToken;
        lee = App.otherUser("lee@example.com", "Lee");
        peer = new App.ChatPeer(lee);
        // Lee's app asks Kim to be friends: the server, then a status message.
        assertEquals(200, App.send("POST", "friend/" + me, lee, null));
        peer.send(me, "{\"msg_type\":4,\"msg_body\":{\"msg\":\"hi\",\"sub_type\":0,\"isPush\":\"1\"}}");
        ListView rooms = main.findViewById(R.id.chatting_room_list);
        Screen.waitFor(() -> rooms.getAdapter() != null && rooms.getAdapter().getCount() == 1);
    }

    @After
    public void stop() {
        // peer can still be null if setup failed before it was created.
        if (peer != null) {
            peer.close();
        }
        servers.stop();
    }

    /** Opens the room from the chat list, as a tap does. */
    private ActivityController<ChatDialogActivity> openRoom() {
        ListView rooms = main.findViewById(R.id.chatting_room_list);
        // Position 0 is the only room that setup created.
        rooms.performItemClick(rooms.getChildAt(0), 0, 0);
        opened = shadowOf(main).getNextStartedActivity();
        // The room is keyed by the other user's id in the userCallNumber extra.
        assertEquals(lee, opened.getStringExtra("userCallNumber"));
        return Robolectric.buildActivity(ChatDialogActivity.class, opened).setup();
    }

    /**
     * Sets the text and presses send without waiting, so calling it twice queues two sends in call
     * order.
     */
    private static void send(ChatDialogActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.chat_edit_text)).setText(text);
        chat.findViewById(R.id.chat_btn_send).performClick();
    }

    @Test
    public void twoTextsReachTheOtherUserInOrderAndTheReplyShows() throws Exception {
        ChatDialogActivity chat = openRoom().get();
        send(chat, "first");
        send(chat, "second");
        Screen.waitFor(() -> peer.received.size() == 2);
        assertEquals("first", new JSONObject(peer.received.get(0)).getJSONObject("msg_body").getString("msg"));
        assertEquals("second", new JSONObject(peer.received.get(1)).getJSONObject("msg_body").getString("msg"));
        // The count is read after both sends, so the last two rows must be the sent texts, in
        // order.
        int shown = chat.chatAdapter.getCount();
        assertEquals("second", chat.chatAdapter.getItem(shown - 1).getMsg());
        assertEquals("first", chat.chatAdapter.getItem(shown - 2).getMsg());

        // A msg_type 1 message is a text from Lee; it must add exactly one row.
        peer.send(me, "{\"msg_type\":1,\"msg_body\":{\"msg\":\"reply\",\"pmsg\":\"reply\"}}");
        Screen.waitFor(() -> chat.chatAdapter.getCount() == shown + 1);
        assertEquals("reply", chat.chatAdapter.getItem(shown).getMsg());
        // isRecved marks the row as incoming, unlike the two rows Kim sent.
        assertTrue(chat.chatAdapter.getItem(shown).isRecved());
    }

    @Test
    public void anEmptyTextSendsNothing() throws Exception {
        ChatDialogActivity chat = openRoom().get();
        int shown = chat.chatAdapter.getCount();
        // A whitespace-only text must send nothing. This is shown because the first message Lee
        // receives is "after" and the adapter grows by exactly one row.
        send(chat, "   ");
        send(chat, "after");
        Screen.waitFor(() -> peer.received.size() == 1);
        assertEquals("after", new JSONObject(peer.received.get(0)).getJSONObject("msg_body").getString("msg"));
        assertEquals(shown + 1, chat.chatAdapter.getCount());
    }

    @Test
    public void aPictureIsUploadedAndSentAndAReceivedOneOpensFullSize() throws Exception {
        ChatDialogActivity chat = openRoom().get();
        // The read permission is granted so that pressing the image button leads to the content
        // picker asserted below.
        shadowOf(chat.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        chat.findViewById(R.id.chat_btn_image).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picture = new File(chat.getCacheDir(), "red.png");
        // An 8 by 8 red PNG is written to the cache directory and returned to the activity as the
        // picked content's file URI.
        Files.write(picture.toPath(), Png.solid(8, 8, 0xff0000));
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Screen.waitFor(() -> peer.received.size() == 1);
        JSONObject body = new JSONObject(peer.received.get(0)).getJSONObject("msg_body");
        // A picture goes out as msg_type 2, and its msg is the key under which the upload sits in
        // servers.api.files, holding exactly the file's bytes.
        assertEquals(2, new JSONObject(peer.received.get(0)).getInt("msg_type"));
        assertArrayEquals(Files.readAllBytes(picture.toPath()), servers.api.files.get(body.getString("msg")));

        // files is filled under the servers.api lock, as the other tests' server reads are.
        synchronized (servers.api) {
            servers.api.files.put("blue-uuid", Png.solid(1920, 1080, 0x0000ff));
        }
        int shown = chat.chatAdapter.getCount();
        // Lee's picture message names the stored key in msg and gives its server path in tmsg.
        peer.send(me, "{\"msg_type\":2,\"msg_body\":{\"msg\":\"blue-uuid\",\"sub_type\":0,\"isPush\":\"1\",\"tmsg\":\"file/blue-uuid\"}}");
        Screen.waitFor(() -> chat.chatAdapter.getCount() == shown + 1);
        assertEquals(11, chat.chatAdapter.getItem(shown).getType());
        // The received picture is downloaded to AppConfig.chatFileDir under its key.
        assertTrue(new File(AppConfig.chatFileDir, "blue-uuid").exists());
        // getView builds the new row with no recycled view, so its layout params reflect this
        // picture's size.
        View row = chat.chatAdapter.getView(shown, null, chat.chatListView);
        // A full-HD picture is fitted within 960 by 540.
        ViewGroup.LayoutParams size = row.findViewById(R.id.chat_content_image).getLayoutParams();
        // 1920 by 1080 is scaled by one half: 1920 / 2 = 960 and 1080 / 2 = 540, which keeps the
        // 16:9 ratio.
        assertEquals(960, size.width);
        assertEquals(540, size.height);
        // Tapping the row's container opens the picture in a FullImageDialog.
        row.findViewById(R.id.chat_item_text_container).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof FullImageDialog);
    }

    @Test
    public void acceptingTheRequestMakesFriendsAndTheAlarmSwitchIsStored() throws Exception {
        ChatDialogActivity chat = openRoom().get();
        // The request bar shows because Lee's request is still open when the room opens.
        assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_friend_request_view).getVisibility());
        chat.findViewById(R.id.chat_btn_accept).performClick();
        // Accepting updates Kim's relation to Lee on the server and sends Lee a status message
        // with sub_type 4.
        Screen.waitFor(() -> "ACCEPT".equals(servers.api.account(me).friends.get(lee).friendRequestStatusCode));
        Screen.waitFor(() -> peer.received.size() == 1);
        assertEquals(4, new JSONObject(peer.received.get(0)).getJSONObject("msg_body").getInt("sub_type"));
        assertEquals(4, DatabaseHelper.getInstance().getRelationStatus(lee));
        // After acceptance the request bar is hidden.
        assertEquals(View.GONE, chat.findViewById(R.id.chat_friend_request_view).getVisibility());

        ((CompoundButton) chat.findViewById(R.id.chat_alarm_switch)).setChecked(false);
        // The alarm switch is stored as the string "false", both on the server and in the local
        // friend row.
        Screen.waitFor(() -> "false".equals(servers.api.account(me).friends.get(lee).alarm));
        Screen.waitFor(() -> "false".equals(DatabaseHelper.getInstance().getFriend(lee).getAlarm()));
    }

    @Test
    public void leavingTheRoomRemovesItFromTheChatList() {
        ActivityController<ChatDialogActivity> controller = openRoom();
        ChatDialogActivity chat = controller.get();
        // Exit asks for confirmation; the positive button leaves the room and finishes the
        // activity.
        chat.findViewById(R.id.chat_menu_exit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.waitFor(chat::isFinishing);
        // Robolectric does not route activity results by itself, so the room's result intent is
        // delivered to main by hand.
        shadowOf(main).receiveResult(opened, Activity.RESULT_OK, shadowOf(chat).getResultIntent());
        Screen.waitFor(() -> true);
        ListView rooms = main.findViewById(R.id.chatting_room_list);
        // The list passes whether its adapter is null or empty.
        assertFalse(rooms.getAdapter() != null && rooms.getAdapter().getCount() > 0);
        assertTrue(DatabaseHelper.getInstance().getChatHistory(0, 10, lee).isEmpty());
    }
}
