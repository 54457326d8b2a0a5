package app.chat.ui;

import java.util.Set;

import app.webrtc.CallAudioManager.AudioDevice;
import app.webrtc.CallAudioManager.AudioDeviceCallback;

/**
 * Receives audio device changes for the call; the selected device is not applied to the call here.
 */
public class AudioDeviceListener implements AudioDeviceCallback {

    public final CallActivity activity;

// constructor

    public AudioDeviceListener(CallActivity owner) {
        this.activity = owner;
    }

// etc interface

    @Override
    public void onAudioDevicesChanged(AudioDevice selectedDevice, Set<AudioDevice> availableDevices) {
        final String log = "onAudioManagerDevicesChanged: " + availableDevices + ", selected: " + selectedDevice;
    }
}
