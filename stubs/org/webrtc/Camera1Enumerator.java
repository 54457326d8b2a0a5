/*
 * Stand-in for the WebRTC media engine (org.webrtc), which is native code working a camera, a
 * microphone and a renderer: none can run here. It lists the device's cameras through the
 * framework's android.hardware.Camera; the capturers it makes stand in for the camera device.
 */
package org.webrtc;

import android.hardware.Camera;

public class Camera1Enumerator {
    public final boolean captureToTexture;

    public Camera1Enumerator(boolean captureToTexture) {
        this.captureToTexture = captureToTexture;
    }

    /** One name for each of the device's cameras: its camera id. */
    public String[] getDeviceNames() {
        String[] names = new String[Camera.getNumberOfCameras()];
        for (int i = 0; i < names.length; i++) {
            names[i] = String.valueOf(i);
        }
        return names;
    }

    public boolean isFrontFacing(String deviceName) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(Integer.parseInt(deviceName), info);
        return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /**
     * The events handler is ignored; WebRTC reports camera events to it.
     */
    public VideoCapturer createCapturer(String deviceName, Object eventsHandler) {
        return new Camera1Capturer(deviceName);
    }
}
