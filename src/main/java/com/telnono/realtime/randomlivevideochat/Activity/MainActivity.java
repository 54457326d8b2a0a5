/*
 * Runs the signed-in screen. onCreate prepares file paths and filter assets, wires the five tab
 * buttons and a swipeable pager of five fragments, registers a ChatCallbackImpl on the XmppService
 * singleton, and connects with AppConfig.authToken. Each chat callback is posted to handler. There
 * it opens the call screen, feeds the open chat's listener, or starts an ArgoApi lookup whose
 * handler class gets this activity and the message. Pages get work only through dispatchEvent,
 * which moves to the main thread and casts the page to CallStateListener. The static instance is
 * set in onCreate and read by other screens.
 */
package com.telnono.realtime.randomlivevideochat.Activity;

import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.telnono.realtime.randomlivevideochat.Base.BaseActivity;
import com.telnono.realtime.randomlivevideochat.DialogActivity.ChatDialogActivity;
import com.telnono.realtime.randomlivevideochat.DialogActivity.DirectCallActivity;
import com.telnono.realtime.randomlivevideochat.Model.FriendItem;
import com.telnono.realtime.randomlivevideochat.Model.UserInfo;
import com.telnono.realtime.randomlivevideochat.Others.CustomViewPager;
import com.telnono.realtime.randomlivevideochat.R;

import java.io.File;
import java.util.HashMap;

import app.call.CallStateListener;
import app.chat.ui.CallPagerFragment;
import app.chat.ui.ChatListFragment;
import app.chat.ui.FriendListFragment;
import app.chat.ui.SettingFragment;
import app.chat.ui.UserProfileFragment;
import app.common.EventType;
import app.common.FilterManager;
import app.connection.XmppService;
import app.database.AppUtils;
import app.database.DatabaseHelper;
import app.dialog.NoticeDialog;
import app.listeners.CallFileDownloadHandler;
import app.listeners.CallUuidDownloadHandler;
import app.listeners.FriendRequestResponseHandler;
import app.listeners.ImageOrMessageHandler;
import app.listeners.ItemListResponseHandler;
import app.listeners.MainFifthButtonClickListener;
import app.listeners.MainFirstButtonClickListener;
import app.listeners.MainFourthButtonClickListener;
import app.listeners.MainInitRunnable;
import app.listeners.MainPageChangeListener;
import app.listeners.MainSecondButtonClickListener;
import app.listeners.MainThirdButtonClickListener;
import app.listeners.PrivateChatRequestHandler;
import app.listeners.ProfileRefreshHandler;
import app.listeners.UserImageHandler;
import app.network.api.ArgoApi;
import app.ui.AppConfig;
import app.webrtc.CallSession;

/**
 * The main screen once signed in: five pages (friends, chats, match history, the random call,
 * settings) under a tab bar, the chat connection, and what arrives over it. Events for a page go
 * through dispatchEvent with the page's code (11 + its index).
 */
public class MainActivity extends BaseActivity {

    /**
     * onDestroy clears this only while it still refers to the same activity, so a newer
     * MainActivity that was created before the old one is destroyed keeps its reference.
     */
    public static MainActivity instance;
    /** The open chat screen's ChatDialogActivity.ChatDialogListener, or null. */
    public static ChatDialogActivity.ChatDialogListener activeChatListener;

    /**
     * The tab button ids in page order, so an id's index here is the pager position that showPage
     * moves to. selectTab walks all of them and selects only the one equal to viewId.
     */
    public static final int[] TAB_IDS = {R.id.main_tab_friendlist, R.id.main_tab_chatlist, R.id.main_tab_history,
            R.id.main_tab_callpager, R.id.main_tab_setting};

    public CustomViewPager viewPager;
    /**
     * dispatchEvent reads pages from this by index, so it must exist before any event arrives.
     * onCreate builds it before it registers the chat callback.
     */
    public MainPagerAdapter fragmentHolder;
    /** The direct call's session while one runs. */
    public CallSession callSession;
    public Dialog avatarDialog;
    public View navigation;

    /** Holds the five pages. */
    public static class MainPagerAdapter extends FragmentPagerAdapter {
        /**
         * getItem returns these stored instances rather than creating new ones, so the fragments
         * built in onCreate are the ones events reach.
         */
        public final Fragment[] pages;

