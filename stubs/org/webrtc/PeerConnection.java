/*
 * Stand-in for the WebRTC media engine (org.webrtc), which is native code working a camera, a
 * microphone and a renderer: none can run here. No media flows. Two PeerConnections of this
 * process whose offer and answer belong together are linked once both have both descriptions:
 * each side sees the other connect and close, the data channels carry their messages to the
 * other side, and the remote video track gives a plain frame to its renderers.
 */
package org.webrtc;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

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

    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public interface Observer {
        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onIceConnectionChange(IceConnectionState state);

        void onAddStream(MediaStream stream);

        void onDataChannel(DataChannel channel);
    }

    /** Each description's session token to the connection that made it. */
    private static final Map<String, PeerConnection> BY_TOKEN = new ConcurrentHashMap<>();

    public final Observer observer;
    public final List<IceCandidate> remoteCandidates = new ArrayList<>();
    public final List<MediaStream> streams = new ArrayList<>();
    public DataChannel dataChannel;
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private PeerConnection peer;

    public PeerConnection(Observer observer) {
        this.observer = observer;
    }

    public boolean addIceCandidate(IceCandidate candidate) {
        return remoteCandidates.add(candidate);
    }

    public boolean removeIceCandidates(IceCandidate[] candidates) {
        return true;
    }

    private static SessionDescription describe(SessionDescription.Type type) {
        return new SessionDescription(type, "v=0\r\no=- " + System.nanoTime() + " 2 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n"
                + "m=audio 9 UDP/TLS/RTP/SAVPF 111\r\nm=video 9 UDP/TLS/RTP/SAVPF 96\r\n");
    }

    private static String token(SessionDescription sdp) {
        int start = sdp.description.indexOf("o=- ") + 4;
        return sdp.description.substring(start, sdp.description.indexOf(' ', start));
    }

    /** Answers with an offer that names the session's media, with no codecs behind it. */
    public void createOffer(MediaConstraints constraints, SdpObserver observer) {
        // The observer hears back at once on the caller's thread, unlike WebRTC, which answers
        // later on its own signalling thread.
        observer.onCreateSuccess(describe(SessionDescription.Type.OFFER));
    }

    public void createAnswer(MediaConstraints constraints, SdpObserver observer) {
        observer.onCreateSuccess(describe(SessionDescription.Type.ANSWER));
    }

    public SessionDescription getLocalDescription() {
        return localDescription;
    }

    public SessionDescription getRemoteDescription() {
        return remoteDescription;
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        localDescription = sdp;
        BY_TOKEN.put(token(sdp), this);
        sdpObserver.onSetSuccess();
        // A single loopback candidate is reported at once; WebRTC gathers candidates afterwards
        // and reports each.
        observer.onIceCandidate(new IceCandidate("0", 0, "candidate:1 1 udp 2122260223 127.0.0.1 9 typ host"));
        link();
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        remoteDescription = sdp;
        sdpObserver.onSetSuccess();
        link();
    }

    /** Once this side and the side that made its remote description both hold both, they connect. */
    private void link() {
        if (localDescription == null || remoteDescription == null || peer != null) {
            return;
        }
        PeerConnection other = BY_TOKEN.get(token(remoteDescription));
        if (other == null || other.remoteDescription == null || other.localDescription == null
                || !token(other.remoteDescription).equals(token(localDescription))) {
            return;
        }
        synchronized (PeerConnection.class) {
            if (peer != null) {
                return;
            }
            peer = other;
            other.peer = this;
        }
        if (dataChannel != null && other.dataChannel != null) {
            dataChannel.link(other.dataChannel);
        }
        for (PeerConnection side : new PeerConnection[]{this, other}) {
            for (MediaStream stream : side.peer.streams) {
                side.observer.onAddStream(stream);
            }
            side.observer.onIceConnectionChange(IceConnectionState.CONNECTED);
        }
    }

    public DataChannel createDataChannel(String label, DataChannel.Init init) {
        dataChannel = new DataChannel(label);
        return dataChannel;
    }

    public boolean addStream(MediaStream stream) {
        return streams.add(stream);
    }

    public boolean getStats(StatsObserver statsObserver, Object track) {
        // Always an empty report in this stub, unlike WebRTC, which reports measured stats.
        statsObserver.onComplete(new StatsReport[0]);
        return true;
    }

    public void close() {
        PeerConnection other = peer;
        peer = null;
        if (dataChannel != null) {
            dataChannel.close();
        }
        if (other != null) {
            other.peer = null;
            other.observer.onIceConnectionChange(IceConnectionState.DISCONNECTED);
        }
    }
}
