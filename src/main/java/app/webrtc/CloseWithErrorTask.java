/*
 * Reports a peer connection error to the session's event listener at most once. The isError flag
 * is set after reporting, so later tasks for the same session do nothing.
 */
package app.webrtc;

public final class CloseWithErrorTask implements Runnable {
    public final String errorMessage;
    public final CallSession session;

    public CloseWithErrorTask(CallSession session, String errorMessage) {
        this.session = session;
        this.errorMessage = errorMessage;
    }

    @Override
    public final void run() {
        if (!session.isError) {
            session.events.onPeerConnectionError(errorMessage);
            session.isError = true;
        }
    }
}
