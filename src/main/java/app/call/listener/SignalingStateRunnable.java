/*
 * Applies received session parameters to the call. It stores them on the activity, then
 * initializes the call session with the EGL context, both renderers and the capturer. When the
 * parameters are enabled, this side creates the offer on the session's executor. Otherwise it
 * applies any remote description, answers it, and adds any supplied ICE candidates.
 */
package app.call.listener;

import com.telnono.realtime.randomlivevideochat.DialogActivity.DirectCallActivity;

import org.webrtc.IceCandidate;

import app.call.CallSignaling;
import app.webrtc.CreateOfferTask;

public final class SignalingStateRunnable implements Runnable {
  public final DirectCallActivity activity;
  public final CallSignaling.SessionParams sessionParams;
  
  public SignalingStateRunnable(DirectCallActivity activity, CallSignaling.SessionParams sessionParams) {
    this.activity = activity;
    this.sessionParams = sessionParams;
  }
  
  public final void run() {
      activity.sessionParams = sessionParams;
      activity.callSession.init(activity.eglProvider.getEglBaseContext(), activity.localRenderer, activity.remoteRenderer, activity.videoCapturer, sessionParams);
      if (activity.sessionParams.enabled) {
          activity.callSession.executor.execute(new CreateOfferTask(activity.callSession));
      } else {
          // The description and the candidates are each optional and skipped when null; candidates
          // are added after createAnswer is called.
          if (sessionParams.description != null) {
              activity.callSession.setRemoteDescription(sessionParams.description);
              activity.callSession.createAnswer();
          }
          if (sessionParams.candidates != null) {
              for (IceCandidate candidate : sessionParams.candidates) {
                  activity.callSession.addIceCandidate(candidate);
              }
          }
      }
  }
}
