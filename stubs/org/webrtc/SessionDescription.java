/*
 * Stand-in for the WebRTC media engine (org.webrtc), which is native code working a camera, a
 * microphone and a renderer: none can run here. It holds the session descriptions and ICE data
 * that the app passes around; no media flows.
 */
package org.webrtc;

import java.util.Locale;

public class SessionDescription {
    public enum Type {
        OFFER, PRANSWER, ANSWER;

        public String canonicalForm() {
            return name().toLowerCase(Locale.US);
        }

        public static Type fromCanonicalForm(String canonical) {
            return valueOf(canonical.toUpperCase(Locale.US));
        }
    }

    public final Type type;
    public final String description;

    public SessionDescription(Type type, String description) {
        this.type = type;
        this.description = description;
    }
}
