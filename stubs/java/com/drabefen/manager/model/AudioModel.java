// Plain stand-in for the SDK model AudioModel: keeps the play volume (0 = muted) and tells its listener on change.
package com.drabefen.manager.model;

import com.drabefen.nativeapi.adaptor.AudioParam;

public class AudioModel {
    private static final int DEFAULT_PLAY_VOLUME = 100;

    private static final AudioModel instance = new AudioModel();

    public interface OnAudioParamChangeListener {
        void audioParamChange(AudioParam audioParam);
    }

    private OnAudioParamChangeListener listener;
    private int playVolume = DEFAULT_PLAY_VOLUME;
    /** the volume unmuting gives back */
    private int lastPlayVolume = DEFAULT_PLAY_VOLUME;

    public static AudioModel getInstance() {
        return instance;
    }

    public void setOnAudioParamChangeListener(OnAudioParamChangeListener listener) {
        this.listener = listener;
    }

    public synchronized AudioParam getAudioParam() {
        AudioParam audioParam = new AudioParam();
        audioParam.playVolume = playVolume;
        return audioParam;
    }

    public void setAudioParam(AudioParam audioParam) {
        OnAudioParamChangeListener current;
        synchronized (this) {
            if (audioParam.playVolume == playVolume) {
                return;
            }
            if (playVolume > 0) {
                lastPlayVolume = playVolume;
            }
            playVolume = audioParam.playVolume;
            current = listener;
        }
        if (current != null) {
            current.audioParamChange(getAudioParam());
        }
    }

    public void setMute(boolean mute) {
        AudioParam audioParam = new AudioParam();
        synchronized (this) {
            audioParam.playVolume = mute ? 0 : (playVolume > 0 ? playVolume : lastPlayVolume);
        }
        setAudioParam(audioParam);
    }
}