        public MainPagerAdapter(FragmentManager fm, Fragment[] pages) {
            super(fm);
            this.pages = pages;
        }

        @Override
        public Fragment getItem(int i) {
            return pages[i];
        }

        @Override
        public int getCount() {
            return pages.length;
        }

        /**
         * Same lookup as getItem, used by dispatchEvent. An index outside 0–4 makes the array
         * access throw.
         */
        public Fragment getFragment(int i) {
            return pages[i];
        }
    }

    /** What the chat connection hears, handed to the main thread. */
    public static class ChatCallbackImpl implements XmppService.ChatCallback {
        public final MainActivity activity;

        public ChatCallbackImpl(MainActivity activity) {
            this.activity = activity;
        }

        /** A direct call: 0 asks, 1 was declined, 2 was cancelled (the open call screen with that user ends); msg is the room. */
        @Override
        public void onCallMessage(final String userCallNumber, final String msg, final int subType, final boolean isOfflineMsg) {
            // Posting to handler moves the work onto the main thread, whichever thread the chat
            // service calls from.
            activity.handler.post(() -> {
                if (subType == 0) {
                    // A call request is ignored when it came as an offline message or while
                    // callSession is set, so no second call screen opens. The room id goes into
                    // both the static DirectCallActivity.roomId and the intent extras.
                    if (!isOfflineMsg && activity.callSession == null) {
                        DirectCallActivity.roomId = msg;
                        activity.startActivity(new Intent(activity, DirectCallActivity.class)
                                .putExtra("userCallNumber", userCallNumber).putExtra("msg", msg));
                    }
                } else {
                    DirectCallActivity call = DirectCallActivity.instance;
                    // Only a call screen whose peer matches the sender gets message 1001. In every
                    // case the decline or cancel string is also notified with type 10, so
                    // showChatNotification uses it as the text.
                    if (call != null && userCallNumber.equals(call.peerUserInfo.getUserCallNumber())) {
                        call.handler.sendEmptyMessage(1001);
                    }
                    showChatNotification(activity, userCallNumber, activity.getString(subType == 1
                            ? R.string.LN_FRIEND_DIRECTCALL_REJECT : R.string.LN_FRIEND_DIRECTCALL_CANCEL), 10, isOfflineMsg);
                }
            });
        }

        /** A chat text (also a friend request or its answer); it is stored already. */
        @Override
        public void onChatMessage(final String userCallNumber, final String msg, final boolean isOfflineMsg) {
            activity.handler.post(() -> {
                Context context = activity.getApplicationContext();
                // The listener is read once into a local, so the null check and the call use the
                // same listener.
                ChatDialogActivity.ChatDialogListener listener = activeChatListener;
                // There are three routes. The open chat with this sender gets the text directly. A
                // sender with no friend row is looked up as a user. For a known friend, the
                // profile image request goes first.
                if (listener != null && listener.dialogActivity.userCallNumber.equals(userCallNumber)) {
                    listener.onMessageReceived(userCallNumber, msg);
                } else if (DatabaseHelper.getInstance().getFriend(userCallNumber) == null) {
                    ArgoApi.getInstance().getUser(userCallNumber, new FriendRequestResponseHandler(activity, context, userCallNumber, msg, isOfflineMsg));
                } else {
                    ArgoApi.getInstance().getProfileImage(userCallNumber, new ImageOrMessageHandler(activity, context, userCallNumber, msg, isOfflineMsg));
                }
            });
        }

        /** A notice of a private chat between two matched users. */
        @Override
        public void onPrivateChatNotice(final String userCallNumber, final String msg, boolean isOfflineMsg) {
            // Offline notices are dropped before anything is posted; only live ones start a user
            // lookup.
            if (isOfflineMsg) {
                return;
            }
            activity.handler.post(() -> ArgoApi.getInstance().getUser(userCallNumber,
                    new PrivateChatRequestHandler(activity, activity.getApplicationContext(), msg)));
        }
    }

