/*
 * Links the call progress animation to joining a room. If the animation reaches its end while
 * progress is not done, a JoinRoomTask for the parent's room and peer is posted to the signaling
 * dispatcher's handler.
 */
package app.chat.ui;

import android.animation.Animator;

import app.webrtc.CallEventDispatcher;
import app.webrtc.JoinRoomTask;

public class ProgressAnimatorListener implements Animator.AnimatorListener {
    public final CallFragment callFragment;

    public ProgressAnimatorListener(final CallFragment callFragment) {
        this.callFragment = callFragment;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // A cancel counts as done, so the onAnimationEnd that Android also calls after a cancel
        // does not join the room.
        callFragment.progressDone = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!callFragment.progressDone) {
            CallPagerFragment callActivity = (CallPagerFragment) callFragment.getParentFragment();
            if (callActivity.callSignaling != null) {
                String roomId = callActivity.roomId;
                String userCallNumber = callActivity.peerCallNumber;

                CallEventDispatcher dispatcher = (CallEventDispatcher) callActivity.callSignaling;
                dispatcher.handler.post(new JoinRoomTask(dispatcher, roomId, userCallNumber));
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {}

    @Override
    public void onAnimationStart(Animator animation) {}
}
