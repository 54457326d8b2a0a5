/*
 * The call page reaches its views by posting to a main-looper handler, either as numbered messages
 * or as runnables, because its session and signaling callbacks arrive on other threads. The parent
 * CallPagerFragment creates the CallSession and stores it in callSession. The session's
 * description and ICE events are handed back to the parent's CallEventDispatcher, and its chat,
 * emoticon and request events are posted here for display. A match goes through startMatching,
 * whose progress animation ends in ProgressAnimatorListener, and then through showUserInfo and
 * setImage. closeSession clears the session, the proxy targets, the renderers and the parent's
 * callManager, so the next call starts from null fields.
 */
package app.chat.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.animated.base.AbstractAnimatedDrawable;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.telnono.realtime.randomlivevideochat.Activity.MainActivity;
import com.telnono.realtime.randomlivevideochat.Base.BaseActivity;
import com.telnono.realtime.randomlivevideochat.Model.FilterItemElement;
import com.telnono.realtime.randomlivevideochat.Model.UserInfo;
import com.telnono.realtime.randomlivevideochat.R;

import org.webrtc.Camera1Enumerator;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoRenderer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.call.CallSignaling;
import app.call.CallStateListener;
import app.call.ProxyVideoRenderer;
import app.chat.adapter.FilterAdapter;
import app.chat.adapter.MatchingChatAdapter;
import app.common.CallbackHandler;
import app.common.CountryFlag;
import app.common.EventType;
import app.common.FilterManager;
import app.connection.XmppService;
import app.database.AppUtils;
import app.database.DatabaseHelper;
import app.network.api.ArgoApi;
import app.ui.AppConfig;
import app.util.StringBuilders;
import app.webrtc.CallEventDispatcher;
import app.webrtc.CallSession;
import app.webrtc.IceCandidateTask;
import app.webrtc.SendIceCandidateRemovalsTask;
import cz.msebera.android.httpclient.Header;

/**
 * The random call's page: the search and its match animation, the partner's profile and picture,
 * the call's video, chat with translation, like, report with a snapshot, friend and private-chat
 * requests, emoticons, blur and the ads. Each match goes to the history page.
 */
public class CallFragment extends Fragment implements CallStateListener, CallSession.PeerConnectionEvents {

    /** Shows a translated text I send under the original. */
    public class TranslationPanel {
        /**
         * Stores the edit field's current text in lastChatText, which updateChatTranslation later
         * sends along with its translation, then has ChatSendPreviewUpdater show that text and the
         * second argument on the UI thread.
         */
        public void showTranslation(String up, String down) {
            lastChatText = ((EditText) rootView.findViewById(R.id.call_chat_edit_text)).getText().toString();
            getActivity().runOnUiThread(new ChatSendPreviewUpdater(CallFragment.this, lastChatText, down));
        }
    }

