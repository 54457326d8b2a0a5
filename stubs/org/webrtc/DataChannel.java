/*
 * Stand-in for the WebRTC media engine (org.webrtc), which is native code working a camera, a
 * microphone and a renderer: none can run here. No media flows. Two PeerConnections of this
 * process whose offer and answer belong together are linked once both have both descriptions:
 * each side sees the other connect and close, the data channels carry their messages to the
 * other side, and the remote video track gives a plain frame to its renderers.
 */
package org.webrtc;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class DataChannel {
    public static class Buffer {
        public final ByteBuffer data;
        public final boolean binary;

        public Buffer(ByteBuffer data, boolean binary) {
            this.data = data;
            this.binary = binary;
        }
    }

    public static class Init {
    }

    public interface Observer {
        void onBufferedAmountChange(long previousAmount);

        void onStateChange();

        void onMessage(Buffer buffer);
    }

    public enum State { CONNECTING, OPEN, CLOSING, CLOSED }

    public final String label;
    public final List<Buffer> sent = new ArrayList<>();
    private Observer observer;
    private DataChannel peer;
    private State state = State.CONNECTING;

    public DataChannel(String label) {
        this.label = label;
    }

    public void registerObserver(Observer observer) {
        this.observer = observer;
    }

    public State state() {
        return state;
    }

    void link(DataChannel other) {
        peer = other;
        other.peer = this;
        for (DataChannel side : new DataChannel[]{this, other}) {
            side.state = State.OPEN;
            if (side.observer != null) {
                side.observer.onStateChange();
            }
        }
    }

    /** Hands a copy of the message to the other side's observer. */
    public boolean send(Buffer buffer) {
        sent.add(buffer);
        DataChannel other = peer;
        if (other == null || other.observer == null) {
            return false;
        }
        ByteBuffer copy = ByteBuffer.allocate(buffer.data.remaining());
        copy.put(buffer.data.duplicate()).flip();
        other.observer.onMessage(new Buffer(copy, buffer.binary));
        return true;
    }

    /**
     * No state change reaches either observer in this stub, unlike WebRTC, which reports the
     * closing and closed states.
     */
    public void close() {
        state = State.CLOSED;
        peer = null;
    }
}
