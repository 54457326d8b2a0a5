/*
 * Adds a friend by typed call number. A submit trims the text, refuses empty input and a number
 * equal to AppConfig.authToken, then asks ArgoApi for the user. After that, handler messages drive
 * the result. 100 promotes userInfo to targetUser and loads its image from the database or the
 * server. The other codes show a reason and drop the found user. On success, sendFriendRequest
 * posts AddUserRunnable with its flag. onAddUserResult stores the friend, sends them a chat
 * notice, updates the friend list and closes.
 */
package com.telnono.realtime.randomlivevideochat.DialogActivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnono.realtime.randomlivevideochat.Activity.MainActivity;
import com.telnono.realtime.randomlivevideochat.Base.BaseDialogActivity;
import com.telnono.realtime.randomlivevideochat.Model.FriendItem;
import com.telnono.realtime.randomlivevideochat.Model.UserInfo;
import com.telnono.realtime.randomlivevideochat.R;

import java.util.Locale;

import app.call.listener.AddUserAcceptClickListener;
import app.call.listener.AddUserAvatarHandler;
import app.call.listener.AddUserCancelListener;
import app.call.listener.AddUserClickListener;
import app.call.listener.AddUserClickListener2;
import app.call.listener.AddUserEditorActionListener;
import app.call.listener.AddUserResponseHandler;
import app.call.listener.AddUserRunnable;
import app.call.listener.ClearButtonTextWatcher;
import app.common.CallbackHandler;
import app.common.EventType;
import app.connection.XmppService;
import app.database.AppUtils;
import app.database.DatabaseHelper;
import app.network.api.ArgoApi;
import app.ui.AppConfig;
import app.util.StringBuilders;
import cz.msebera.android.httpclient.Header;

/** Adds a friend by call number: look the user up, then ask them, or accept their request. */
public class AddUserDialogActivity extends BaseDialogActivity {
    /**
     * Holds the last user looked up. Message 100 dereferences it, so it must be set before that
     * message is sent.
     */
    public UserInfo userInfo;
    /** The user found who may be added; null otherwise. */
    public UserInfo targetUser;
    public ImageView profileImage;
    /**
     * Holds the found user's avatar bytes, from the database or the server. onAddUserResult saves
     * them for the new friend when they are non-null.
     */
    public byte[] profileImageBytes;
    public ImageView clearButton;
    public EditText idEdit;
    public TextView nameView;
    public View resultView;

    /**
     * Runs on the main thread. Cases 101, 300, 400 and 500 each pick a message string and go
     * through showResult, which also hides the result and clears targetUser.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    targetUser = userInfo;
                    nameView.setText(userInfo.getUserName());
                    resultView.setVisibility(View.VISIBLE);
                    // A stored image is shown straight away through message 200; otherwise
                    // AddUserAvatarHandler requests it from the server.
                    byte[] image = DatabaseHelper.getInstance().getProfileImage(userInfo.getUserCallNumber());
                    if (image != null) {
                        profileImageBytes = image;
                        sendEmptyMessage(200);
                    } else {
                        ArgoApi.getInstance().getProfileImage(userInfo.getUserCallNumber(), new AddUserAvatarHandler(AddUserDialogActivity.this, AddUserDialogActivity.this));
                    }
                    break;
                case 200:
                    // Decodes whatever profileImageBytes holds when the message is handled.
                    profileImage.setImageBitmap(AppUtils.decodeBitmap(profileImageBytes));
                    break;
                case 101:
                    showResult(getString(R.string.LN_FRIEND_NOT_FOUND));
                    break;
                case 300:
                    showResult(getString(R.string.LN_FRIEND_CANNOT_ADD));
                    break;
                case 400:
                    showResult(getString(R.string.LN_FRIEND_STOP_USER));
                    break;
                case 500:
                    showResult(getString(R.string.LN_FRIEND_LEAVE_USER));
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_activity_add_user);
        setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        idEdit = findViewById(R.id.add_user_edit);
        clearButton = findViewById(R.id.add_user_clear);
        profileImage = findViewById(R.id.add_user_profile_img);
        nameView = findViewById(R.id.add_user_name);
        resultView = findViewById(R.id.add_user_result);
        findViewById(R.id.add_user_title_back).setOnClickListener(new AddUserCancelListener(this));
        idEdit.setOnEditorActionListener(new AddUserEditorActionListener(this, idEdit));
        idEdit.addTextChangedListener(new ClearButtonTextWatcher(this, idEdit));
        clearButton.setOnClickListener(new AddUserClickListener(this));
        findViewById(R.id.add_user_search).setOnClickListener(new AddUserClickListener2(this, idEdit));
        findViewById(R.id.add_user_add_btn).setOnClickListener(new AddUserAcceptClickListener(this));
    }

    @Override
    protected void onDestroy() {
        // Pending messages are dropped so a late server answer does not touch the views of a
        // closed screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Clears the found user and hides the result before the toast, so the add path cannot act on a
     * stale targetUser.
     */
    private void showResult(String message) {
        targetUser = null;
        resultView.setVisibility(View.GONE);
        showMessage(message);
    }

