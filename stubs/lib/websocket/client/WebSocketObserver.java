/*
 * Replacement for the WebSocket client library that the call code was written against, which is
 * not served: a small client on the served Java-WebSocket library, with the same calls (connect,
 * send text, disconnect) and observer callbacks.
 */
package lib.websocket.client;

public interface WebSocketObserver {
    enum CloseCode { NORMAL, CANNOT_CONNECT, CONNECTION_LOST, PROTOCOL_ERROR, INTERNAL_ERROR, SERVER_ERROR, RECONNECT }

    void onOpen();

    void onMessage(String payload);

    void onClosed(CloseCode code, String reason);

    void onBinaryMessage(byte[] payload);

    void onBinaryFrame(byte[] payload);
}