    /**
     * This is the main-thread handler. 903 shows msg.obj, a String, in a NoticeDialog. 907 sends
     * UPDATE_LIKEIT to code 14, the call page at index 3. 1003 needs a HashMap holding fileUUID
     * and starts its download. 1004 refreshes code 12, the chat list, for the call number in
     * msg.obj. A msg.obj of the wrong type makes the cast throw.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 903:
                    NoticeDialog notice = new NoticeDialog(MainActivity.this);
                    notice.noticeText = (String) msg.obj;
                    notice.show();
                    break;
                case 907:
                    dispatchEvent(14, EventType.UPDATE_LIKEIT, null);
                    break;
                case 1003:
                    HashMap params = (HashMap) msg.obj;
                    ArgoApi.getInstance().downloadFile((String) params.get("fileUUID"),
                            new CallFileDownloadHandler(MainActivity.this, getApplicationContext(), params));
                    break;
                case 1004:
                    dispatchEvent(12, EventType.REFRESH, userMap((String) msg.obj));
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        instance = this;
        // The database is initialised before the pages, callbacks and item-list handlers created
        // below can read it.
        DatabaseHelper.init(getApplicationContext());
        // A path is set only when it is still null, so values already in AppConfig are kept.
        // chatFileDir ends with a slash; filesDir does not.
        if (AppConfig.chatFileDir == null) {
            AppConfig.chatFileDir = new File(getFilesDir(), "chat").getAbsolutePath() + "/";
        }
        if (AppConfig.filesDir == null) {
            AppConfig.filesDir = getFilesDir().getAbsolutePath();
        }
        // The filter files are copied on the main thread, before the pages exist.
        installFilters();
        setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        navigation = findViewById(R.id.main_navigation);
        findViewById(R.id.main_tab_friendlist).setOnClickListener(new MainFirstButtonClickListener(this));
        findViewById(R.id.main_tab_chatlist).setOnClickListener(new MainSecondButtonClickListener(this));
        findViewById(R.id.main_tab_history).setOnClickListener(new MainThirdButtonClickListener(this));
        findViewById(R.id.main_tab_callpager).setOnClickListener(new MainFourthButtonClickListener(this));
        findViewById(R.id.main_tab_setting).setOnClickListener(new MainFifthButtonClickListener(this));

        // The pages are in index order 0–4. Their positions fix the codes dispatchEvent accepts,
        // from 11 (friend list) to 15 (settings).
        fragmentHolder = new MainPagerAdapter(getSupportFragmentManager(), new Fragment[]{new FriendListFragment(),
                new ChatListFragment(), new UserProfileFragment(), new CallPagerFragment(), new SettingFragment()});
        viewPager = findViewById(R.id.main_view_pager);
        // With five pages, a limit of 4 keeps every fragment alive beside the current one, so
        // dispatchEvent can reach pages that are not on screen.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(fragmentHolder);
        viewPager.addOnPageChangeListener(new MainPageChangeListener(this));
        viewPager.setSwipeable(true);
        // The first tab starts selected, matching the pager's starting position 0.
        selectTab(R.id.main_tab_friendlist);

        XmppService xmpp = XmppService.getInstance();
        // The callback is set before connect, so messages that arrive right after connecting
        // already have a receiver.
        xmpp.callback = new ChatCallbackImpl(this);
        xmpp.connect(AppConfig.authToken);
        // One item-list request is sent per type, and each handler is told which type it asked
        // for.
        for (String type : new String[]{"EMOTICON", "OVERLAY", "STICKER", "TIME_STICKER"}) {
            ArgoApi.getInstance().getItemList(type, new ItemListResponseHandler(this, getApplicationContext(), type));
        }
        // MainInitRunnable is posted rather than run, so it executes only after onCreate has
        // returned.
        handler.post(new MainInitRunnable(this));
    }

    /** The video filters' list and thumbnails, shipped in the assets, put where FilterManager reads them. */
    private void installFilters() {
        // FilterManager.filterDir must be non-null, or new File throws. The parent folders are
        // made first, then createFolders lays out the tree under dir before anything is copied.
        File dir = new File(FilterManager.filterDir);
        dir.getParentFile().mkdirs();
        FilterManager.getInstance().createFolders(dir.getPath());
        // Any IOException, including one from listing the thumbnails, stops the copying. Files
        // already written stay, and the screen still opens.
        try {
            copyAsset("FILTER/videofilters.argo", dir.getPath());
            for (String name : getAssets().list("FILTER/THUMBNAIL")) {
                copyAsset("FILTER/THUMBNAIL/" + name, dir.getPath() + "/THUMBNAIL");
            }
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole asset into memory in 8192-byte chunks, then saves it under toDir using the
     * asset's last path segment. For example, FILTER/THUMBNAIL/a.png becomes toDir/a.png.
     * try-with-resources closes the asset stream even if the save throws.
     */
    private void copyAsset(String asset, String toDir) throws java.io.IOException {
        try (java.io.InputStream in = getAssets().open(asset)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
            AppUtils.saveFile(out.toByteArray(), toDir, new File(asset).getName());
        }
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        // Pending posts and messages are dropped, so queued callbacks do not run against a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For 2020, the exitChat extra chooses REMOVE_CHAT over CLOSE_CHAT for that user on the
        // chat list, and a result without a data intent is ignored. 2010 refreshes the whole chat
        // list with null params. 2030 sends UPDATE_TOKEN to the call page.
        if (requestCode == 2020 && data != null) {
            String userCallNumber = data.getStringExtra("userCallNumber");
            dispatchEvent(12, data.getBooleanExtra("exitChat", false) ? EventType.REMOVE_CHAT : EventType.CLOSE_CHAT, userMap(userCallNumber));
        } else if (requestCode == 2010) {
            dispatchEvent(12, EventType.REFRESH, null);
        } else if (requestCode == 2030) {
            dispatchEvent(14, EventType.UPDATE_TOKEN, null);
        }
    }

    /**
     * Builds the one-key params map that pages read under userCallNumber. A null number is stored
     * as a null value.
     */
    public static HashMap<String, Object> userMap(String userCallNumber) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userCallNumber", userCallNumber);
        return map;
    }

    /** Hands an event to the page of pageCode (11 + the page's index), on the main thread. */
    public void dispatchEvent(final int pageCode, final EventType type, final HashMap<String, Object> params) {
        // Codes outside 11–15 are dropped silently. Inside the range, pageCode − 11 is the page
        // index; for example, 12 gives 1, the chat list.
        if (pageCode < 11 || pageCode > 15) {
            return;
        }
        // A call from another thread re-posts itself and runs again on the main thread with the
        // same arguments. Each page must implement CallStateListener, or the cast below throws.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(() -> dispatchEvent(pageCode, type, params));
            return;
        }
        ((CallStateListener) fragmentHolder.getFragment(pageCode - 11)).onCallEvent(type, params);
    }

