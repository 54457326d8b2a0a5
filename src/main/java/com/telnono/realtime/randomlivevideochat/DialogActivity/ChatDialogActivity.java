package com.telnono.realtime.randomlivevideochat.DialogActivity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.loopj.android.http.RequestParams;
import com.telnono.realtime.randomlivevideochat.Activity.MainActivity;
import com.telnono.realtime.randomlivevideochat.Base.BaseDialogActivity;
import com.telnono.realtime.randomlivevideochat.Model.ChatContent;
import com.telnono.realtime.randomlivevideochat.Model.FriendItem;
import com.telnono.realtime.randomlivevideochat.Model.UserInfo;
import com.telnono.realtime.randomlivevideochat.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;

import app.call.listener.AlarmResponseHandler;
import app.call.listener.ChatActivityHolder;
import app.call.listener.ChatActivityRunnable;
import app.call.listener.ChatCheckedListener;
import app.call.listener.ChatDialogAcceptFallbackHandler;
import app.call.listener.ChatDialogAcceptHandler;
import app.call.listener.ChatDialogClickListener;
import app.call.listener.ChatDialogClickListener2;
import app.call.listener.ChatDialogCloseListener;
import app.call.listener.ChatDialogIgnoreHandler;
import app.call.listener.ChatDialogTapListener;
import app.call.listener.ChatDrawerToggle;
import app.call.listener.ChatTouchListener;
import app.call.listener.FileUploadResponseHandler;
import app.call.listener.KeyboardDismissTouchListener;
import app.call.listener.PermissionRequestListener;
import app.call.listener.TranslationResponseHandler;
import app.chat.adapter.ChatMessageAdapter;
import app.common.EventType;
import app.connection.XmppService;
import app.database.DatabaseHelper;
import app.network.api.ArgoApi;
import app.ui.AppConfig;
import app.util.StringBuilders;

/**
 * The 1:1 chat with a friend (extra userCallNumber): texts (translated when asked), pictures, a
 * pending friend request's answer, and the chat's alarm switch in the drawer.
 */
public class ChatDialogActivity extends BaseDialogActivity {

    /** Kept in MainActivity.activeChatListener while the screen is open: what arrives for it. */
    public static class ChatDialogListener {
        public final ChatDialogActivity dialogActivity;

        public ChatDialogListener(ChatDialogActivity dialogActivity) {
            this.dialogActivity = dialogActivity;
        }

        /**
         * Runs on whatever thread delivers the file, so the new row is built and shown through
         * uiHandler on the main looper.
         */
        public void onFileReceived(String userCallNumber, String fileUUID, int type) {
            dialogActivity.uiHandler.post(() -> dialogActivity.showMessage(new ChatContent(true, type, fileUUID)));
        }

        public void onMessageReceived(String userCallNumber, String message) {
            // The runnable receives the activity and the raw text and is queued on the main
            // looper, like files are.
            dialogActivity.uiHandler.post(new ChatActivityRunnable(dialogActivity, message));
        }
    }

    public static final int PICK_IMAGE = 200;
    public static final int PERMISSION_IMAGE = 201;

