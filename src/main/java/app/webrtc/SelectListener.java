package app.webrtc;

/** Told when a toggle of the call page changes. */
public interface SelectListener {
    /**
     * selected is the toggle's new state: true when it is on.
     */
    void onSelect(boolean selected);
}