    /** The clear button: the typed number and the user found go. */
    public void onClearClick() {
        idEdit.setText("");
        targetUser = null;
        resultView.setVisibility(View.GONE);
    }

    public void showMessage(String message) {
        AppUtils.showToast(this, message);
    }

    /**
     * Whitespace is trimmed first, so " abc " is looked up as "abc". An empty number does nothing.
     * A number equal to AppConfig.authToken is refused locally, with no server call.
     */
    public static void handleSubmitClick(AddUserDialogActivity activity, EditText editText) {
        String id = editText.getText().toString().trim();
        if (id.isEmpty()) {
            return;
        }
        if (id.equals(AppConfig.authToken)) {
            activity.showResult(activity.getString(R.string.LN_FRIEND_CANNOT_ADD));
            return;
        }
        ArgoApi.getInstance().getUser(id, new AddUserResponseHandler(activity, activity));
    }

    /**
     * Only the search and done keys submit; other editor actions are ignored.
     */
    public static void handleEditorAction(AddUserDialogActivity activity, EditText editText, int actionId) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
            handleSubmitClick(activity, editText);
        }
    }

    /** Asks the user found to be friends; hadIgnored: I had ignored their request before. */
    public void sendFriendRequest(final boolean hadIgnored) {
        // targetUser must be non-null when this is called. Success posts AddUserRunnable with the
        // same flag. After the base handler's own failure handling, a 403 shows the stopped-user
        // message and any other failure the left-user message.
        ArgoApi.getInstance().sendFriendRequest(targetUser.getUserCallNumber(), new CallbackHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                handler.post(new AddUserRunnable(AddUserDialogActivity.this, hadIgnored));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                super.onFailure(statusCode, headers, body, error);
                showMessage(getString(statusCode == 403 ? R.string.LN_FRIEND_STOP_USER : R.string.LN_FRIEND_LEAVE_USER));
            }
        });
    }

    /** The request is sent: it is stored, the user is told over chat, and the friend list shows it. */
    public static void onAddUserResult(AddUserDialogActivity activity, boolean hadIgnored) {
        // With hadIgnored, the existing friend row is reset to NORMAL with relation 0, and that
        // row must exist. Otherwise the user and a new friend row are inserted, with the user's
        // modDateGMT.
        DatabaseHelper db = DatabaseHelper.getInstance();
        UserInfo user = activity.targetUser;
        String userCallNumber = user.getUserCallNumber();
        if (hadIgnored) {
            FriendItem friend = db.getFriend(userCallNumber);
            friend.setFriendStatusCode("NORMAL");
            friend.setRelationStatus(0);
            db.updateFriend(friend);
        } else {
            FriendItem friend = new FriendItem();
            friend.setFriendUserCallNumber(userCallNumber);
            friend.setFriendStatusCode("NORMAL");
            friend.setModDateGMT(user.getModDateGMT());
            friend.setFriendUser(user);
            friend.setRelationStatus(0);
            db.insertUser(user);
            db.insertFriend(friend);
        }
        // When hasRow on UserImgTable returns -25535 the bytes are inserted; any other result
        // updates the existing row.
        if (activity.profileImageBytes != null) {
            if (db.hasRow("UserImgTable", userCallNumber) == -25535) {
                db.insertProfileImage(userCallNumber, activity.profileImageBytes);
            } else {
                db.updateProfileImage(userCallNumber, activity.profileImageBytes);
            }
        }
        // The chat notice is sent only when hasRow on BeCutoutTable returns -25535. Its text uses
        // the receiver's language code, or "en" when none is set, formatted with the current
        // user's name.
        if (db.hasRow("BeCutoutTable", userCallNumber) == -25535) {
            XmppService.getInstance().sendStatusMessage(userCallNumber, String.format(AppUtils.getLocalizedResources(activity,
                    new Locale(user.getLanguageCode() == null ? "en" : user.getLanguageCode())).getString(R.string.LN_FRIEND_RECV_FRIEND),
                    AppConfig.currentUser.getUserName()), 0);
        }
        // The friend list (page code 11) hears of the new entry only while a MainActivity instance
        // exists.
        if (MainActivity.instance != null) {
            MainActivity.instance.dispatchEvent(11, EventType.ADD_USER, StringBuilders.createMap("userCallNumber", userCallNumber));
        }
        // Confirms with the added user's name, then returns RESULT_OK to the caller and closes.
        activity.showMessage(String.format(activity.getString(R.string.LN_FRIEND_SEND_FRIEND), user.getUserName()));
        activity.setResult(RESULT_OK);
        activity.finish();
    }
}
