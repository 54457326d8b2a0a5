/*
 * Builds the session's media constraints and then its peer connection with the given EGL context.
 * On any exception it queues a CloseWithErrorTask carrying the message on the session executor,
 * then rethrows the exception out of run.
 */
package app.webrtc;

import org.webrtc.EglBase;

public final class CreatePeerConnectionTask implements Runnable {
    public final EglBase.Context context;
    public final CallSession session;

    public CreatePeerConnectionTask(CallSession session, EglBase.Context context) {
        this.session = session;
        this.context = context;
    }

    @Override
    public final void run() {
        try {
            session.createMediaConstraints();
            session.createPeerConnection(context);
            return;
        } catch (Exception e) {
            String errorMessage = "Failed to create peer connection: " + e.getMessage();
            session.executor.execute(new CloseWithErrorTask(session, errorMessage));
            throw e;
        }
    }
}
