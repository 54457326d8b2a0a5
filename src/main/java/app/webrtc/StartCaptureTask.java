/*
 * Starts the session's video capturer with its stored width, height and frame rate. Clearing
 * capturePending afterwards makes reruns do nothing until the flag is set again.
 */
package app.webrtc;

public class StartCaptureTask implements Runnable {
    public final CallSession session;

    public StartCaptureTask(CallSession owner) {
        this.session = owner;
    }

    @Override
    public void run() {
        if (this.session.capturer != null && this.session.capturePending) {
            this.session.capturer.startCapture(this.session.width, this.session.height, this.session.framerate);
            this.session.capturePending = false;
        }
    }
}