    public void selectTab(int viewId) {
        for (int id : TAB_IDS) {
            findViewById(id).setSelected(id == viewId);
        }
    }

    /**
     * The page index each button passes must match its tab's position in TAB_IDS, or the
     * highlighted tab and the visible page disagree.
     */
    private static void showPage(MainActivity activity, View view, int page) {
        activity.selectTab(view.getId());
        activity.viewPager.setCurrentItem(page);
    }

    /**
     * There is one entry per tab for the button listener classes, and each one fixes its page
     * index from 0 to 4.
     */
    public static void onFirstButtonClick(MainActivity activity, View view) {
        showPage(activity, view, 0);
    }

    public static void onSecondButtonClick(MainActivity activity, View view) {
        showPage(activity, view, 1);
    }

    public static void onThirdButtonClick(MainActivity activity, View view) {
        showPage(activity, view, 2);
    }

    public static void onFourthButtonClick(MainActivity activity, View view) {
        showPage(activity, view, 3);
    }

    public static void onFifthButtonClick(MainActivity activity, View view) {
        showPage(activity, view, 4);
    }

    /** The tab bar (and swiping between pages) shows, except while a wizard covers the screen. */
    public void setNavigationVisible(boolean visible) {
        // GONE frees the bar's space in the layout, and swiping follows the same flag.
        navigation.setVisibility(visible ? View.VISIBLE : View.GONE);
        viewPager.setSwipeable(visible);
    }

    /** While a finger is down on the call page, the pages do not swipe. */
    public void setTalkingMode(boolean on) {
        // Unlike setNavigationVisible, this leaves the tab bar as it is and only sets swiping to
        // the argument.
        viewPager.setSwipeable(on);
    }

