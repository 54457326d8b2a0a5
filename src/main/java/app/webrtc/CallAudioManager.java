/*
 * start saves the device's audio mode and speakerphone state, takes transient voice-call focus and
 * switches to communication mode. stop puts the saved values back and drops the callback. Between
 * them, updateAudioDeviceState rebuilds the set of devices, picks one, turns the speakerphone on
 * only when the speaker is picked, and tells the callback.
 */
package app.webrtc;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;

import java.util.HashSet;
import java.util.Set;

/** The call's sound, on the framework's AudioManager: the communication mode and the device (speaker or earpiece). */
public class CallAudioManager {

    public enum AudioDevice { SPEAKER_PHONE, WIRED_HEADSET, EARPIECE, BLUETOOTH, NONE }

    public interface AudioDeviceCallback {
        void onAudioDevicesChanged(AudioDevice selectedDevice, Set<AudioDevice> availableDevices);
    }

    public final Context context;
    public final AudioManager audioManager;
    public AudioDeviceCallback callback;
    public AudioDevice defaultAudioDevice = AudioDevice.SPEAKER_PHONE;
    public AudioDevice userSelectedDevice = AudioDevice.NONE;
    public AudioDevice selectedAudioDevice = AudioDevice.NONE;
    public final Set<AudioDevice> audioDevices = new HashSet<>();
    public int savedAudioMode;
    public boolean savedSpeakerphoneOn;

    public CallAudioManager(Context context) {
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public static CallAudioManager create(Context context) {
        return new CallAudioManager(context);
    }

    public void start(AudioDeviceCallback callback) {
        this.callback = callback;
        // Saved before the mode changes below, so stop can restore the state from before the call.
        savedAudioMode = audioManager.getMode();
        savedSpeakerphoneOn = audioManager.isSpeakerphoneOn();
        audioManager.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        // The microphone is unmuted at the start of each call.
        audioManager.setMicrophoneMute(false);
        updateAudioDeviceState();
    }

    public void stop() {
        audioManager.setSpeakerphoneOn(savedSpeakerphoneOn);
        audioManager.setMode(savedAudioMode);
        audioManager.abandonAudioFocus(null);
        // With the callback cleared, later device updates still switch the audio but tell no one.
        callback = null;
    }

    public void selectAudioDevice(AudioDevice device) {
        userSelectedDevice = device;
        // The choice is kept even when that device is absent. It takes effect once the set
        // contains it, unless a headset is plugged in.
        updateAudioDeviceState();
    }

    /** The devices there are, and the one in use: a headset when plugged in, else the user's choice, else the speaker. */
    public void updateAudioDeviceState() {
        audioDevices.clear();
        audioDevices.add(AudioDevice.SPEAKER_PHONE);
        // Only the speaker, the earpiece and a wired headset are ever added here.
        if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            audioDevices.add(AudioDevice.EARPIECE);
        }
        if (audioManager.isWiredHeadsetOn()) {
            audioDevices.add(AudioDevice.WIRED_HEADSET);
        }
        // With no headset on a phone, a choice of EARPIECE gives the earpiece. Without telephony
        // the earpiece is absent, so the same choice falls back to the default speaker. NONE is
        // never in the set, so it too gives the default.
        selectedAudioDevice = audioDevices.contains(AudioDevice.WIRED_HEADSET) ? AudioDevice.WIRED_HEADSET
                : audioDevices.contains(userSelectedDevice) ? userSelectedDevice : defaultAudioDevice;
        audioManager.setSpeakerphoneOn(selectedAudioDevice == AudioDevice.SPEAKER_PHONE);
        if (callback != null) {
            callback.onAudioDevicesChanged(selectedAudioDevice, audioDevices);
        }
    }
}
