package app.webrtc;

/** The server's 1004: the room or the user asked for is not there; the call ends. */
public class ErrorCode1004Task implements Runnable {
    public final CallEventDispatcher dispatcher;

    public ErrorCode1004Task(CallEventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void run() {
        // Handled the same way as the room's channel closing.
        dispatcher.events.onChannelClose();
    }
}
