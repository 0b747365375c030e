// Plain stand-in for the SDK model AudioModel: keeps the play volume (0 = muted) and tells its listener on change.
package com.drabefen.manager.model;

import com.drabefen.nativeapi.adaptor.AudioParam;

public class AudioModel {
    private static final int PLAY_VOLUME = 100;

    private static final AudioModel instance = new AudioModel();

    public interface OnAudioParamChangeListener {
        void audioParamChange(AudioParam audioParam);
    }

    private OnAudioParamChangeListener listener;
    private int playVolume = PLAY_VOLUME;

    public static AudioModel getInstance() {
        return instance;
    }

    public void setOnAudioParamChangeListener(OnAudioParamChangeListener listener) {
        this.listener = listener;
    }

    public AudioParam getAudioParam() {
        AudioParam audioParam = new AudioParam();
        audioParam.playVolume = playVolume;
        return audioParam;
    }

    /** muting sets the play volume to 0, unmuting back to full; the listener hears of each change */
    public void setMute(boolean mute) {
        int volume = mute ? 0 : PLAY_VOLUME;
        if (volume != playVolume) {
            playVolume = volume;
            if (listener != null) {
                listener.audioParamChange(getAudioParam());
            }
        }
    }
}
