/*
 * Moves a WebSocketSignaling into the ERROR state and reports the message, prefixed with
 * "WebSocket error: ", to its CallEventDispatcher. Once the state is ERROR, further tasks are
 * ignored, so only the first error is reported.
 */
package app.webrtc;

public class WebSocketErrorTask implements Runnable {
    public final String errorMessage;
    public final WebSocketSignaling owner;

    public WebSocketErrorTask(WebSocketSignaling owner, String errorMessage) {
        this.owner = owner;
        this.errorMessage = errorMessage;
    }

    @Override
    public void run() {
        if (this.owner.state != WebSocketSignaling.ConnectionState.ERROR) {
            this.owner.state = WebSocketSignaling.ConnectionState.ERROR;
            ((CallEventDispatcher) this.owner.callback).reportError("WebSocket error: " + this.errorMessage);
        }
    }
}
