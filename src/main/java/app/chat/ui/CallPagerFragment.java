/*
 * A swipe to the call page starts a search through a new CallEventDispatcher, built from the
 * stored server info and page 0's age, gender and region filters, and a swipe back stops it.
 * Signaling callbacks arrive on the dispatcher's thread and are posted to the call page's
 * main-looper handler. Match and channel-close work captures the dispatcher current at callback
 * time and is dropped if a newer search has replaced it. Joining a room creates the call page's
 * CallSession, which then receives the remote descriptions and ICE candidates. startSearch and
 * stopCall both go through stopSignaling first, so an earlier session and dispatcher are closed
 * before anything new starts.
 */
package app.chat.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telnono.realtime.randomlivevideochat.Model.ServerInfo;
import com.telnono.realtime.randomlivevideochat.Others.RightHoldViewPager;
import com.telnono.realtime.randomlivevideochat.R;

import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

import java.util.HashMap;

import app.call.CallSignaling;
import app.call.CallStateListener;
import app.common.CashKey;
import app.common.EventType;
import app.database.AppUtils;
import app.database.CacheManager;
import app.dialog.LoadingDialog;
import app.dialog.ReportDialog;
import app.network.api.ArgoApi;
import app.ui.FullscreenFragment;
import app.webrtc.CallAudioManager;
import app.webrtc.CallEventDispatcher;
import app.webrtc.CallSession;
import app.webrtc.SelectListener;

/**
 * The random call (main screen page 3): a pager whose page 0 (MainFragment) sets the filters,
 * and whose page 1 (CallFragment) searches a partner through the signaling server, shows the
 * match and holds the call.
 */
public class CallPagerFragment extends FullscreenFragment implements CallStateListener, CallEventDispatcher.SignalingEvents {

