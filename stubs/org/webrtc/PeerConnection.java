/*
 * Stand-in for the WebRTC media engine (org.webrtc), which is native code working a camera, a
 * microphone and a renderer: none can run here. It holds the session descriptions and ICE data
 * that the app passes around; no media flows.
 */
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class PeerConnection {
    public static class IceServer {
        public final String uri;
        public final String username;
        public final String password;

        public IceServer(String uri, String username, String password) {
            this.uri = uri;
            this.username = username;
            this.password = password;
        }
    }

    public final List<IceCandidate> remoteCandidates = new ArrayList<>();

    public boolean addIceCandidate(IceCandidate candidate) {
        return remoteCandidates.add(candidate);
    }

    /** Answers with an offer that names the session's media, with no codecs behind it. */
    public void createOffer(MediaConstraints constraints, SdpObserver observer) {
        observer.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER,
                "v=0\r\no=- " + System.nanoTime() + " 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n"
                        + "m=audio 9 UDP/TLS/RTP/SAVPF 111\r\nm=video 9 UDP/TLS/RTP/SAVPF 96\r\n"));
    }
}
