/*
 * Receives audio device change callbacks from CallAudioManager for the direct call screen and only
 * builds a text naming the device set and the selected device; nothing is rerouted or shown here.
 */
package app.call.listener;

import com.telnono.realtime.randomlivevideochat.DialogActivity.DirectCallActivity;

import java.util.Set;

import app.webrtc.CallAudioManager;

public final class DirectCallAudioDevicesListener implements CallAudioManager.AudioDeviceCallback {
    public final DirectCallActivity activity;

    public DirectCallAudioDevicesListener(DirectCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAudioDevicesChanged(CallAudioManager.AudioDevice audioDevice, Set devices) {
        DirectCallActivity activity = this.activity;
        if (activity != null) {
            String message = "onAudioManagerDevicesChanged: " + devices + ", selected: " + audioDevice;
            return;
        }
        // Reached only when the activity is null; throw null raises a NullPointerException.
        throw null;
    }
}
