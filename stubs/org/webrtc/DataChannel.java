/*
 * Stand-in for the WebRTC media engine (org.webrtc), which is native code working a camera, a
 * microphone and a renderer: none can run here. It holds the session descriptions and ICE data
 * that the app passes around; no media flows.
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

    public final List<Buffer> sent = new ArrayList<>();

    public boolean send(Buffer buffer) {
        return sent.add(buffer);
    }
}