    /** After logout: the local user and tables go, the chat connection ends and the sign-in screen comes back. */
    public void openHome() {
        // Local data is wiped and the callback detached first, so messages arriving during the
        // disconnect are no longer routed here. The disconnect runs on its own thread, off the
        // main thread. The sign-in screen then starts in a new task with the old task cleared.
        DatabaseHelper.getInstance().clearAllTables();
        AppConfig.currentUser = null;
        XmppService xmpp = XmppService.getInstance();
        xmpp.callback = null;
        if (xmpp.connection != null) {
            new Thread(xmpp.connection::disconnect).start();
        }
        startActivity(new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        finish();
    }

    /**
     * Starts a profile-image request for the number, answered by UserImageHandler, which is given
     * this activity and the number.
     */
    public static void onOnlineUser(MainActivity activity, String userCallNumber) {
        ArgoApi.getInstance().getProfileImage(userCallNumber, new UserImageHandler(activity, activity.getApplicationContext(), userCallNumber));
    }

    /**
     * Requests the user record for the number; ProfileRefreshHandler receives the answer.
     */
    public static void onUserImageSaved(MainActivity activity, String userCallNumber) {
        ArgoApi.getInstance().getUser(userCallNumber, new ProfileRefreshHandler(activity, activity.getApplicationContext(), userCallNumber));
    }

    /** A file not found by its id is fetched from the download URL its message named. */
    public static void retryDownload(MainActivity activity, HashMap params) {
        // The id is also stored under uuid before the retry. With no downloadUrl nothing is
        // fetched, but the uuid key has still been added.
        params.put("uuid", params.get("fileUUID"));
        if (params.get("downloadUrl") != null) {
            ArgoApi.getInstance().get((String) params.get("downloadUrl"), null,
                    new CallUuidDownloadHandler(activity, activity.getApplicationContext(), params));
        }
    }

    /** A message arrived for a chat that is not open: the chat list counts it, and it is notified. */
    public static void showChatNotification(MainActivity activity, String userCallNumber, String msg, int type, boolean isDelayed) {
        // The chat list is refreshed first, even when the notification is suppressed later. Type
        // 11 replaces the text with an image-received line that names the sender, or formats null
        // when the user is unknown. Other text containing the marker character keeps only what
        // follows its last occurrence. Anything else is shown unchanged.
        activity.dispatchEvent(12, EventType.REFRESH, userMap(userCallNumber));
        UserInfo user = DatabaseHelper.getInstance().getUser(userCallNumber);
        String name = user != null ? user.getUserName() : null;
        String text = msg;
        if (type == 11) {
            text = String.format(activity.getString(R.string.LN_CHAT_RECV_IMAGE2), name);
        } else if (msg != null && msg.contains("ᆠ")) {
            text = msg.substring(msg.lastIndexOf("ᆠ") + 1);
        }
        notify(activity, userCallNumber, name, text, isDelayed);
    }

    /**
     * Unlike showChatNotification, this notifies first, then posts the chat-list refresh, and uses
     * the text unchanged.
     */
    public static void notifyFriendRequest(MainActivity activity, String userCallNumber, String msg, boolean isDelayed) {
        UserInfo user = DatabaseHelper.getInstance().getUser(userCallNumber);
        notify(activity, userCallNumber, user != null ? user.getUserName() : null, msg, isDelayed);
        activity.handler.post(() -> activity.dispatchEvent(12, EventType.REFRESH, userMap(userCallNumber)));
    }

    private static void notify(MainActivity activity, String userCallNumber, String name, String text, boolean isDelayed) {
        // Nothing is shown for delayed messages, while the ignore-all preference is on, or when
        // this friend's alarm is the string "false". A missing friend row counts as the alarm
        // being on.
        FriendItem friend = DatabaseHelper.getInstance().getFriend(userCallNumber);
        if (isDelayed || AppUtils.getBoolean(activity.getString(R.string.pref_all_ignore_alarm), false)
                || (friend != null && "false".equals(friend.getAlarm()))) {
            return;
        }
        // Tapping brings the existing MainActivity to the top, with the call number as an extra.
        Intent intent = new Intent(activity, MainActivity.class).putExtra("userCallNumber", userCallNumber)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A fixed id of 1 means each new notification replaces the one before it.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(activity, null)
                .setSmallIcon(R.drawable.app_icon)
                .setContentTitle(name != null ? name : "ARGO")
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        ((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, builder.build());
    }
}
