/*
 * Shows the friends whose status code is HIDE or CUTOUT, chosen by a boolean read from the cache
 * at creation, sorted with the friend-list name comparator. onCreate hands userList to the adapter
 * and calls loadList, which rebuilds that list from the database and asks the server for any
 * profile picture not stored yet. The static helpers send friend updates through ArgoApi with
 * response handlers bound to this activity, and reloadUser ends by calling loadList again, as does
 * a message with what 11 on the main-thread handler. Pending handler messages are dropped in
 * onDestroy so no reload runs after the screen is gone.
 */
package com.telnono.realtime.randomlivevideochat.DialogActivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ListView;
import android.widget.TextView;

import com.telnono.realtime.randomlivevideochat.Base.BaseDialogActivity;
import com.telnono.realtime.randomlivevideochat.Model.FriendItem;
import com.telnono.realtime.randomlivevideochat.Model.UserInfo;
import com.telnono.realtime.randomlivevideochat.Model.UserListItem;
import com.telnono.realtime.randomlivevideochat.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

import app.call.listener.CloseActivityClick;
import app.call.listener.FriendStatusHandler2;
import app.call.listener.UserImageResponseHandler;
import app.call.listener.UserManageHolder;
import app.call.listener.UserStatusUpdateHandler;
import app.chat.adapter.UserManageAdapter;
import app.chat.ui.FriendListFragment;
import app.common.CashKey;
import app.connection.XmppService;
import app.database.AppUtils;
import app.database.CacheManager;
import app.database.DatabaseHelper;
import app.network.api.ArgoApi;
import app.ui.AppConfig;
import app.util.StringBuilders;

/** The hidden friends, or the cut-out ones (CacheManager's CASH_KEY_MANAGE_TYPE: true = hidden). */
public class UserManageDialogActivity extends BaseDialogActivity {
    /**
     * Taken from FriendListFragment so both screens order users the same way.
     */
    public static final Comparator<UserListItem> userComparator = FriendListFragment.USER_NAME_COMPARATOR;
    /**
     * The adapter holds this same instance from onCreate on; loadList clears and refills it in
     * place, so replacing the reference would leave the adapter showing an old list.
     */
    public final ArrayList<UserListItem> userList = new ArrayList<>();
    public UserManageAdapter adapter;
    /**
     * Set once in onCreate; loadList keeps HIDE entries when true and CUTOUT entries when false.
     */
    public boolean hideMode;

    /**
     * Bound to the main looper so loadList, which notifies the adapter, runs on the UI thread
     * wherever the message is sent from; what 11 is the only code it acts on.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 11) {
                loadList();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_activity_user_manage);
        setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        // Boolean.TRUE.equals turns a missing or non-Boolean cache value into false, so the screen
        // falls back to the cut-out list instead of throwing.
        hideMode = Boolean.TRUE.equals(CacheManager.getInstance().get(CashKey.CASH_KEY_MANAGE_TYPE));
        ((TextView) findViewById(R.id.user_manage_title)).setText(hideMode ? R.string.user_manage_hidden : R.string.user_manage_cutout);
        findViewById(R.id.user_manage_title_back).setOnClickListener(new CloseActivityClick(this));
        // Must exist before loadList runs, because loadList ends with notifyDataSetChanged on it.
        adapter = new UserManageAdapter(this, R.layout.item_user_manage, userList, hideMode, new UserManageHolder(this));
        ListView list = findViewById(R.id.user_manage_list);
        list.setAdapter(adapter);
        list.setEmptyView(findViewById(R.id.user_manage_empty));
        loadList();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** The friends of this screen's mode, by name; missing pictures are fetched. */
    public void loadList() {
        // Clearing first lets repeated calls from onCreate, the handler or reloadUser rebuild the
        // list instead of appending duplicates.
        userList.clear();
        HashMap<String, byte[]> images = DatabaseHelper.getInstance().getProfileImages();
        for (FriendItem friend : DatabaseHelper.getInstance().getFriendMapWithUsers().values()) {
            // The literal is compared first so a null status code is simply skipped; friends whose
            // user record is not loaded are left out even when their status matches.
            if ((hideMode ? "HIDE" : "CUTOUT").equals(friend.getFriendStatusCode()) && friend.getFriendUser() != null) {
                String userCallNumber = friend.getFriendUserCallNumber();
                byte[] image = images.get(userCallNumber);
                userList.add(new UserListItem(image, friend));
                // Items without a picture are still listed, and a fetch starts for every missing
                // picture on each reload, so one that never arrives is requested again every time.
                if (image == null) {
                    ArgoApi.getInstance().getProfileImage(userCallNumber, new UserImageResponseHandler(this, this, userCallNumber));
                }
            }
        }
        Collections.sort(userList, userComparator);
        adapter.notifyDataSetChanged();
    }

    /**
     * Sends the new status code to the server; FriendStatusHandler2 gets the activity, number and
     * status to act on the reply.
     */
    public static void setFriendStatus(UserManageDialogActivity activity, String userCallNumber, String status) {
        ArgoApi.getInstance().updateFriend(userCallNumber, StringBuilders.requestParams("friendStatusCode", status),
                new FriendStatusHandler2(activity, activity, userCallNumber, status));
    }

    /** A cut-out user is made a friend again: their request is accepted, or a new one is sent. */
    public static void addFriend(UserManageDialogActivity activity, String userCallNumber) {
        UserStatusUpdateHandler handler = new UserStatusUpdateHandler(activity, activity, userCallNumber);
        // Relation status 3 leads to answering the pending request with ACCEPT; every other value
        // sends a new friend request.
        if (DatabaseHelper.getInstance().getRelationStatus(userCallNumber) == 3) {
            ArgoApi.getInstance().respondFriendRequest(userCallNumber, StringBuilders.requestParams("friendRequestStatusCode", "ACCEPT"), handler);
        } else {
            ArgoApi.getInstance().sendFriendRequest(userCallNumber, handler);
        }
    }

    /** After addFriend: the relation is stored and the other user told. */
    public static void reloadUser(UserManageDialogActivity activity, String userCallNumber) {
        DatabaseHelper db = DatabaseHelper.getInstance();
        // Stored relation 3 becomes 4 and any other value becomes 0, for example 1 gives 0; a
        // result of 4 then selects the accept wording for both the status message and the toast.
        int relation = db.getRelationStatus(userCallNumber) == 3 ? 4 : 0;
        db.updateRelationStatus(userCallNumber, relation);
        UserInfo user = db.getUser(userCallNumber);
        if (user != null) {
            // The XMPP status message goes out only when hasRow returns exactly -25535 for
            // BeCutoutTable; any other result skips it but still shows the toast.
            if (db.hasRow("BeCutoutTable", userCallNumber) == -25535) {
                // The text is localised for the recipient, using their language code or en when it
                // is null, and the current user's name fills the format.
                XmppService.getInstance().sendStatusMessage(userCallNumber, String.format(AppUtils.getLocalizedResources(activity,
                        new Locale(user.getLanguageCode() == null ? "en" : user.getLanguageCode())).getString(relation == 4
                        ? R.string.LN_FRIEND_RECV_ACCEPT : R.string.LN_FRIEND_RECV_FRIEND), AppConfig.currentUser.getUserName()), relation);
            }
            AppUtils.showToast(activity, String.format(activity.getString(relation == 4 ? R.string.LN_FRIEND_ACCEPT_FRIEND : R.string.LN_FRIEND_SEND_FRIEND), user.getUserName()));
        }
        // Runs even when no user record was found, so the list is rebuilt in every case.
        activity.loadList();
    }
}
