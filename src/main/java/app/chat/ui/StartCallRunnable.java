/*
 * Prepares the media for a call and starts negotiation. It adds the remote track, creates a camera
 * capturer, creates the EGL context and both renderers if they are missing, attaches each track to
 * its renderer and initializes the call session. With session.enabled set, an offer is created;
 * otherwise the remote description is applied, an answer is created and the supplied ICE
 * candidates are added. Any exception shows a retry toast and ends the call through the parent
 * pager.
 */
package app.chat.ui;

import com.telnono.realtime.randomlivevideochat.R;

import app.call.CallSignaling;
import app.database.AppUtils;

import org.webrtc.Camera1Enumerator;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.Logging;
import org.webrtc.RendererCommon;

public final class StartCallRunnable implements Runnable {
    public final CallFragment callFragment;
    public final CallSignaling.SessionParams session;

    public StartCallRunnable(final CallFragment callFragment, final CallSignaling.SessionParams session) {
        this.callFragment = callFragment;
        this.session = session;
    }

    @Override
    public final void run() {
        // Nothing is set up while the fragment is busy or has no active call.
        if (callFragment.isBusy | callFragment.activeCall == null) {
            return;
        }

        // trackList is what the session receives in initialize, and the remote track is added to
        // it on each run.
        callFragment.trackList.add(callFragment.remoteTrack);

        Logging.d("CallFragment", "Creating capturer using camera1 API.");
        callFragment.videoCapturer = callFragment.createCapturer(new Camera1Enumerator(true));

        // The EGL context and renderers are created once and then reused, and both renderers are
        // initialized with this same context.
        if (callFragment.eglBase == null) {
            callFragment.eglBase = EglBase.create();
        }

        if (callFragment.localRenderer == null) {
            callFragment.localRenderer = callFragment.rootView.findViewById(R.id.local_video_view);
            callFragment.localRenderer.init(callFragment.eglBase.getEglBaseContext(), null);
            callFragment.localRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
            callFragment.localRenderer.setMirror(true);
            // The local view is drawn as a media overlay above the remote view's surface.
            callFragment.localRenderer.setZOrderMediaOverlay(true);
            callFragment.localRenderer.setEnableHardwareScaler(true);
        }

        if (callFragment.remoteRenderer == null) {
            callFragment.remoteRenderer = callFragment.rootView.findViewById(R.id.remote_video_view);
            callFragment.remoteRenderer.init(callFragment.eglBase.getEglBaseContext(), new RemoteRendererEvents(callFragment));
            callFragment.remoteRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
            callFragment.remoteRenderer.setMirror(false);
        }

        boolean setSwappedFeeds = false;
        Logging.d("CallFragment", "setSwappedFeeds: " + setSwappedFeeds);
        callFragment.localTrack.setTarget(setSwappedFeeds ? callFragment.remoteRenderer : callFragment.localRenderer);
        callFragment.remoteTrack.setTarget(setSwappedFeeds ? callFragment.localRenderer : callFragment.remoteRenderer);

        if (setSwappedFeeds) {
            callFragment.remoteRenderer.setMirror(true);
            callFragment.localRenderer.setMirror(false);
        } else {
            callFragment.remoteRenderer.setMirror(false);
            callFragment.localRenderer.setMirror(true);
        }

        try {
            // Every piece is checked again before use; a missing one throws, so the catch block
            // ends the call.
            if (callFragment.eglBase == null || callFragment.localRenderer == null || callFragment.remoteRenderer == null || session == null) {
                throw new IllegalStateException();
            } else {
                callFragment.callSession.initialize(callFragment.eglBase.getEglBaseContext(), callFragment.localTrack, callFragment.trackList, callFragment.videoCapturer, session);

                if (this.session.enabled) {
                    callFragment.callSession.createOffer();
                } else {
                    // WebRTC needs the remote description set before createAnswer, and the ICE
                    // candidates are added after it so they apply to that description.
                    if (this.session.description != null) {
                        callFragment.callSession.setRemoteDescription(this.session.description);
                        callFragment.callSession.createAnswer();
                    }

                    if (this.session.candidates != null) {
                        for (IceCandidate candidate : this.session.candidates) {
                            callFragment.callSession.addIceCandidate(candidate);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showToast(callFragment.getContext(), R.string.LN_RETRY);

            ((CallPagerFragment)callFragment.getParentFragment()).endCall();
        }
    }

}
