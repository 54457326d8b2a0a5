/*
 * Stand-in for the WebRTC media engine (org.webrtc), which is native code working a camera, a
 * microphone and a renderer: none can run here. No media flows. Two PeerConnections of this
 * process whose offer and answer belong together are linked once both have both descriptions:
 * each side sees the other connect and close, the data channels carry their messages to the
 * other side, and the remote video track gives a plain frame to its renderers.
 */
package org.webrtc;

public interface SdpObserver {
    void onCreateSuccess(SessionDescription sessionDescription);

    void onSetSuccess();

    void onCreateFailure(String error);

    void onSetFailure(String error);
}
