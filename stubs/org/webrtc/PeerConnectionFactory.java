/*
 * Stand-in for the WebRTC media engine (org.webrtc), which is native code working a camera, a
 * microphone and a renderer: none can run here. No media flows. Two PeerConnections of this
 * process whose offer and answer belong together are linked once both have both descriptions:
 * each side sees the other connect and close, the data channels carry their messages to the
 * other side, and the remote video track gives a plain frame to its renderers.
 */
package org.webrtc;

import java.util.List;

public class PeerConnectionFactory {
    public PeerConnection createPeerConnection(List<PeerConnection.IceServer> iceServers, MediaConstraints constraints, PeerConnection.Observer observer) {
        return new PeerConnection(observer);
    }

    public MediaStream createLocalMediaStream(String label) {
        return new MediaStream();
    }

    public VideoTrack createVideoTrack(String id, VideoCapturer capturer) {
        return new VideoTrack();
    }

    public AudioTrack createAudioTrack(String id) {
        return new AudioTrack();
    }
}
