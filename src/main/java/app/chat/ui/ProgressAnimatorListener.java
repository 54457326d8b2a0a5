package app.chat.ui;

import android.animation.Animator;

import app.webrtc.CallEventDispatcher;
import app.webrtc.EventRunnable;

public class ProgressAnimatorListener implements Animator.AnimatorListener {
    public final CallFragment callFragment;

    public ProgressAnimatorListener(final CallFragment callFragment) {
        this.callFragment = callFragment;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        callFragment.hashCode();

        // Android calls onAnimationEnd after a cancel; this flag makes that end call do nothing.
        callFragment.progressDone = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        callFragment.hashCode();
        // Only an uncancelled finish dispatches, using the room and partner read at that moment.
        if (!callFragment.progressDone) {
            CallActivity displaySettings = (CallActivity) callFragment.getParentFragment();
            displaySettings.hashCode();
            new StringBuilder().append("onProgressDone, isConnected : ").append((displaySettings.callManager != null && displaySettings.callManager.isConnected));
            if (displaySettings.callSignaling != null) {
                String roomId = displaySettings.roomId;
                String userCallNumber = displaySettings.peerCallNumber;

                // callSignaling must be a CallEventDispatcher; the event runs on the dispatcher's
                // handler.
                CallEventDispatcher dispatcher = ((CallEventDispatcher) displaySettings.callSignaling);
                dispatcher.handler.post(new EventRunnable(dispatcher, roomId, userCallNumber));
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {}

    @Override
    public void onAnimationStart(Animator animation) {}
}
