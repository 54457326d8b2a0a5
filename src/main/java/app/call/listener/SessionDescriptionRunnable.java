/*
 * Applies a remote WebRTC session description to the active call session. Setting it is queued on
 * the session's executor. When this side did not start the call, an answer is requested right
 * after queuing. If there is no call session, nothing happens.
 */
package app.call.listener;

import com.telnono.realtime.randomlivevideochat.DialogActivity.DirectCallActivity;

import app.webrtc.SetRemoteDescriptionTask;

import org.webrtc.SessionDescription;

public final class SessionDescriptionRunnable implements Runnable {
   public final DirectCallActivity activity;
   public final SessionDescription sessionDescription;

   public SessionDescriptionRunnable(DirectCallActivity owner, SessionDescription sessionDescription) {
      this.activity = owner;
      this.sessionDescription = sessionDescription;
   }

   public final void run() {
      if(activity.callSession != null) {
         activity.callSession.executor.execute(new SetRemoteDescriptionTask(activity.callSession, sessionDescription));
         if(!activity.callParameters.initiator) {
            activity.callSession.createAnswer();
         }
      }

   }
}
