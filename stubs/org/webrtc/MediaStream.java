/*
 * Stand-in for the WebRTC media engine (org.webrtc), which is native code working a camera, a
 * microphone and a renderer: none can run here. No media flows. Two PeerConnections of this
 * process whose offer and answer belong together are linked once both have both descriptions:
 * each side sees the other connect and close, the data channels carry their messages to the
 * other side, and the remote video track gives a plain frame to its renderers.
 */
package org.webrtc;

import java.util.LinkedList;

public class MediaStream {
    public final LinkedList<VideoTrack> videoTracks = new LinkedList<>();
    public final LinkedList<AudioTrack> audioTracks = new LinkedList<>();

    public boolean addTrack(VideoTrack track) {
        return videoTracks.add(track);
    }

    public boolean addTrack(AudioTrack track) {
        return audioTracks.add(track);
    }
}
