/*
 * Runs a direct video call with one friend for both sides. The caller opens without a "msg" extra:
 * connectCall opens the signaling at once, a 30-second timeout starts, and once onDirectCall
 * brings a room the friend is invited over XMPP. The callee opens with the room in "msg", rings,
 * and connects only when acceptCall runs. Signaling and peer-connection callbacks arrive off the
 * main thread, so each is forwarded with runOnUiThread, and stopCall, guarded by a flag, tears
 * everything down once. The static targetUser, roomId and calleeId, plus the public fields, are
 * shared with the listener classes that the buttons and callbacks are wired to.
 */
package com.telnono.realtime.randomlivevideochat.DialogActivity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.animated.base.AbstractAnimatedDrawable;
import com.loopj.android.http.RequestParams;
import com.telnono.realtime.randomlivevideochat.Activity.MainActivity;
import com.telnono.realtime.randomlivevideochat.Base.BaseDialogActivity;
import com.telnono.realtime.randomlivevideochat.Model.FilterItemElement;
import com.telnono.realtime.randomlivevideochat.Model.ServerInfo;
import com.telnono.realtime.randomlivevideochat.Model.UserInfo;
import com.telnono.realtime.randomlivevideochat.R;

import org.webrtc.Camera1Enumerator;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.RendererCommon;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoCapturer;

import java.io.File;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Timer;

import app.call.CallSignaling;
import app.call.listener.AcceptFriendRequestClick;
import app.call.listener.AnimatedImageDelayListener;
import app.call.listener.AnimatedImageStartListener;
import app.call.listener.ContentDownloadHandler;
import app.call.listener.DirectCallActionClick;
import app.call.listener.DirectCallAudioDevicesListener;
import app.call.listener.DirectCallButtonListener;
import app.call.listener.DirectCallButtonListener2;
import app.call.listener.DirectCallCameraListener;
import app.call.listener.DirectCallCancelListener;
import app.call.listener.DirectCallClickListener;
import app.call.listener.DirectCallClickListener2;
import app.call.listener.DirectCallClickListener3;
import app.call.listener.DirectCallConnectedRunnable;
import app.call.listener.DirectCallEmoticonSelectListener;
import app.call.listener.DirectCallFinishTask;
import app.call.listener.DirectCallIgnoreClickListener;
import app.call.listener.DirectCallItemClickListener;
import app.call.listener.DirectCallListenerImpl;
import app.call.listener.DirectCallPhoneStateListener;
import app.call.listener.DirectCallSendListener;
import app.call.listener.DirectCallStartRunnable;
import app.call.listener.DirectCallStatusTask;
import app.call.listener.DirectCallStopRunnable;
import app.call.listener.DirectCallStopRunnable2;
import app.call.listener.DirectCallStreamCallback;
import app.call.listener.DirectCallSwitchListener;
import app.call.listener.DirectCallTimeoutTask;
import app.call.listener.DirectCallViewClick;
import app.call.listener.DirectCallViewListener;
import app.call.listener.IceCandidateRunnable;
import app.call.listener.IceCandidatesRunnable;
import app.call.listener.ReportUserResponseHandler;
import app.call.listener.ReportUserResponseHandler2;
import app.call.listener.SessionDescriptionRunnable;
import app.call.listener.SessionDescriptionSender;
import app.call.listener.SignalingStateRunnable;
import app.call.listener.SnapshotClickListener;
import app.chat.adapter.FilterAdapter;
import app.chat.adapter.MatchingChatAdapter;
import app.chat.ui.CallFragment;
import app.common.FilterManager;
import app.connection.XmppService;
import app.database.AppUtils;
import app.database.CallTimeTracker;
import app.database.DatabaseHelper;
import app.dialog.ReportDialog;
import app.filter.FilterFactory;
import app.network.api.ArgoApi;
import app.ui.AppConfig;
import app.util.StringBuilders;
import app.webrtc.CallAudioManager;
import app.webrtc.CallEventDispatcher;
import app.webrtc.CallSession;

