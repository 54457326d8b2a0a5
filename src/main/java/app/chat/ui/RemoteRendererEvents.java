/*
 * Tells the call fragment about the first remote video frame by sending message 1019 to its
 * handler, but only while progress is not done. Resolution changes are ignored.
 */
package app.chat.ui;

import org.webrtc.RendererCommon;

public class RemoteRendererEvents implements RendererCommon.RendererEvents {
    public final CallFragment callFragment;

    public RemoteRendererEvents(final CallFragment callFragment) {
        this.callFragment = callFragment;
    }

    @Override
    public void onFirstFrameRendered() {
        if (!callFragment.progressDone) {
            callFragment.handler.sendEmptyMessage(1019);
        }
    }

    @Override
    public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {}
}
