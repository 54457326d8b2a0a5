/*
 * Forwards each WebRTC video frame to a replaceable target; renderFrame and setTarget synchronize
 * on the same instance, so a frame is never handed on while the target is being changed, and with
 * no target the frame is released through renderFrameDone.
 */
package app.call;

import org.webrtc.Logging;
import org.webrtc.VideoRenderer;

public class ProxyVideoRenderer implements VideoRenderer.Callbacks {
    public VideoRenderer.Callbacks target;

    public synchronized void renderFrame(VideoRenderer.I420Frame frame) {
        if (this.target == null) {
            Logging.d("ProxyRenderer", "Dropping frame in proxy because target is null.");
            VideoRenderer.renderFrameDone(frame);
        } else {
            this.target.renderFrame(frame);
        }
    }

    public synchronized void setTarget(VideoRenderer.Callbacks target) {
        this.target = target;
    }
}