/**
 * A video call with a friend (extra userCallNumber; an incoming call also has msg, its room).
 * The caller asks the signaling server for a direct room and tells the friend over chat; the
 * callee accepts or declines. Then chat with translation, emoticons, filters, speaker and camera,
 * a snapshot report, and the call's time.
 */
public class DirectCallActivity extends BaseDialogActivity implements CallEventDispatcher.SignalingEvents, CallSession.PeerConnectionEvents {

    /** What the call's dialogs hold on to. */
    public interface CallListener {
    }

    /** My sent text and its translation, as shown on the call. */
    public class SttView {
        /**
         * The up line always shows my text; the down line holds the translation and is hidden when
         * that is null or empty.
         */
        public void showText(String up, String down) {
            ((TextView) findViewById(R.id.call_send_chata_up)).setText(up);
            TextView downView = findViewById(R.id.call_send_chat_down);
            downView.setText(down);
            downView.setVisibility(down == null || down.isEmpty() ? View.GONE : View.VISIBLE);
            findViewById(R.id.call_send_chat_container).setVisibility(View.VISIBLE);
        }
    }

    /** Who makes the offer, and the video's bitrate cap (0: none). */
    public static class CallParameters {
        public boolean initiator;
        public int bitrate;
    }

    /**
     * 30000 ms is thirty seconds; only the caller schedules DirectCallTimeoutTask with it.
     */
    public static final int CALL_TIMEOUT_MS = 30000;
    /**
     * Set in onCreate and kept in statics, so the listener classes and hangUp and declineCall can
     * reach the peer and the room without the instance.
     */
    public static UserInfo targetUser;
    /**
     * For the callee this is the room from "msg". For the caller it stays null until onDirectCall,
     * and addMessage sends nothing while it is null.
     */
    public static String roomId;
    public static String calleeId;
    public static String REPORT_TYPE = "DIRECTCALL";
    /** The call screen that is open, if any: the friend's answer over chat ends it. */
    public static DirectCallActivity instance;