    public View rootView;
    public CallSession callSession;
    public CallSignaling activeCall;
    /**
     * Cleared by closeSession along with the other per-call state.
     */
    public final List<VideoRenderer.Callbacks> trackList = new ArrayList<>();
    /**
     * Proxies between the session and the on-screen renderers; closeSession points both at null
     * before the renderers are released.
     */
    public final ProxyVideoRenderer localTrack = new ProxyVideoRenderer();
    public final ProxyVideoRenderer remoteTrack = new ProxyVideoRenderer();
    public VideoCapturer videoCapturer;
    public org.webrtc.EglBase eglBase;
    public SurfaceViewRenderer localRenderer;
    public SurfaceViewRenderer remoteRenderer;
    public UserInfo remoteUser;
    public String userNumber;
    public byte[] profileImage;
    public boolean isBusy;
    /**
     * Set by setQueueState while searching and cleared by handler message 1019 when the waiting
     * state ends.
     */
    public boolean isLocked;
    /**
     * True from startMatching or setQueueState(true) until showUserInfo receives a partner.
     */
    public boolean isLoading;
    public boolean isCallEnded;
    public boolean isPrivateChatRequested;
    /**
     * Reset by startMatching and resetQueue, and set by setProgressDone and by handler message
     * 1019.
     */
    public boolean progressDone;
    public boolean translationEnabled;
    public boolean adDismissed;
    /**
     * Read from preferences in onCreateView, defaulting to true; message 1019 uses it to decide
     * whether the blur cover shows once the waiting ends.
     */
    public boolean blurEnabled;
    public FilterManager.FilterType filterType;
    public View chatLayout;
    public View callButtons;
    public View reportButton;
    public View privateChatButton;
    public View bannerContainer;
    public View bannerPlaceholder;
    public View bannerView;
    /**
     * Set in onCreateView to the same view as reportButton.
     */
    public View button;
    public View likeButton;
    public View filterTabs;
    public RecyclerView filterRecycler;
    public SimpleDraweeView animationView;
    public MatchingChatAdapter matchingAdapter;
    public TranslationPanel translationPanel = new TranslationPanel();
    public String lastChatText;
    public InterstitialAd interstitialAd;
    public AdView adView;
    public IronSourceBannerLayout ironSourceBanner;
    public Animator animator;
    public app.dialog.LoadingDialog progressDialog;
    /**
     * Grid column count handed to the filter adapters; itemSize is the screen width divided by
     * four to match it.
     */
    public int columns = 4;
    public int itemSize;

    /**
     * Bound to the main looper, so any thread may post here; each code below performs one UI
     * change, and unknown codes fall through to default and are ignored.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Code 1005 tears the session down on the main thread.
                case 1005:
                    closeSession();
                    break;
                // Code 1012 carries an absolute file path in msg.obj, as sent by showEmoticon; the
                // file is shown in the animation view and LoopingImageListener is started on it.
                case 1012:
                    animationView.setVisibility(View.VISIBLE);
                    animationView.setImageURI(Uri.fromFile(new File((String) msg.obj)));
                    new LoopingImageListener(CallFragment.this).onFinalImageSet((String) msg.obj, null, new AbstractAnimatedDrawable());
                    break;
                case 1013:
                    new DimButtonTask(CallFragment.this).run();
                    break;
                // Code 1014 stops and hides the animation view.
                case 1014:
                    animationView.clearAnimation();
                    animationView.setVisibility(View.GONE);
                    break;
                // Code 1015 carries the partner's new like count in arg1.
                case 1015:
                    ((TextView) rootView.findViewById(R.id.call_peer_like_count)).setText(String.valueOf(msg.arg1));
                    AppUtils.showToast(getContext(), R.string.LN_CALL_SEND_LIKEIT);
                    break;
                // Code 1018 is sent by showUserInfo with a 10000 ms delay, so the like button is
                // hidden ten seconds after a match is shown.
                case 1018:
                    new HideLikeTask(CallFragment.this).run();
                    break;
                // Code 1019 ends the waiting state: it unlocks the page, shows the call, like,
                // report and private-chat buttons, and shows the blur cover only if blurEnabled is
                // set.
                case 1019:
                    progressDone = true;
                    isLocked = false;
                    rootView.findViewById(R.id.wating_text).setVisibility(View.GONE);
                    callButtons.setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.btn_like).setVisibility(View.VISIBLE);
                    reportButton.setVisibility(View.VISIBLE);
                    privateChatButton.setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.call_blur_view).setVisibility(blurEnabled ? View.VISIBLE : View.GONE);
                    break;
                case 1021:
                    rootView.findViewById(R.id.call_blur_view).setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Casts the parent fragment; with no parent this returns null, so callers that run while
     * detached check getParentFragment first.
     */
    public CallPagerFragment parent() {
        return (CallPagerFragment) getParentFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_call, container, false);
        // One quarter of the screen width per grid cell, for example 1080 px wide gives 270 px
        // cells.
        itemSize = getResources().getDisplayMetrics().widthPixels / 4;
        blurEnabled = AppUtils.getBoolean(getString(R.string.pref_blurry_option_enable), true);
        chatLayout = rootView.findViewById(R.id.call_chat_layout);
        callButtons = rootView.findViewById(R.id.call_buttons);
        reportButton = rootView.findViewById(R.id.report_btn);
        privateChatButton = rootView.findViewById(R.id.btn_private_chat);
        likeButton = rootView.findViewById(R.id.btn_like);
        button = reportButton;
        bannerContainer = rootView.findViewById(R.id.call_banner_container);
        bannerPlaceholder = rootView.findViewById(R.id.call_banner_placeholder);
        bannerView = rootView.findViewById(R.id.call_banner_view);
        adView = rootView.findViewById(R.id.call_ad_view);
        // The banner layout is added to bannerView, which must therefore be a ViewGroup in the
        // layout or the cast on the next line fails.
        ironSourceBanner = new IronSourceBannerLayout(getActivity());
        ironSourceBanner.setBannerListener(new BannerAdListener(this));
        ((ViewGroup) bannerView).addView(ironSourceBanner);
        animationView = rootView.findViewById(R.id.call_animation_view);
        filterTabs = rootView.findViewById(R.id.wizard_tabs);
        filterRecycler = rootView.findViewById(R.id.wizard_list);
        // Four columns, the same as the columns field used for itemSize.
        filterRecycler.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        filterRecycler.setAdapter(getFilterAdapter());

