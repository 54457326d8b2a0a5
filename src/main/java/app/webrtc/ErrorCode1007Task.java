package app.webrtc;

/** The server's 1007: the search was refused; the page searches again. */
public class ErrorCode1007Task implements Runnable {
    public final CallEventDispatcher dispatcher;

    public ErrorCode1007Task(CallEventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void run() {
        // Left to the events listener, which starts the next search.
        dispatcher.events.onSearchRejected();
    }
}