    public String userCallNumber;
    public UserInfo chatUser;
    public ChatMessageAdapter chatAdapter;
    public EditText chatEditText;
    public View contentView;
    public View inputView;
    public InputMethodManager inputMethodManager;
    public boolean translateChecked;
    /**
     * Bound to the main looper, so anything posted here may touch views even when it is posted
     * from a network thread.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    public ListView chatListView;
    public DrawerLayout drawerLayout;
    public ChatDialogListener chatListener;
    /**
     * Set only by the exit dialog's confirm button just before finish, so finish's result tells
     * the caller whether the user chose to leave the chat.
     */
    public boolean exitChat;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_dialog);
        setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        userCallNumber = getIntent().getStringExtra("userCallNumber");
        chatUser = DatabaseHelper.getInstance().getUser(userCallNumber);
        // An unknown call number ends the screen before any view or listener is set up. finish
        // still reports the call number, which may be null, with exitChat false.
        if (chatUser == null) {
            finish();
            return;
        }
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        ((TextView) findViewById(R.id.chat_title_name)).setText(chatUser.getUserName());
        contentView = findViewById(R.id.chat_content_view);
        inputView = findViewById(R.id.chat_input_view);
        chatEditText = findViewById(R.id.chat_edit_text);
        chatListView = findViewById(R.id.chat_message_list);
        drawerLayout = findViewById(R.id.chat_drawer_layout);

        chatAdapter = new ChatMessageAdapter(this, chatUser.getUserName(), R.layout.item_chat_container);
        chatAdapter.listener = new ChatActivityHolder(this);
        ArrayList<ChatContent> history = DatabaseHelper.getInstance().getChatHistory(0, 50, userCallNumber);
        // The rows come back from the history query in one order and are reversed before display,
        // so the list shows them the opposite way round.
        Collections.reverse(history);
        chatAdapter.addAll(history);
        chatListView.setAdapter(chatAdapter);

        findViewById(R.id.chat_btn_send).setOnClickListener(new ChatDialogClickListener(this));
        findViewById(R.id.chat_btn_accept).setOnClickListener(new ChatDialogClickListener2(this));
        findViewById(R.id.chat_btn_ignore).setOnClickListener(new ChatDialogTapListener(this));
        findViewById(R.id.chat_btn_image).setOnClickListener(v -> pickImage());
        ((CompoundButton) findViewById(R.id.chat_translate_check)).setOnCheckedChangeListener(new ChatCheckedListener(this));
        chatListView.setOnTouchListener(new ChatTouchListener(this));
        contentView.setOnTouchListener(new KeyboardDismissTouchListener(this));
        drawerLayout.addDrawerListener(new ChatDrawerToggle(this, this, drawerLayout, R.string.chat_drawer_open, R.string.chat_drawer_close));
        findViewById(R.id.chat_btn_menu).setOnClickListener(v -> drawerLayout.openDrawer(Gravity.END));
        CompoundButton alarm = findViewById(R.id.chat_alarm_switch);
        FriendItem friend = DatabaseHelper.getInstance().getFriend(userCallNumber);
        // The alarm is off only when a friend row exists and its alarm value is exactly "false". A
        // missing row, or any other value such as null or "true", shows the switch on.
        alarm.setChecked(friend == null || !"false".equals(friend.getAlarm()));
        // Every toggle sends the new state to the server as "true" or "false"; the response
        // handler also receives the state that was asked for.
        alarm.setOnCheckedChangeListener((button, on) -> ArgoApi.getInstance().updateFriend(userCallNumber,
                StringBuilders.requestParams("alarm", on ? "true" : "false"), new AlarmResponseHandler(this, this, on)));
        findViewById(R.id.chat_menu_exit).setOnClickListener(v -> new AlertDialog.Builder(this)
                .setMessage(R.string.LN_CHAT_EXIT_MSG)
                .setPositiveButton(R.string.LN_CONFIRM, (dialog, which) -> {
                    exitChat = true;
                    finish();
                })
                .setNegativeButton(R.string.LN_CANCEL, null).show());
        refreshRelationViews();

        chatListener = new ChatDialogListener(this);
        // Only one chat listener is active at a time, so opening this screen replaces any previous
        // one.
        MainActivity.activeChatListener = chatListener;
        if (MainActivity.instance != null) {
            // Event 12 with OPEN_CHAT is sent only when the main screen instance exists.
            MainActivity.instance.dispatchEvent(12, EventType.OPEN_CHAT, MainActivity.userMap(userCallNumber));
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared only if the slot still holds this screen's listener; a newer chat screen that
        // has replaced it keeps its own.
        if (MainActivity.activeChatListener == chatListener) {
            MainActivity.activeChatListener = null;
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Every exit path goes through here, including the early exit for an unknown user, so the
        // result always carries both extras.
        setResult(RESULT_OK, new Intent().putExtra("userCallNumber", userCallNumber).putExtra("exitChat", exitChat));
        super.finish();
    }

    /** A received friend request (relation 3), or one I ignored (5), can be accepted here. */
    public void refreshRelationViews() {
        int relation = DatabaseHelper.getInstance().getRelationStatus(userCallNumber);
        // Relation 3 shows the request bar with both buttons; relation 5 shows it with accept
        // only; any other relation hides the bar.
        findViewById(R.id.chat_friend_request_view).setVisibility(relation == 3 || relation == 5 ? View.VISIBLE : View.GONE);
        findViewById(R.id.chat_btn_ignore).setVisibility(relation == 3 ? View.VISIBLE : View.GONE);
    }

    public void showMessage(ChatContent content) {
        chatAdapter.add(content);
        chatAdapter.notifyDataSetChanged();
        // Selecting the last index (count minus one) scrolls the list to the newest row.
        chatListView.setSelection(chatAdapter.getCount() - 1);
    }

    /** Stores a message I send, as a received one is stored, and shows it. */
    public void storeSent(ChatContent content) {
        DatabaseHelper db = DatabaseHelper.getInstance();
        db.insertChatHistory(userCallNumber, content);
        // A return of -25535 from hasRow selects the insert path for the friend's last-chat row;
        // any other value updates the existing row.
        if (db.hasRow("LastChatHistory", userCallNumber) == -25535) {
            db.insertLastChat(userCallNumber, content);
        } else {
            db.updateLastChat(userCallNumber, content);
        }
        showMessage(content);
    }

    /** Sends a text (with its translation after the separator, when there is one). */
    public void sendText(String userCallNumber, String text) {
        // The push text is everything after the last separator, or the whole text when there is
        // none: for "aᆠb" the push is "b" while "aᆠb" is sent and stored in full.
        String push = text.contains("ᆠ") ? text.substring(text.lastIndexOf("ᆠ") + 1) : text;
        XmppService.getInstance().sendChatMessage(userCallNumber, text, push);
        // Type 10 is the kind used for texts here; false marks the row as mine, matching the true
        // used for received rows.
        storeSent(new ChatContent(false, 10, text));
    }

    /** Send: an empty text sends nothing; a checked translate box translates to the friend's language first. */
    public static void onSendClick(ChatDialogActivity activity) {
        String text = activity.chatEditText.getText().toString().trim();
        // Whitespace-only input counts as empty; it returns before the box is cleared, so those
        // spaces stay in it.
        if (text.isEmpty()) {
            return;
        }
        // The box is cleared before the translation request, so with translation on the user can
        // type again while the request is still pending.
        activity.chatEditText.setText("");
        if (activity.translateChecked) {
            ArgoApi.getInstance().translateText(text, activity.chatUser.getLanguageCode(),
                    new TranslationResponseHandler(activity, activity.getApplicationContext(), text));
        } else {
            activity.sendText(activity.userCallNumber, text);
        }
    }

    /** A text from the friend while the screen is open (it is stored already). */
    public static void processMessage(ChatDialogActivity activity, String message) {
        activity.showMessage(new ChatContent(true, 10, message));
        // The relation is read again from the database after each incoming text, so the request
        // bar follows whatever that state now is.
        activity.refreshRelationViews();
    }

    /** Accepts the friend's request. */
    public static void onAcceptClick(ChatDialogActivity activity) {
        // The handler is chosen from the relation at click time: 3 (received request) gets
        // ChatDialogAcceptHandler, any other value such as 5 gets the fallback handler.
        ArgoApi.getInstance().respondFriendRequest(activity.userCallNumber, StringBuilders.requestParams("friendRequestStatusCode", "ACCEPT"),
                DatabaseHelper.getInstance().getRelationStatus(activity.userCallNumber) == 3
                        ? new ChatDialogAcceptHandler(activity, activity.getApplicationContext())
                        : new ChatDialogAcceptFallbackHandler(activity, activity.getApplicationContext()));
    }

    /** Ignores the friend's request. */
    public static void onIgnoreClick(ChatDialogActivity activity) {
        ArgoApi.getInstance().respondFriendRequest(activity.userCallNumber, StringBuilders.requestParams("friendRequestStatusCode", "IGNORE"),
                new ChatDialogIgnoreHandler(activity, activity.getApplicationContext()));
    }

    /** The server took the answer: the friend is told (4 accepted, 5 ignored). */
    public static void sendFriendResponse(ChatDialogActivity activity, String userCallNumber, String message, AppConfig.RequestType type) {
        boolean accepted = type == AppConfig.RequestType.ACCEPT;
        // Status 4 goes with ACCEPT; any other request type is sent as 5.
        XmppService.getInstance().sendStatusMessage(userCallNumber, message, accepted ? 4 : 5);
        if (accepted) {
            // Only an acceptance leaves a row in my own history, a text built from the friend's
            // name and stored like a sent message.
            activity.storeSent(new ChatContent(false, 10, String.format(activity.getString(R.string.LN_FRIEND_ACCEPT_FRIEND), activity.chatUser.getUserName())));
        }
        activity.refreshRelationViews();
    }

    /** Picks a picture to send; reading pictures needs the permission first. */
    public void pickImage() {
        String permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        // Without the permission, a dialog explains it and its confirm button requests it with
        // code PERMISSION_IMAGE. The picker opens only once the permission is held.
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.LN_FRIEND_PHOTO_ALBUM)
                    .setPositiveButton(R.string.LN_CONFIRM, new PermissionRequestListener(this, permission, PERMISSION_IMAGE))
                    .setNegativeButton(R.string.LN_CANCEL, ChatDialogCloseListener.INSTANCE).show();
            return;
        }
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_IMAGE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // After a grant, pickImage runs again, passes the permission check this time and opens
            // the picker.
            pickImage();
        }
    }

    /** The picture chosen is copied to the chat folder, shown, uploaded and announced to the friend. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful PICK_IMAGE result that carries a content URI goes on; a cancel returns
        // here.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        try {
            File dir = new File(AppConfig.chatFileDir);
            dir.mkdirs();
            // A random UUID name keeps each copy separate from earlier pictures in the folder.
            File file = new File(dir, UUID.randomUUID() + ".jpg");
            // try-with-resources closes both streams before the file is stored or uploaded, even
            // when copying throws.
            try (InputStream in = getContentResolver().openInputStream(data.getData()); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // Copies in 8192-byte blocks until read returns -1; only the bytes actually read
                // are written each time.
                for (int read; (read = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, read);
                }
            }
            // The picture is stored and shown locally by its path before the upload starts, so it
            // appears even if the upload then fails.
            storeSent(new ChatContent(false, 11, file.getAbsolutePath()));
            RequestParams params = new RequestParams();
            params.put("file", file);
            params.put("receiver", userCallNumber);
            ArgoApi.getInstance().uploadFile(params, new FileUploadResponseHandler(this, getApplicationContext()));
        } catch (Exception e) {
            // Any failure in copying or starting the upload is only printed; nothing is shown to
            // the user.
            e.printStackTrace();
        }
    }
}
