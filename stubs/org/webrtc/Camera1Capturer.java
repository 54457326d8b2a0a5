/*
 * Stand-in for the WebRTC media engine (org.webrtc), which is native code working a camera, a
 * microphone and a renderer: none can run here. This capturer stands in for the camera device
 * named by the enumerator; it delivers no frames.
 */
package org.webrtc;

public class Camera1Capturer implements VideoCapturer {
    public final String cameraName;

    public Camera1Capturer(String cameraName) {
        this.cameraName = cameraName;
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
    }
}