        // Slot 0 holds the prompt text; slots 1 to 17 are filled after the adapter exists, because
        // their string ids come from the adapter's getMessageResId.
        String[] phrases = new String[18];
        phrases[0] = getString(R.string.call_type_message);
        matchingAdapter = new MatchingChatAdapter(getContext(), R.layout.item_matching_chat_container, phrases);
        for (int i = 1; i < phrases.length; i++) {
            phrases[i] = getString(matchingAdapter.getMessageResId(i));
        }
        ListView phraseList = rootView.findViewById(R.id.call_phrase_list);
        phraseList.setAdapter(matchingAdapter);
        phraseList.setOnItemClickListener(new LanguageItemClickListener(this));

        rootView.findViewById(R.id.btn_like).setOnClickListener(new LikeClickListener(this));
        reportButton.setOnClickListener(new ReportRendererClickListener(this));
        privateChatButton.setOnClickListener(new PrivateChatRequestClickListener(this));
        rootView.findViewById(R.id.btn_chat).setOnClickListener(new ChatListShowListener(this));
        rootView.findViewById(R.id.call_chat_send).setOnClickListener(new SendChatClickListener(this));
        rootView.findViewById(R.id.call_translate_btn).setOnClickListener(new ToggleClickListener(this));
        rootView.findViewById(R.id.call_speaker_btn).setOnClickListener(new SelectToggleListener(this));
        rootView.findViewById(R.id.call_friend_btn).setOnClickListener(new FriendButtonClickListener(this));
        rootView.findViewById(R.id.call_wizard_btn).setOnClickListener(new FilterWizardClickListener(this));
        rootView.findViewById(R.id.call_end_btn).setOnClickListener(new InterstitialShowClickListener(this));
        rootView.findViewById(R.id.call_pass_btn).setOnClickListener(new ProgressPassClickListener(this));
        // The touch view and the wizard close button share the same listener class.
        rootView.findViewById(R.id.call_touch_view).setOnClickListener(new ChatToggleClickListener(this));
        rootView.findViewById(R.id.call_blur_view).setOnClickListener(new BlurOptionClickListener(this));
        ((CompoundButton) rootView.findViewById(R.id.call_blur_check)).setOnCheckedChangeListener(new BlurOptionCheckListener(this));
        rootView.findViewById(R.id.emotion_tab_image).setOnClickListener(new AdapterResetClickListener(this));
        filterTabs.findViewById(R.id.filter_tab_image).setOnClickListener(new RefreshTabClickListener(this));
        rootView.findViewById(R.id.wizard_close).setOnClickListener(new ChatToggleClickListener(this));
        IronSource.setInterstitialListener(new IronSourceInterstitialListener(this));
        // Starts loading an interstitial as soon as the view exists.
        refreshAds();
        return rootView;
    }

    public void refreshAds() {
        // Only starts the load; whatever is done with the loaded ad happens in AdLoadCallback.
        InterstitialAd.load(getContext(), BaseActivity.INTERSTITIAL_AD_UNIT, new AdRequest.Builder().build(), new AdLoadCallback(this));
    }

    /** A match: the progress runs, and at its end (ProgressAnimatorListener) the room is joined. */
    public void startMatching() {
        // Clears progressDone before the animation starts, so ProgressAnimatorListener can tell a
        // natural end from one forced by setProgressDone.
        progressDone = false;
        isLoading = true;
        rootView.findViewById(R.id.wating_text).setVisibility(View.VISIBLE);
        // Fades the progress view from alpha 0 to 1 over 1500 ms; the fade's length is the minimum
        // time the waiting screen shows.
        animator = ObjectAnimator.ofFloat(rootView.findViewById(R.id.call_progress), "alpha", 0f, 1f).setDuration(1500);
        animator.addListener(new ProgressAnimatorListener(this));
        animator.start();
    }

    /** Ends this page's call session. */
    public void closeSession() {
        // Closes the session first, then detaches the proxies so they no longer point at the
        // renderers that are released next.
        if (callSession != null) {
            callSession.close();
        }
        callSession = null;
        activeCall = null;
        trackList.clear();
        localTrack.setTarget(null);
        remoteTrack.setTarget(null);
        // The renderers are set up again by the next call's StartCallRunnable.
        for (SurfaceViewRenderer renderer : new SurfaceViewRenderer[]{localRenderer, remoteRenderer}) {
            if (renderer != null) {
                renderer.release();
            }
        }
        localRenderer = null;
        remoteRenderer = null;
        // Marks the call as ended until resetQueue clears the flag for the next partner.
        isCallEnded = true;
        // While detached there is no parent, and calling parent() would return null, so the
        // parent's field is cleared only when attached.
        if (getParentFragment() != null) {
            parent().callManager = null;
        }
    }

    /** A capturer of the enumerator's front camera, else of any camera; null when there is none. */
    public static VideoCapturer createCapturer(Camera1Enumerator enumerator) {
        // Two passes: the first accepts only front-facing names and the second only the rest, so a
        // front camera wins when one exists. For example, with the names back0 and front1, the
        // first pass returns front1's capturer; with only back0, the second pass returns back0's;
        // with no names, null is returned.
        for (boolean front : new boolean[]{true, false}) {
            for (String name : enumerator.getDeviceNames()) {
                if (enumerator.isFrontFacing(name) == front) {
                    return enumerator.createCapturer(name, null);
                }
            }
        }
        return null;
    }

    /** The remote frame as a picture, turned the right way up. */
    public Bitmap buildFrameReport(SurfaceViewRenderer.FrameInfo frame) {
        // The rewind makes the copy read from the buffer's start. The buffer must hold width times
        // height times 4 bytes; a shorter one makes the copy throw, and any exception gives null.
        // A 640x480 frame becomes a 640x480 bitmap, rotated by 180 degrees into a new bitmap of
        // the same size.
        try {
            Bitmap bitmap = Bitmap.createBitmap(frame.width, frame.height, Bitmap.Config.ARGB_8888);
            frame.rgbaBuffer.rewind();
            bitmap.copyPixelsFromBuffer(frame.rgbaBuffer);
            Matrix matrix = new Matrix();
            matrix.postRotate(180);
            return Bitmap.createBitmap(bitmap, 0, 0, frame.width, frame.height, matrix, true);
        } catch (Exception e) {
            return null;
        }
    }

    /** The emoticons already downloaded; choosing one sends it to the partner and shows it. */
    public FilterAdapter createFilterAdapter() {
        // Keeps only the database's emoticon rows whose files are cached; with none cached this
        // returns null, and callers must handle that.
        ArrayList<FilterItemElement> items = new ArrayList<>();
        for (FilterItemElement item : DatabaseHelper.getInstance().getFilterItems("EMOTICON")) {
            if (FilterManager.getInstance().isFileCached("EMOTICON", item.getItemId(), true)) {
                items.add(item);
            }
        }
        if (items.isEmpty()) {
            return null;
        }
        FilterAdapter adapter = new FilterAdapter(getContext(), items, "EMOTICON", columns, itemSize, null);
        adapter.folderPath = FilterManager.emoticonDir;
        adapter.listener = new FilterAdapter.FilterItemListener() {
            @Override
            public void onItemSelected(View v, int position, String path) {
                // With no session, or with session flags lacking the bit of value 2, the
                // unsupported-feature dialog shows and nothing is sent.
                if (callSession == null || (callSession.flags & 2) == 0) {
                    requestCall();
                    return;
                }
                String name = new File(path).getName();
                // Sends a 1-based index, so the first item goes out as 1. It then shows the
                // emoticon locally, closes the wizard and lets the pager swipe again.
                callSession.sendEmoticon(position + 1, name);
                showEmoticon(name);
                rootView.findViewById(R.id.include_wizard_view).setVisibility(View.GONE);
                parent().setSwipeEnabled(true);
            }

            @Override
            public void onItemDownload(View v, int position, String itemId) {
            }
        };
        return adapter;
    }

    /** The video filters; the choice is stored as lastFilterType. */
    public FilterAdapter getFilterAdapter() {
        // The callback writes each chosen type into this fragment's filterType field.
        return MainFragment.videoFilterAdapter(getContext(), columns, itemSize, type -> filterType = type);
    }

    /** Shows an emoticon, downloading it first when it is not here yet. */
    public void showEmoticon(String itemId) {
        // Looks for emoticonDir/CONTENT/<itemId>.webp; for example, itemId abc gives
        // emoticonDir/CONTENT/abc.webp.
        File file = new File(FilterManager.emoticonDir + File.separator + "CONTENT" + File.separator + itemId + ".webp");
        if (file.exists()) {
            // Goes through message 1012, so this method may be called from any thread.
            Message message = handler.obtainMessage(1012, 0, 0, file.getAbsolutePath());
            handler.sendMessage(message);
        } else {
            // A missing file is fetched first; FileDownloadHandler handles the result.
            ArgoApi.getInstance().getItemImage("EMOTICON", itemId, new FileDownloadHandler(this, getContext()));
        }
    }

    public void resetFilterState() {
        rootView.findViewById(R.id.filter_tab_image).setEnabled(false);
        rootView.findViewById(R.id.emotion_tab_image).setEnabled(false);
    }

    /** The partner's app lacks this feature. */
    public void requestCall() {
        // The dialog's single button uses one shared listener instance.
        new AlertDialog.Builder(getContext()).setMessage(R.string.LN_CALL_NOT_SUPPORTED)
                .setPositiveButton(R.string.LN_CONFIRM, ConfirmDialogListener.instance).show();
    }

    /**
     * Undoes the disabled, faded state of the report and like buttons and allows a new
     * private-chat request.
     */
    public void refreshButtons() {
        reportButton.setEnabled(true);
        reportButton.setAlpha(1f);
        likeButton.setEnabled(true);
        likeButton.setAlpha(1f);
        isPrivateChatRequested = false;
    }

    public void resetCallViews() {
        // Hides the chat containers, the wizard, the partner panel and the animation view, so a
        // new match starts from an empty screen.
        for (int id : new int[]{R.id.call_send_chat_container, R.id.call_recv_chat_container, R.id.chatting_list_container,
                R.id.call_chat_text_container, R.id.include_wizard_view, R.id.call_peer_panel, R.id.call_animation_view}) {
            rootView.findViewById(id).setVisibility(View.GONE);
        }
    }

    /** While searching: the waiting text shows and the buttons wait. */
    public void setQueueState(boolean searching) {
        // Both flags follow the searching argument, and the progress view's visibility follows it
        // too.
        isLocked = searching;
        isLoading = searching;
        rootView.findViewById(R.id.call_progress).setVisibility(searching ? View.VISIBLE : View.GONE);
    }

    public void resetQueue() {
        // Clears the partner and the per-call flags; isLocked and isLoading are left to
        // setQueueState.
        remoteUser = null;
        userNumber = null;
        profileImage = null;
        progressDone = false;
        isCallEnded = false;
        isPrivateChatRequested = false;
        adDismissed = false;
    }

    public void scrollChatTo(int y) {
        // Moves the buttons up by y pixels, for example y of 300 gives a translation of -300.
        callButtons.setTranslationY(-y);
    }

    public void sendChatMessage(String message, String translation) {
        getActivity().runOnUiThread(new ChatSendPreviewUpdater(this, message, translation));
    }

    public void updateChatTranslation(String up, String down) {
        // Does nothing without a session or without text stored earlier by showTranslation.
        if (callSession != null && lastChatText != null) {
            callSession.sendChat(lastChatText, down);
        }
    }

    public static void dismissProgress(CallFragment fragment) {
        if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
    }

    /**
     * Cancelling a started Android animator also calls its listeners' onAnimationEnd, so
     * ProgressAnimatorListener still runs, with progressDone already true.
     */
    public void setProgressDone() {
        progressDone = true;
        if (animator != null) {
            animator.cancel();
        }
    }

    /** The match's profile; the match is added to the history. */
    public void showUserInfo(UserInfo user) {
        // A null user is ignored, leaving the previous partner's state in place.
        if (user == null) {
            return;
        }
        remoteUser = user;
        userNumber = user.getUserCallNumber();
        isLoading = false;
        rootView.findViewById(R.id.call_peer_panel).setVisibility(View.VISIBLE);
        ((TextView) rootView.findViewById(R.id.call_peer_name)).setText(user.getUserName());
        ((TextView) rootView.findViewById(R.id.call_peer_like_count)).setText(user.getLikeItCount());
        // An unknown country code makes valueOf throw, and a null code throws too; both are
        // caught, and the flag image is left unchanged.
        try {
            ((ImageView) rootView.findViewById(R.id.call_peer_flag)).setImageResource(CountryFlag.valueOf(user.getCountryCode().toUpperCase()).flagResId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        rootView.findViewById(R.id.btn_like).setVisibility(View.VISIBLE);
        // Schedules message 1018, which hides the like button ten seconds after the match is
        // shown.
        handler.sendEmptyMessageDelayed(1018, 10000);
        handler.post(new EnableButtonRunnable(this));
        // Needs an attached parent, because parent() is dereferenced right away.
        CallPagerFragment parent = parent();
        if (parent.loadingDialog.isShowing()) {
            parent.loadingDialog.dismiss();
        }
        DatabaseHelper db = DatabaseHelper.getInstance();
        // The user row is inserted only once, but a history row is added on every match, stamped
        // with the local time; Locale.US keeps the digits ASCII.
        if (db.getUser(userNumber) == null) {
            db.insertUser(user);
        }
        db.insertHistory(userNumber, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        if (MainActivity.instance != null) {
            MainActivity.instance.dispatchEvent(13, EventType.HISTORY_INSERTED, MainActivity.userMap(userNumber));
        }
    }

    public void setImage(byte[] image) {
        profileImage = image;
        ImageView view = rootView.findViewById(R.id.call_peer_image);
        if (image != null) {
            view.setImageBitmap(AppUtils.decodeBitmap(image));
            // The image is saved to the database only for a known number and only when hasRow
            // returns -25535.
            if (userNumber != null && DatabaseHelper.getInstance().hasRow("UserImgTable", userNumber) == -25535) {
                DatabaseHelper.getInstance().insertProfileImage(userNumber, image);
            }
        } else if (remoteUser != null) {
            // With no image, the placeholder follows the gender: "F" gives the woman image, and
            // any other code, null included, gives the man image. With no partner either, the view
            // is left as it is.
            view.setImageResource("F".equals(remoteUser.getGenderCode()) ? R.drawable.img_profile_woman : R.drawable.img_profile_man);
        }
    }

    public void onCallCancel() {
        // Posts the button re-enabling to the main thread.
        handler.post(new EnableButtonRunnable(this));
    }

    public void showFriendMessage(UserInfo user, String message) {
        new AlertDialog.Builder(getContext()).setMessage(message).setPositiveButton(R.string.LN_CONFIRM, DismissClickListener.INSTANCE).show();
    }

    /** Accepts the partner's friend request (relation 3). */
    public void sendFriendRequest(UserInfo user) {
        updateFriendStatus(true, user);
    }

    /** accept: answers the partner's request; otherwise asks the partner to be friends. */
    public void updateFriendStatus(final boolean accept, final UserInfo user) {
        // On success, FriendRequestTask runs on the main thread with the same accept flag. A 403
        // or 404 failure adds a toast after the base class's handling; other failures get only
        // that handling.
        CallbackHandler callback = new CallbackHandler(getContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                handler.post(new FriendRequestTask(CallFragment.this, user, accept));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                if (statusCode == 403) {
                    AppUtils.showToast(getContext(), R.string.LN_FRIEND_STOP_USER);
                } else if (statusCode == 404) {
                    AppUtils.showToast(getContext(), R.string.LN_FRIEND_LEAVE_USER);
                }
            }
        };
        // The respond endpoint is used only when accept is set and the stored relation status is
        // 3. Otherwise a new request is sent, so accept=true with status 2 still calls
        // sendFriendRequest.
        if (accept && DatabaseHelper.getInstance().getRelationStatus(user.getUserCallNumber()) == 3) {
            ArgoApi.getInstance().respondFriendRequest(user.getUserCallNumber(), StringBuilders.requestParams("friendRequestStatusCode", "ACCEPT"), callback);
        } else {
            ArgoApi.getInstance().sendFriendRequest(user.getUserCallNumber(), callback);
        }
    }

    /** The partner is told my answer to their friend request (4 accepted, 5 ignored). */
    public static void sendResponse(CallFragment fragment, UserInfo user, String message, AppConfig.RequestType type) {
        // ACCEPT is sent with the code 4, and any other type with 5.
        XmppService.getInstance().sendStatusMessage(user.getUserCallNumber(), message, type == AppConfig.RequestType.ACCEPT ? 4 : 5);
    }

    public static void cancelAction() {
    }

    public static void closeCall() {
    }

    public static void confirmAction() {
    }

    public static void dismissAll() {
    }

    public static void dismissDialog() {
    }

    public static void resetState() {
    }

    public static void stopCall() {
    }

    @Override
    public void onCallStarted() {
    }

    @Override
    public void onCallEnded() {
    }

    /** A friend or private-chat request from the partner, through the chat connection. */
    @Override
    public void onCallEvent(EventType eventType, HashMap<String, Object> map) {
        // Needs to be attached because the dialogs use getContext; event types other than these
        // two are ignored.
        if (!isAdded()) {
            return;
        }
        if (eventType == EventType.RECEIVE_FRIEND_REQUEST) {
            new AlertDialog.Builder(getContext()).setMessage((String) map.get("msg"))
                    .setPositiveButton(R.string.LN_CONFIRM, new UserInfoDialogListener(this, map))
                    .setNegativeButton(R.string.LN_DENY, new IgnoreFriendClickListener(this, map))
                    .setNeutralButton(R.string.LN_CANCEL, DismissClickListener2.INSTANCE).show();
        } else if (eventType == EventType.RECEIVE_PRIVAE_CHAT_REQUEST) {
            // The map must hold a non-null UserInfo under "userInfo", since its name is read at
            // once.
            UserInfo user = (UserInfo) map.get("userInfo");
            new AlertDialog.Builder(getContext()).setMessage(String.format(getString(R.string.LN_RECV_PRIVATE_CHAT), user.getUserName()))
                    .setPositiveButton(R.string.LN_ACCEPT, new AcceptPrivateChatListener(this, map))
                    .setNegativeButton(R.string.LN_DENY, new RejectPrivateChatListener(this, map))
                    .setNeutralButton(R.string.LN_CANCEL, CloseClickListener.INSTANCE).show();
        }
    }

    // the call session's events, on its thread

    private CallEventDispatcher dispatcher() {
        // Null when detached or when the parent has no signaling; otherwise the parent's signaling
        // is cast to a dispatcher.
        return getParentFragment() == null ? null : (CallEventDispatcher) parent().callSignaling;
    }

    @Override
    public void onLocalDescription(SessionDescription sdp) {
        CallEventDispatcher dispatcher = dispatcher();
        if (dispatcher != null) {
            // The side that started the exchange sends its description as the offer, and the other
            // side sends it as the answer.
            if (dispatcher.initiator) {
                dispatcher.sendOfferSdp(sdp);
            } else {
                dispatcher.sendAnswerSdp(sdp);
            }
        }
    }

    @Override
    public void onIceCandidate(IceCandidate candidate) {
        CallEventDispatcher dispatcher = dispatcher();
        if (dispatcher != null) {
            // Handed to the dispatcher's own handler, so signaling sends run on its thread and not
            // on the session's.
            dispatcher.handler.post(new IceCandidateTask(dispatcher, candidate));
        }
    }

    @Override
    public void onIceCandidatesRemoved(IceCandidate[] candidates) {
        CallEventDispatcher dispatcher = dispatcher();
        if (dispatcher != null) {
            dispatcher.handler.post(new SendIceCandidateRemovalsTask(dispatcher, candidates));
        }
    }

    @Override
    public void onIceConnected() {
    }

    @Override
    public void onIceDisconnected() {
    }

    @Override
    public void onPeerConnectionClosed() {
    }

    @Override
    public void onStatsReport(StatsReport[] reports) {
    }

    @Override
    public void onPeerConnectionError(String description) {
        // Skipped when detached, since there is no activity to run it on.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new ReportErrorTask(parent(), description));
        }
    }

    @Override
    public void onChatReceived(String message, String translation) {
        // UpdateCallRecvChatTask takes the translation before the original message.
        handler.post(new UpdateCallRecvChatTask(this, translation, message));
    }

    @Override
    public void onEmoticonReceived(int iconIndex, String url, String itemId) {
        handler.post(() -> {
            // The item id "like" plays the built-in like animation; any other id is treated as an
            // emoticon id and may be downloaded.
            if ("like".equals(itemId)) {
                animationView.setVisibility(View.VISIBLE);
                animationView.setImageResource(R.drawable.wizard_like);
                new LoopDurationListener(this).onFinalImageSet(itemId, null, new AbstractAnimatedDrawable());
            } else {
                showEmoticon(itemId);
            }
        });
    }

    @Override
    public void onRequestReceived(int code, String message) {
        // Set on the session's thread before the UI runnable is posted; refreshButtons clears it
        // again.
        isPrivateChatRequested = true;
        handler.post(new IncomingChatRequestRunnable(this, code));
    }
}
