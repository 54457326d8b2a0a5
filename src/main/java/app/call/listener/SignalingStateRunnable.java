package app.call.listener;

import com.telnono.realtime.randomlivevideochat.DialogActivity.DirectCallActivity;

import org.webrtc.IceCandidate;

import app.call.CallSignaling;
import app.webrtc.CallSession;
import app.webrtc.CreateOfferTask;

/**
 * Applies the session parameters to the call activity and starts the WebRTC exchange.
 */
public final class SignalingStateRunnable implements Runnable {
  public final DirectCallActivity activity;
  public final CallSignaling.SessionParams sessionState;
  
  public SignalingStateRunnable(DirectCallActivity activity, CallSignaling.SessionParams sessionParams) {
    this.activity = activity;
    this.sessionState = sessionParams;
  }
  
  public final void run() {
      activity.sessionParams = sessionState;
      // The session is set up with renderers and config before any offer, answer or candidate is
      // applied.
      activity.session.init(activity.eglProvider.getEglBaseContext(), activity.localRenderer, activity.remoteRenderer, activity.videoConfig, sessionState);
      // enabled selects the offering side. Its offer is built on the session executor.
      if (activity.sessionParams.enabled) {
          CallSession session = activity.session;
          session.executor.execute(new CreateOfferTask(session));
      } else {
          // Answering side: the remote description is set, then the answer is created, then the
          // candidates are added.
          if (sessionState.description != null) {
              activity.session.setRemoteDescription(sessionState.description);
              activity.session.createAnswer();
          }
          if (sessionState.candidates != null) {
              for (IceCandidate candidate : sessionState.candidates) {
                  activity.session.addIceCandidate(candidate);
              }
          }
      }
  }
}