    /** Page 0 and the call page, made once. */
    public class CallPagerAdapter extends FragmentPagerAdapter {
        public CallPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Position 0 gives the filter page, and any other position the call page; the same two
            // instances are returned each time.
            return position == 0 ? mainFragment : callFragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    public RightHoldViewPager viewPager;
    public CallPagerAdapter pagerAdapter;
    public MainFragment mainFragment = new MainFragment();
    public CallFragment callFragment = new CallFragment();
    /** The matched partner's call number and the room the two share. */
    public String peerCallNumber;
    public String roomId;
    /**
     * True from startSearch until stopCall; onChannelClose searches again only while it is set.
     */
    public boolean callActive;
    /**
     * The dispatcher of the current search; posted callbacks compare against it by identity to
     * spot stale work.
     */
    public CallSignaling callSignaling;
    /**
     * The same session as callFragment.callSession; stopSignaling and the call page's closeSession
     * both clear it.
     */
    public CallSession callManager;
    public LoadingDialog loadingDialog;
    public ReportDialog reportDialog;
    public AlertDialog errorDialog;
    /**
     * Reset at the start of each search.
     */
    public boolean errorReported;
    public SelectListener toggleListener;
    public CallAudioManager audioManager;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_call_pager, container, false);
        viewPager = root.findViewById(R.id.call_pager);
        pagerAdapter = new CallPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Any page after 0 starts a new search; returning to page 0 stops the call.
                if (position > 0) {
                    startSearch();
                } else {
                    stopCall();
                }
            }
        });
        viewPager.setOnTouchListener(new TalkTouchListener(this));
        setSwipeEnabled(true);
        loadingDialog = new LoadingDialog(getActivity());
        // Built once and reused for every retry message.
        errorDialog = new AlertDialog.Builder(getActivity()).setMessage(R.string.LN_RETRY).setPositiveButton(R.string.LN_CONFIRM, null).create();
        // A selected toggle routes audio to the earpiece and an unselected one to the
        // speakerphone; nothing happens while no audio manager exists.
        toggleListener = selected -> {
            if (audioManager != null) {
                audioManager.selectAudioDevice(selected ? CallAudioManager.AudioDevice.EARPIECE : CallAudioManager.AudioDevice.SPEAKER_PHONE);
            }
        };
        // The reported-user map is created only if the cache has none yet.
        if (CacheManager.getInstance().get(CashKey.CASH_KEY_REPORT_USER_LIST) == null) {
            CacheManager.getInstance().put(CashKey.CASH_KEY_REPORT_USER_LIST, new HashMap<String, Object>());
        }
        return root;
    }

    /** Looks for a partner with page 0's filters. */
    public void startSearch() {
        // Stops any earlier search and session first, so two dispatchers never run at once.
        stopSignaling();
        callActive = true;
        errorReported = false;
        peerCallNumber = null;
        roomId = null;
        ServerInfo serverInfo = AppUtils.fromJson(AppUtils.getPrefString("ServerInfo"), ServerInfo.class);
        // Without stored server info no connection is made, although callActive is already set.
        if (serverInfo == null) {
            return;
        }
        // One audio manager serves consecutive searches until stopCall stops it.
        if (audioManager == null) {
            audioManager = CallAudioManager.create(getContext());
            audioManager.start(new AudioDeviceListener(this));
        }
        CallEventDispatcher dispatcher = new CallEventDispatcher(this, serverInfo.getWsUrl(), serverInfo.getIceServers(), false, false);
        dispatcher.age = mainFragment.ageFilter;
        dispatcher.genderCode = mainFragment.genderFilter;
        dispatcher.regionId = mainFragment.regionFilter;
        callSignaling = dispatcher;
        callFragment.handler.post(new AdRefreshRunnable(callFragment, true));
        // Connects only after callSignaling is set, so the guards in the posted callbacks see this
        // dispatcher.
        dispatcher.connect();
    }

    private void stopSignaling() {
        // Closes the session before disconnecting the dispatcher that fed it.
        if (callFragment.callSession != null) {
            callFragment.closeSession();
        }
        if (callSignaling != null) {
            ((CallEventDispatcher) callSignaling).disconnect();
            callSignaling = null;
        }
        callManager = null;
    }

    private void stopCall() {
        stopSignaling();
        callActive = false;
        peerCallNumber = null;
        roomId = null;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (audioManager != null) {
            audioManager.stop();
            audioManager = null;
        }
    }

    /** After an error: the call ends and page 0 shows. */
    public void endCall() {
        // Moving to page 0 makes onPageSelected run stopCall again, which finds every field
        // already null or stopped.
        stopCall();
        if (viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0);
        }
    }

    /** The current partner is dropped and another is searched. */
    public void reloadPage() {
        // Searches again only while the call page is showing.
        if (viewPager.getCurrentItem() > 0) {
            startSearch();
        }
    }

    public void disconnectPartner() {
        reloadPage();
    }

    public void goToFirstPage() {
        endCall();
    }

    /** The wizard covers the page: no swiping while it is open. */
    public void setSwipeEnabled(boolean enabled) {
        // Blocks swiping in both directions when disabled.
        viewPager.setAllowedSwipeDirection(enabled ? RightHoldViewPager.SwipeDirection.all : RightHoldViewPager.SwipeDirection.none);
    }

    public void showReportConfirm(byte[] frameImage) {
        getActivity().runOnUiThread(new ShowReportDialogRunnable(this, frameImage));
    }

    @Override
    public void onCallStarted() {
        // A call starting while the call page is showing ends the search and returns to page 0.
        if (viewPager != null && viewPager.getCurrentItem() > 0) {
            goToFirstPage();
        }
    }

    @Override
    public void onCallEnded() {
        if (mainFragment.isAdded()) {
            mainFragment.onCallEnded();
        }
    }

    @Override
    public void onCallEvent(EventType eventType, HashMap<String, Object> map) {
        if (!isAdded()) {
            return;
        }
        // Friend and private-chat requests go to the call page only while it is showing, and are
        // dropped on page 0; every other event goes to page 0.
        if (eventType == EventType.RECEIVE_FRIEND_REQUEST || eventType == EventType.RECEIVE_PRIVAE_CHAT_REQUEST) {
            if (viewPager.getCurrentItem() > 0) {
                callFragment.onCallEvent(eventType, map);
            }
        } else {
            mainFragment.onCallEvent(eventType, map);
        }
    }

    // signaling events: they come on the dispatcher's thread and are handed to the page's

    @Override
    public void onSearchMatched(boolean initiator, String peerId, String roomId) {
        final CallSignaling dispatcher = callSignaling;
        callFragment.handler.post(() -> {
            // A match from a dispatcher that a newer search has replaced, or one arriving while
            // detached, is ignored.
            if (dispatcher != callSignaling || !isAdded()) {
                return;
            }
            this.peerCallNumber = peerId;
            this.roomId = roomId;
            ArgoApi.getInstance().getUser(peerId, new CallLookupHandler(this, getContext()));
            // Any gender filter other than "A" spends a token.
            if (!"A".equals(mainFragment.genderFilter)) {
                ArgoApi.getInstance().useToken("GENDER_FILTER", new UseTokenResponseHandler(this, getContext()));
            }
            callFragment.startMatching();
        });
    }

    @Override
    public void onSearchRejected() {
        callFragment.handler.post(this::reloadPage);
    }

    @Override
    public void onConnectedToRoom(CallSignaling.SessionParams params) {
        // Created on the dispatcher's thread and stored before anything is posted, so the
        // description handlers posted later find the session.
        CallSession session = new CallSession(getContext(), callFragment);
        callFragment.callSession = session;
        callManager = session;
        callFragment.activeCall = callSignaling;
        // Posted before any description that follows, so the connection exists when it comes.
        callFragment.handler.post(new StartCallRunnable(callFragment, params));
    }

    @Override
    public void onRemoteDescription(SessionDescription sdp) {
        final CallEventDispatcher dispatcher = (CallEventDispatcher) callSignaling;
        callFragment.handler.post(() -> {
            CallSession session = callFragment.callSession;
            if (session != null) {
                session.setRemoteDescription(sdp);
                // Only the side that did not start the exchange answers the remote description.
                if (dispatcher != null && !dispatcher.initiator) {
                    session.createAnswer();
                }
            }
        });
    }

    @Override
    public void onRemoteIceCandidate(IceCandidate candidate) {
        // Candidates arriving with no session are dropped.
        callFragment.handler.post(() -> {
            if (callFragment.callSession != null) {
                callFragment.callSession.addIceCandidate(candidate);
            }
        });
    }

    @Override
    public void onRemoteIceCandidatesRemoved(IceCandidate[] candidates) {
        callFragment.handler.post(() -> {
            if (callFragment.callSession != null) {
                callFragment.callSession.removeIceCandidates(candidates);
            }
        });
    }

    /** The partner left (bye): the next partner is searched. */
    @Override
    public void onChannelClose() {
        // The partner leaving starts a new search only if this dispatcher is still the current one
        // and the call page is still active.
        final CallSignaling dispatcher = callSignaling;
        callFragment.handler.post(() -> {
            if (dispatcher == callSignaling && callActive) {
                reloadPage();
            }
        });
    }

    @Override
    public void onChannelError(String description) {
        // Skipped when detached; otherwise ReportErrorTask runs on the UI thread.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new ReportErrorTask(this, description));
        }
    }

    @Override
    public void onDirectCall(String roomId, String offerId, String answerId) {
    }
}
