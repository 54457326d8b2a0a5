/*
 * Defines the contract between call logic and its signaling channel: PeerEvents carries
 * connection, session description, ICE candidate, status, message and error notifications back to
 * its implementer. CredentialInfo, SessionParams and RoomParams are holders whose public final
 * fields are set once by their constructors and never change afterwards.
 */
package app.call;

import java.util.List;

import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

public interface CallSignaling {
    public static interface PeerEvents {
        void onConnected();

        void onLocalDescription(SessionDescription sessionDescription);

        void onSessionReady(SessionParams sessionParams);

        void onIceCandidate(IceCandidate iceCandidate);

        /**
         * onIceCandidate delivers a single candidate, while removals arrive together as one array,
         * so an implementation must handle several candidates per call here.
         */
        void onIceCandidatesRemoved(IceCandidate[] iceCandidates);

        void onPeerClosed();

        void onError(String message);

        /**
         * Status arrives as an active flag plus free status and detail text rather than as an
         * enum, so callers compare strings to tell states apart.
         */
        void onStatusChanged(boolean active, String status, String detail);

        void onMessage(String type, String from, String content);

        void onDisconnected();

        void onCameraSwitched();
    }

    public static class CredentialInfo {
        public final String host;
        public final String password;
        public final boolean secure;
        public final String username;

        public CredentialInfo(String username, String password, boolean secure) {
            this.username = username;
            this.password = password;
            this.secure = secure;
            this.host = null;
        }
    }

    /**
     * The lists and description are stored as passed, not copied, so later changes to the caller's
     * lists show through these final fields.
     */
    public static class SessionParams {
        public final List<IceCandidate> candidates;
        public final SessionDescription description;
        public final boolean enabled;
        public final List<PeerConnection.IceServer> iceServers;
        public final String label;

        /**
         * sessionId and peerId are accepted but never stored.
         */
        public SessionParams(List<PeerConnection.IceServer> iceServers, boolean enabled, String label, String sessionId, String peerId, SessionDescription sessionDescription, List<IceCandidate> candidateList) {
            this.iceServers = iceServers;
            this.enabled = enabled;
            this.label = label;
            this.description = sessionDescription;
            this.candidates = candidateList;
        }
    }

    /** The room a call joins: the signaling server's URL and the room's id. */
    public static class RoomParams {
        public final String roomUrl;
        public final String roomId;
        public final boolean loopback;

        public RoomParams(String roomUrl, String roomId, boolean loopback) {
            this.roomUrl = roomUrl;
            this.roomId = roomId;
            this.loopback = loopback;
        }
    }
}
