package app.webrtc;

/** Caps the video's bitrate: the value is kept as the session's videoMaxBitrateKbps. */
public class BitrateTask implements Runnable {
    public final CallSession session;
    public final Integer bitrate;

    public BitrateTask(CallSession session, Integer bitrate) {
        this.session = session;
        this.bitrate = bitrate;
    }

    @Override
    public void run() {
        // The cap is only stored while a connection exists and the session has not failed;
        // otherwise it is dropped.
        if (session.peerConnection != null && !session.isError) {
            session.videoMaxBitrateKbps = bitrate;
        }
    }
}
