/*
 * Stand-in for the WebRTC media engine (org.webrtc), which is native code working a camera, a
 * microphone and a renderer: none can run here. No media flows.
 */
package org.webrtc.voiceengine;

public class WebRtcAudioTrack {
    public interface WebRtcAudioTrackErrorCallback {
        void onWebRtcAudioTrackInitError(String errorMessage);

        void onWebRtcAudioTrackStartError(String errorMessage);

        void onWebRtcAudioTrackError(String errorMessage);
    }

    public static WebRtcAudioTrackErrorCallback errorCallback;

    public static void setErrorCallback(WebRtcAudioTrackErrorCallback callback) {
        errorCallback = callback;
    }
}
