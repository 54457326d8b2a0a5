/*
 * Routes the three WebRTC audio-track playback error callbacks (start, init and runtime) into
 * CallSession.reportError for the owning session. The message text is passed on unchanged, so all
 * playback failures share the session's single error path.
 */
package app.webrtc;

import org.webrtc.voiceengine.WebRtcAudioTrack;

public class AudioTrackErrorForwarder implements WebRtcAudioTrack.WebRtcAudioTrackErrorCallback {
    public final CallSession session;

    public AudioTrackErrorForwarder(CallSession owner) {
        this.session = owner;
    }

    @Override
    public void onWebRtcAudioTrackStartError(String errorMessage) {
        CallSession.reportError(this.session, errorMessage);
    }

    @Override
    public void onWebRtcAudioTrackInitError(String errorMessage) {
        CallSession.reportError(this.session, errorMessage);
    }

    @Override
    public void onWebRtcAudioTrackError(String errorMessage) {
        CallSession.reportError(this.session, errorMessage);
    }
}
