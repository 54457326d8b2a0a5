/*
 * Receives CallAudioManager audio-device change callbacks on behalf of a CallPagerFragment; the
 * callback reads neither the selected device nor the available set.
 */
package app.chat.ui;

import java.util.Set;

import app.webrtc.CallAudioManager.AudioDevice;
import app.webrtc.CallAudioManager.AudioDeviceCallback;

public class AudioDeviceListener implements AudioDeviceCallback {

    public final CallPagerFragment fragment;

    public AudioDeviceListener(CallPagerFragment owner) {
        this.fragment = owner;
    }

    @Override
    public void onAudioDevicesChanged(AudioDevice selectedDevice, Set<AudioDevice> availableDevices) {
    }
}
