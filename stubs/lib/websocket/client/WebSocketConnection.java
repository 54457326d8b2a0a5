/*
 * Replacement for the WebSocket client library that the call code was written against, which is
 * not served: a small client on the served Java-WebSocket library, with the same calls (connect,
 * send text, disconnect) and observer callbacks.
 */
package lib.websocket.client;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.nio.ByteBuffer;

public class WebSocketConnection {
    private WebSocketClient client;

    /** Opens the connection in the background; the observer hears of it on the socket's thread. */
    public void connect(URI uri, final WebSocketObserver observer) {
        client = new WebSocketClient(uri) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                observer.onOpen();
            }

            @Override
            public void onMessage(String message) {
                observer.onMessage(message);
            }

            @Override
            public void onMessage(ByteBuffer bytes) {
                byte[] payload = new byte[bytes.remaining()];
                bytes.get(payload);
                observer.onBinaryMessage(payload);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                WebSocketObserver.CloseCode closeCode;
                switch (code) {
                    case CloseFrame.NORMAL: closeCode = WebSocketObserver.CloseCode.NORMAL; break;
                    case CloseFrame.NEVER_CONNECTED: closeCode = WebSocketObserver.CloseCode.CANNOT_CONNECT; break;
                    case CloseFrame.PROTOCOL_ERROR: closeCode = WebSocketObserver.CloseCode.PROTOCOL_ERROR; break;
                    case CloseFrame.ABNORMAL_CLOSE: closeCode = WebSocketObserver.CloseCode.CONNECTION_LOST; break;
                    default: closeCode = WebSocketObserver.CloseCode.SERVER_ERROR;
                }
                observer.onClosed(closeCode, reason);
            }

            @Override
            public void onError(Exception ex) {
                // onClose follows with the reason.
            }
        };
        client.connect();
    }

    public void sendTextMessage(String payload) {
        client.send(payload);
    }

    public void disconnect() {
        if (client != null) {
            client.close();
        }
    }
}
