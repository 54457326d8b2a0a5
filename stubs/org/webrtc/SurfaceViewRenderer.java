/*
 * Stand-in for the WebRTC media engine (org.webrtc), which is native code working a camera, a
 * microphone and a renderer: none can run here. No media flows.
 */
package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import java.nio.ByteBuffer;

public class SurfaceViewRenderer extends SurfaceView implements VideoRenderer.Callbacks {
    /** The last received frame as RGBA pixels. */
    public static class FrameInfo {
        public int width;
        public int height;
        public ByteBuffer rgbaBuffer;
    }

    private FrameInfo lastFrame;
    private RendererCommon.RendererEvents events;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        this.events = rendererEvents;
    }

    /** Let go of the events and the last frame: after a new init the first frame is reported again. */
    public void release() {
        events = null;
        lastFrame = null;
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
    }

    public void setMirror(boolean mirror) {
    }

    public void setEnableHardwareScaler(boolean enabled) {
    }

    /** The last frame rendered, or null before the first one. */
    public FrameInfo getRecvFrame() {
        return lastFrame;
    }

    @Override
    public void renderFrame(VideoRenderer.I420Frame frame) {
        FrameInfo info = new FrameInfo();
        info.width = frame.width;
        info.height = frame.height;
        info.rgbaBuffer = ByteBuffer.allocate(frame.width * frame.height * 4);
        boolean first = lastFrame == null;
        lastFrame = info;
        if (events != null) {
            if (first) {
                events.onFirstFrameRendered();
            }
            events.onFrameResolutionChanged(frame.width, frame.height, 0);
        }
        VideoRenderer.renderFrameDone(frame);
    }
}
