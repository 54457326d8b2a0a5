/*
 * Routes the three WebRTC audio-record error callbacks (start, init and runtime) into
 * CallSession.reportError for the owning session. Recording failures therefore take the same error
 * path as every other session error, and the message text is passed on unchanged.
 */
package app.webrtc;

import org.webrtc.voiceengine.WebRtcAudioRecord;

public class AudioRecordErrorForwarder implements WebRtcAudioRecord.WebRtcAudioRecordErrorCallback {
    public final CallSession session;

    public AudioRecordErrorForwarder(CallSession owner) {
        this.session = owner;
    }

    @Override
    public void onWebRtcAudioRecordStartError(WebRtcAudioRecord.AudioRecordStartErrorCode errorCode, String description) {
        // Only the description is forwarded, not the error code.
        CallSession.reportError(this.session, description);
    }

    @Override
    public void onWebRtcAudioRecordInitError(String errorMessage) {
        CallSession.reportError(this.session, errorMessage);
    }

    @Override
    public void onWebRtcAudioRecordError(String errorMessage) {
        CallSession.reportError(this.session, errorMessage);
    }
}
