/*
 * Callbacks for a call's lifecycle: start, events carrying an EventType and value map, and end.
 */
package app.call;

import app.common.EventType;

import java.util.HashMap;

public interface CallStateListener {
    void onCallStarted();
    void onCallEvent(EventType eventType, HashMap<String, Object> map);
    void onCallEnded();
}