    /**
     * Written from signaling and session callbacks, which run off the main thread, hence volatile.
     */
    public volatile boolean answered;
    /**
     * Set before stopping when the screen itself ends the call (handler code 1001 or onDestroy),
     * so onDestroy does not stop a second time.
     */
    public volatile boolean stopRequested;
    public boolean audioReady;
    public boolean videoReady;
    public boolean callConnected;
    public boolean chatEnabled = true;
    public boolean reporting;
    public boolean snapshotTaken;
    public boolean translateEnabled;
    public boolean directCaller;
    public boolean videoOn = true;
    public byte[] snapshotData;
    public String languageCode;
    public FilterManager.FilterType filterType;
    public UserInfo peerUserInfo;
    public ReportDialog reportDialog;
    public CallTimeTracker callTimer;
    /**
     * A single one-shot Timer: stopCall cancels it, and a cancelled java.util.Timer cannot
     * schedule again.
     */
    public Timer timeoutTimer = new Timer();
    public View slideView;
    public SttView sttView;
    public SurfaceViewRenderer localRenderer;
    public SurfaceViewRenderer remoteRenderer;
    public ViewGroup localVideoContainer;
    public ViewGroup remoteVideoContainer;
    public EglBase eglProvider;
    public VideoCapturer videoCapturer;
    public CallSession callSession;
    public CallSignaling signalingClient;
    public CallSignaling.SessionParams sessionParams;
    public CallParameters callParameters;
    public CallListener callListener;
    public CallAudioManager audioManager;
    public PhoneStateListener phoneStateListener;
    public AlertDialog friendRequestDialog;
    public MatchingChatAdapter chatAdapter;
    public long callStartedTimeMs;
    /**
     * Makes stopCall run its body at most once, however many stop paths fire.
     */
    private boolean stopped;

    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Code 1005 only stops the media; 1001 also marks the stop as requested and runs
                // the finish task 500 ms later.
                case 1005:
                    stopCall();
                    break;
                case 1001:
                    stopRequested = true;
                    stopCall();
                    postDelayed(new DirectCallFinishTask(DirectCallActivity.this), 500);
                    break;
                case 1008:
                    // Code 1008 carries an emoticon file path in obj and shows it. arg1 0 picks
                    // the start listener and any other value the delay listener;
                    // onEmoticonReceived sends 1.
                    slideView.setVisibility(View.VISIBLE);
                    ((SimpleDraweeView) slideView).setImageURI(Uri.fromFile(new File((String) msg.obj)));
                    BaseControllerListener listener = msg.arg1 == 0 ? new AnimatedImageStartListener(DirectCallActivity.this)
                            : new AnimatedImageDelayListener(DirectCallActivity.this);
                    // The listener's onFinalImageSet is called directly with the path as its id
                    // and a new AbstractAnimatedDrawable, rather than waiting for the image
                    // pipeline to call it.
                    listener.onFinalImageSet((String) msg.obj, null, new AbstractAnimatedDrawable());
                    break;
                case 1009:
                    slideView.clearAnimation();
                    slideView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_direct_call);
        instance = this;
        String userCallNumber = getIntent().getStringExtra("userCallNumber");
        String room = getIntent().getStringExtra("msg");
        // No "msg" extra means this side places the call; with one, it is the callee and the extra
        // is the room.
        directCaller = room == null;
        peerUserInfo = DatabaseHelper.getInstance().getUser(userCallNumber);
        if (peerUserInfo == null) {
            // An unknown call number still gets a UserInfo holding only that number, so the peer
            // fields can be used; the shown name may then be empty.
            peerUserInfo = new UserInfo();
            peerUserInfo.setUserCallNumber(userCallNumber);
        }
        targetUser = peerUserInfo;
        // The peer's language drives localized(); when the peer has none, the app's language code
        // is used.
        languageCode = peerUserInfo.getLanguageCode() != null ? peerUserInfo.getLanguageCode() : AppConfig.languageCode;
        if (directCaller) {
            calleeId = userCallNumber;
            roomId = null;
        } else {
            roomId = room;
        }
        ((TextView) findViewById(R.id.directcall_caller_name)).setText(peerUserInfo.getUserName());
        ((TextView) findViewById(R.id.directcall_reciever_name)).setText(peerUserInfo.getUserName());
        localVideoContainer = findViewById(R.id.local_video_container);
        remoteVideoContainer = findViewById(R.id.remote_video_container);
        localRenderer = findViewById(R.id.local_video_view);
        remoteRenderer = findViewById(R.id.remote_video_view);
        eglProvider = EglBase.create();
        // Both renderers share one EGL context. The local view is mirrored, aspect-fit and drawn
        // as an overlay above the remote one, which fills its view.
        localRenderer.init(eglProvider.getEglBaseContext(), null);
        localRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
        localRenderer.setMirror(true);
        localRenderer.setZOrderMediaOverlay(true);
        remoteRenderer.init(eglProvider.getEglBaseContext(), null);
        remoteRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
        slideView = findViewById(R.id.direct_call_emoticon);
        sttView = new SttView();

        // 18 rows: row 0 is the "type a message" prompt and rows 1 to 17 are canned phrases,
        // resolved through the adapter's getMessageResId.
        String[] phrases = new String[18];
        phrases[0] = getString(R.string.call_type_message);
        chatAdapter = new MatchingChatAdapter(this, R.layout.item_matching_chat_container, phrases);
        for (int i = 1; i < phrases.length; i++) {
            phrases[i] = getString(chatAdapter.getMessageResId(i));
        }
        ListView phraseList = findViewById(R.id.direct_call_chat_list);
        phraseList.setAdapter(chatAdapter);
        phraseList.setOnItemClickListener(new DirectCallItemClickListener(this));

        findViewById(R.id.speaker_mute_switch).setOnClickListener(new DirectCallActionClick(this));
        findViewById(R.id.btn_chat).setOnClickListener(new DirectCallButtonListener(this));
        findViewById(R.id.btn_call_accept).setOnClickListener(new DirectCallButtonListener2(this));
        findViewById(R.id.btn_call_reject).setOnClickListener(new DirectCallClickListener(this));
        findViewById(R.id.btn_camera_onoff).setOnClickListener(new DirectCallCameraListener(this));
        findViewById(R.id.btn_disconnect).setOnClickListener(new DirectCallClickListener2(this));
        findViewById(R.id.btn_call_cancel).setOnClickListener(new DirectCallClickListener3(this));
        findViewById(R.id.btn_call_chat_send).setOnClickListener(new DirectCallSendListener(this));
        findViewById(R.id.btn_camera_switch).setOnClickListener(new DirectCallSwitchListener(this));
        findViewById(R.id.btn_emoticon).setOnClickListener(new DirectCallViewClick(this));
        findViewById(R.id.btn_translate).setOnClickListener(new DirectCallViewListener(this));
        findViewById(R.id.report_btn).setOnClickListener(new SnapshotClickListener(this));
        callListener = new DirectCallListenerImpl(this);
        callParameters = new CallParameters();
        // A first guess only; onConnectedToRoom overwrites it with the server's value.
        callParameters.initiator = directCaller;

        audioManager = CallAudioManager.create(getApplicationContext());
        audioManager.start(new DirectCallAudioDevicesListener(this));
        phoneStateListener = new DirectCallPhoneStateListener(this);
        // Listening to call state can throw SecurityException without the phone-state permission.
        // It is printed and the call goes on without that listener.
        try {
            ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        // The caller shows status 0, connects at once and starts the timeout; the callee shows
        // status 1 and waits for accept or decline.
        if (directCaller) {
            applyStatus(this, 0);
            connectCall();
            timeoutTimer.schedule(new DirectCallTimeoutTask(this), CALL_TIMEOUT_MS);
        } else {
            applyStatus(this, 1);
        }
    }

    /** Opens the signaling: the caller asks for a direct room, the callee joins its room. */
    public void connectCall() {
        // The signaling URL and ICE servers come from the ServerInfo JSON stored under
        // "ServerInfo" in preferences.
        ServerInfo serverInfo = AppUtils.fromJson(AppUtils.getPrefString("ServerInfo"), ServerInfo.class);
        callSession = new CallSession(getApplicationContext(), this);
        videoCapturer = CallFragment.createCapturer(new Camera1Enumerator(true));
        CallEventDispatcher dispatcher = new CallEventDispatcher(this, serverInfo.getWsUrl(), serverInfo.getIceServers(), true, directCaller);
        signalingClient = dispatcher;
        // Taken just before connecting; onLocalDescription and onIceConnected pass the
        // milliseconds elapsed since this moment.
        callStartedTimeMs = System.currentTimeMillis();
        dispatcher.connect();
    }

    /** Ends the media once: the signaling says bye, the session closes, a connected call is stored with its time. */
    public void stopCall() {
        if (stopped) {
            return;
        }
        stopped = true;
        // Teardown order: timer, time tracker, signaling bye, peer session, audio. History is
        // written only after these steps.
        timeoutTimer.cancel();
        if (callTimer != null) {
            callTimer.stopTracking();
        }
        if (signalingClient != null) {
            ((CallEventDispatcher) signalingClient).disconnect();
        }
        if (callSession != null) {
            callSession.close();
        }
        audioManager.stop();
        // Only a call that connected and has a timer is stored, as kind 17 with a US-formatted
        // timestamp, the formatted duration and a flag that is true for the callee.
        if (callConnected && callTimer != null) {
            DatabaseHelper.getInstance().insertDirectCallHistoryWithRoom(peerUserInfo.getUserCallNumber(), roomId, 17,
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()),
                    CallTimeTracker.format(callTimer.getElapsedMillis()), !directCaller);
        }
        new DirectCallStopRunnable2(this).run();
        // Nulling these makes the callbacks that check callSession for null do nothing after the
        // stop.
        callSession = null;
        signalingClient = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String message = intent.getStringExtra("msg");
        // An intent that arrives while this screen is open and carries "msg" shows a
        // friend-request dialog rather than restarting the call.
        if (message != null) {
            showFriendRequest(intent.getStringExtra("userCallNumber"), message);
        }
    }

    /** A friend request that arrives during the call. */
    public void showFriendRequest(String userCallNumber, String message) {
        UserInfo user = DatabaseHelper.getInstance().getUser(userCallNumber);
        // Not cancelable: the user must pick accept, deny or cancel. The user from the database is
        // handed to the accept and deny listeners.
        friendRequestDialog = new AlertDialog.Builder(this).setMessage(message).setCancelable(false)
                .setPositiveButton(R.string.LN_ACCEPT, new AcceptFriendRequestClick(this, user))
                .setNegativeButton(R.string.LN_DENY, new DirectCallIgnoreClickListener(this, user))
                .setNeutralButton(R.string.LN_CANCEL, DirectCallCancelListener.INSTANCE).create();
        friendRequestDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back hangs up through the same path as the button instead of the default finish.
        hangUp(this);
    }

    @Override
    protected void onDestroy() {
        // Stops here only if no earlier path has set stopRequested; stopCall's own flag still
        // guards a second run.
        if (!stopRequested) {
            stopRequested = true;
            stopCall();
        }
        try {
            ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        // Drops pending messages and callbacks, including a 1001 finish task still waiting out its
        // 500 ms.
        handler.removeCallbacksAndMessages(null);
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /** Tells the friend over chat of the call: 0 asks, 1 declines, 2 cancels; 1 and 2 are stored. */
    public void addMessage(int subType, UserInfo peer, String pushText) {
        // Without a room there is nothing to point the friend at, for example when the caller
        // hangs up before onDirectCall, so nothing is sent or stored.
        if (roomId == null) {
            return;
        }
        XmppService.getInstance().sendCallMessage(peer.getUserCallNumber(), subType, roomId, pushText);
        if (subType != 0) {
            // Subtype 1 (declined) is stored as kind 16 and subtype 2 (cancelled) as kind 15; the
            // invitation (0) is only sent.
            DatabaseHelper.getInstance().insertDirectCallHistory(peer.getUserCallNumber(), roomId, subType == 1 ? 16 : 15,
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()), false);
        }
    }

    private String localized(int resId) {
        // Loads resources for the peer's language, so the texts sent to the friend are in the
        // friend's language rather than the device's.
        return AppUtils.getLocalizedResources(this, new Locale(languageCode)).getString(resId);
    }

    public void appendChatMessage(String message, String translation) {
        sttView.showText(message, translation);
        ((EditText) findViewById(R.id.call_chat_edit_text)).setText("");
        findViewById(R.id.call_chat_text_container).setVisibility(View.GONE);
    }

    public void onSttTranslated(String message, String translation) {
        // Once stopCall has nulled the session, a translation that arrives late is dropped.
        if (callSession != null) {
            callSession.sendChat(message, translation);
        }
    }

    public void applyFilter(FilterManager.FilterType type) {
        filterType = type;
        // The type is recorded and saved under "lastFilterType" before the filter is built; an
        // IllegalStateException from building it is printed, and the saved type stays.
        AppUtils.saveString("lastFilterType", type.name());
        try {
            callSession.videoFilter = FilterFactory.createFilter(this, type);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public int dpToPx(int dp) {
        // Rounds dp times the screen density: at density 1.5, 3 dp gives 4.5, which rounds to 5
        // px.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /** While the call runs, the main screen knows it (a friend request then comes here). */
    public void setInCall(boolean inCall) {
        if (MainActivity.instance != null) {
            // Publishes this call's session to the main screen, or clears it with false; nothing
            // happens when the main screen is gone.
            MainActivity.instance.callSession = inCall ? callSession : null;
        }
    }

    public void showConnecting(boolean show) {
        findViewById(R.id.connecting_text).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void updateCallTime(String text) {
        ((TextView) findViewById(R.id.direct_call_time_text)).setText(text);
    }

    // statics of the listeners

    /** 0 calling, 1 ringing here, 2 waiting for the friend. */
    public static void applyStatus(DirectCallActivity activity, int status) {
        // Status 0 shows the caller panel with "connecting"; 1 shows the receiver panel without
        // it; 2 hides both panels and shows "connecting".
        activity.findViewById(R.id.directcall_caller_container).setVisibility(status == 0 ? View.VISIBLE : View.GONE);
        activity.findViewById(R.id.directcall_reciever_container).setVisibility(status == 1 ? View.VISIBLE : View.GONE);
        activity.showConnecting(status != 1);
    }

    public static void closeFriendRequest(DirectCallActivity activity) {
        if (activity.friendRequestDialog != null && activity.friendRequestDialog.isShowing()) {
            activity.friendRequestDialog.dismiss();
        }
    }

    public static void sendFriendResponse(DirectCallActivity activity, UserInfo user, String message, AppConfig.RequestType type) {
        // Only the XMPP status goes out here: 4 for ACCEPT, 5 for anything else.
        XmppService.getInstance().sendStatusMessage(user.getUserCallNumber(), message, type == AppConfig.RequestType.ACCEPT ? 4 : 5);
    }

    public static void onTranslationDone(DirectCallActivity activity) {
        ((EditText) activity.findViewById(R.id.call_chat_edit_text)).setText("");
        activity.findViewById(R.id.call_chat_text_container).setVisibility(View.GONE);
    }

    /** Reports the friend, with the snapshot when one was taken. */
    public static void reportUser(DirectCallActivity activity, String callNumber, String reportCode) {
        // The reporting flag blocks a second report from the same screen, even when the first one
        // has failed.
        if (activity.reporting) {
            return;
        }
        activity.reporting = true;
        activity.reportDialog.dismiss();
        // With a snapshot, its bytes are loaded as a stream and the callback uploads them. Without
        // one, the report goes out with a null picture.
        if (activity.snapshotData != null) {
            AppUtils.loadStream(activity.snapshotData, new DirectCallStreamCallback(activity, reportCode));
        } else {
            String peer = activity.peerUserInfo.getUserCallNumber();
            ArgoApi.getInstance().reportUser(peer, StringBuilders.requestParams("reportCode", reportCode), new ReportUserResponseHandler(activity, activity, peer), null);
        }
    }

    public static void uploadSnapshot(DirectCallActivity activity, String reportType, String reportCode, InputStream picture) {
        String peer = activity.peerUserInfo.getUserCallNumber();
        RequestParams params = StringBuilders.requestParams("reportCode", reportCode);
        // The snapshot path also sends reportType, which the plain report does not send.
        params.put("reportType", reportType);
        ArgoApi.getInstance().reportUser(peer, params, new ReportUserResponseHandler2(activity, activity, peer), picture);
    }

    public static void toggleCamera(DirectCallActivity activity) {
        // videoOn flips even when there is no session yet, so the next toggle starts from the new
        // value.
        activity.videoOn = !activity.videoOn;
        if (activity.callSession != null) {
            activity.callSession.setVideoEnabled(activity.videoOn, 0);
        }
    }

    public static void switchCamera(DirectCallActivity activity) {
        if (activity.callSession != null) {
            activity.callSession.switchCamera();
        }
    }

    /** Hang up; a caller not yet answered cancels the call. */
    public static void hangUp(DirectCallActivity activity) {
        // A caller that hangs up before connecting first sends the cancel message (subtype 2),
        // which needs a room to exist.
        if (activity.directCaller && !activity.callConnected) {
            activity.addMessage(2, targetUser, activity.localized(R.string.LN_FRIEND_DIRECTCALL_CANCEL));
        }
        new DirectCallStopRunnable(activity, "hang up").run();
    }

    /** Accepts the incoming call. */
    public static void acceptCall(DirectCallActivity activity) {
        activity.answered = true;
        // Status 2 hides the ringing panel and shows "connecting"; the callee starts no timeout.
        applyStatus(activity, 2);
        activity.connectCall();
    }

    /** Declines the incoming call. */
    public static void declineCall(DirectCallActivity activity, View view) {
        activity.addMessage(1, targetUser, activity.localized(R.string.LN_FRIEND_DIRECTCALL_REJECT));
        // Code 1001 marks the stop as requested, stops the media and finishes 500 ms later.
        activity.handler.sendEmptyMessage(1001);
    }

    /** The canned phrases' list. */
    public static void togglePhraseList(DirectCallActivity activity, View view) {
        View list = activity.findViewById(R.id.chatting_list_container);
        list.setVisibility(list.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /** Speaker or earpiece. */
    public static void toggleSpeaker(DirectCallActivity activity, View view) {
        // The tap flips the selection first: selected routes audio to the earpiece, unselected to
        // the speakerphone, so the first tap moves sound to the earpiece.
        view.setSelected(!view.isSelected());
        activity.audioManager.selectAudioDevice(view.isSelected() ? CallAudioManager.AudioDevice.EARPIECE : CallAudioManager.AudioDevice.SPEAKER_PHONE);
    }

    /** The emoticons already downloaded, in the wizard. */
    public static void showEmoticons(DirectCallActivity activity, View view) {
        ArrayList<FilterItemElement> items = new ArrayList<>();
        // Only emoticons whose files are already cached are offered, so picking one needs no
        // download.
        for (FilterItemElement item : DatabaseHelper.getInstance().getFilterItems("EMOTICON")) {
            if (FilterManager.getInstance().isFileCached("EMOTICON", item.getItemId(), true)) {
                items.add(item);
            }
        }
        // Four columns, each a quarter of the screen width: on a 1080-pixel screen each cell is
        // 270 pixels.
        FilterAdapter adapter = new FilterAdapter(activity, items, "EMOTICON", 4, activity.getResources().getDisplayMetrics().widthPixels / 4, null);
        adapter.folderPath = FilterManager.emoticonDir;
        adapter.listener = new DirectCallEmoticonSelectListener(activity);
        RecyclerView list = activity.findViewById(R.id.wizard_list);
        list.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        list.setAdapter(adapter);
        activity.findViewById(R.id.include_wizard_view).setVisibility(View.VISIBLE);
    }

    /** Translation of what I send, on or off. */
    public static void toggleTranslation(DirectCallActivity activity, View view) {
        view.setSelected(!view.isSelected());
        activity.translateEnabled = view.isSelected();
    }

    /** A canned phrase (row 0: type one), sent with its translation in the friend's language. */
    public static void onPhraseClick(DirectCallActivity activity, int position) {
        activity.findViewById(R.id.chatting_list_container).setVisibility(View.GONE);
        // Row 0 opens the typing box and focuses it instead of sending.
        if (position == 0) {
            activity.findViewById(R.id.call_chat_text_container).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.call_chat_edit_text).requestFocus();
            return;
        }
        int resId = activity.chatAdapter.getMessageResId(position);
        String message = activity.getString(resId);
        // With the same language on both sides the translation is left empty, so the friend sees
        // the phrase alone.
        String translation = activity.languageCode.equals(AppConfig.currentUser.getLanguageCode()) ? "" : activity.localized(resId);
        if (activity.callSession != null) {
            activity.callSession.sendChat(message, translation);
        }
        activity.appendChatMessage(message, translation);
    }

    // signaling events, on the dispatcher's thread

    @Override
    public void onConnectedToRoom(CallSignaling.SessionParams params) {
        // The server's value decides which side makes the offer, whatever onCreate assumed.
        callParameters.initiator = params.enabled;
        runOnUiThread(new SignalingStateRunnable(this, params));
    }

    @Override
    public void onRemoteDescription(SessionDescription sdp) {
        // For the caller, a remote description means the friend has answered.
        if (directCaller) {
            answered = true;
        }
        runOnUiThread(new SessionDescriptionRunnable(this, sdp));
    }

    @Override
    public void onRemoteIceCandidate(IceCandidate candidate) {
        runOnUiThread(() -> {
            // The session may already be closed and nulled by stopCall, so late candidates are
            // ignored.
            if (callSession != null) {
                callSession.addIceCandidate(candidate);
            }
        });
    }

    @Override
    public void onRemoteIceCandidatesRemoved(IceCandidate[] candidates) {
        runOnUiThread(() -> {
            if (callSession != null) {
                callSession.removeIceCandidates(candidates);
            }
        });
    }

    @Override
    public void onChannelClose() {
        // Each stop path hands a reason text to DirectCallStopRunnable on the main thread.
        runOnUiThread(new DirectCallStopRunnable(this, "Remote end hung up"));
    }

    @Override
    public void onChannelError(String description) {
        runOnUiThread(new DirectCallStopRunnable(this, description));
    }

    /**
     * Random-match results do nothing on this screen.
     */
    @Override
    public void onSearchMatched(boolean initiator, String peerId, String roomId) {
    }

    @Override
    public void onSearchRejected() {
    }

    /** The server made the room: the friend is called over chat. */
    @Override
    public void onDirectCall(String room, String offerId, String answerId) {
        // The room is saved on the dispatcher's thread before addMessage runs on the main thread,
        // so the invitation carries it.
        roomId = room;
        runOnUiThread(() -> addMessage(0, targetUser, String.format(localized(R.string.LN_FRIEND_DIRECTCALL_CALL),
                AppConfig.currentUser == null ? "" : AppConfig.currentUser.getUserName())));
        // Status 2: waiting for the friend.
        runOnUiThread(new DirectCallStatusTask(this, 2));
    }

    // the call session's events, on its thread

    @Override
    public void onLocalDescription(SessionDescription sdp) {
        // Passes the milliseconds elapsed since connectCall along with the local description.
        runOnUiThread(new SessionDescriptionSender(this, sdp, System.currentTimeMillis() - callStartedTimeMs));
    }

    @Override
    public void onIceCandidate(IceCandidate candidate) {
        runOnUiThread(new IceCandidateRunnable(this, candidate));
    }

    @Override
    public void onIceCandidatesRemoved(IceCandidate[] candidates) {
        runOnUiThread(new IceCandidatesRunnable(this, candidates));
    }

    @Override
    public void onIceConnected() {
        // A connected ICE link also counts as answered. The start runnable is queued before the
        // connected runnable, and both run in that order.
        answered = true;
        runOnUiThread(new DirectCallStartRunnable(this));
        runOnUiThread(new DirectCallConnectedRunnable(this, System.currentTimeMillis() - callStartedTimeMs));
    }

    @Override
    public void onIceDisconnected() {
        runOnUiThread(new DirectCallStopRunnable(this, "ICE disconnected"));
    }

    @Override
    public void onPeerConnectionClosed() {
    }

    @Override
    public void onStatsReport(StatsReport[] reports) {
    }

    @Override
    public void onPeerConnectionError(String description) {
        runOnUiThread(new DirectCallStopRunnable(this, description));
    }

    @Override
    public void onChatReceived(String message, String translation) {
        runOnUiThread(() -> {
            // With a translation, it goes on top and the original text below; without one, the
            // original goes on top and the lower line is hidden.
            boolean translated = translation != null && !translation.isEmpty();
            ((TextView) findViewById(R.id.call_recv_chat_up)).setText(translated ? translation : message);
            TextView down = findViewById(R.id.call_recv_chat_down);
            down.setText(message);
            down.setVisibility(translated ? View.VISIBLE : View.GONE);
            findViewById(R.id.call_recv_chat_container).setVisibility(View.VISIBLE);
        });
    }

    /** A received emoticon shows, downloaded first when it is not here yet. */
    @Override
    public void onEmoticonReceived(int iconIndex, String url, String itemId) {
        // Received emoticons are looked up as emoticonDir/CONTENT/<itemId>.webp.
        File file = new File(FilterManager.emoticonDir + File.separator + "CONTENT" + File.separator + itemId + ".webp");
        if (file.exists()) {
            // arg1 1 picks the delay listener in the handler's 1008 case.
            handler.sendMessage(handler.obtainMessage(1008, 1, 0, file.getAbsolutePath()));
        } else {
            // A missing file is requested from the server by its item id; the content download
            // handler receives the result.
            runOnUiThread(() -> ArgoApi.getInstance().getItemImage("EMOTICON", itemId, new ContentDownloadHandler(this, this)));
        }
    }

    @Override
    public void onRequestReceived(int code, String message) {
    }
}
