/*
 * Keeps a process-wide speaker mute flag. changeMuteState flips it and pushes it to the audio
 * model, while setIsMute only stores it.
 */
package com.drabefen.fastmeetingcloud.presenter;

import com.drabefen.log.Logger;
import com.drabefen.manager.model.AudioModel;

/**
 * 会议室内扬声器的静音控制
 */
public class AudioController {
    private static final String TAG = "AudioController";

    private static boolean isMute = false;

    /**
     * 切换静音状态
     */
    public static void changeMuteState() {
        // The flag is flipped first, then the new value is applied, so the audio model always gets
        // the state that isMute reports.
        isMute = !isMute;
        Logger.info(TAG, "changeMuteState isMute = " + isMute);
        AudioModel.getInstance().setMute(isMute);
    }

    public static boolean isMute() {
        return isMute;
    }

    /**
     * 只记录静音状态，不改变声音
     */
    public static void setIsMute(boolean mute) {
        isMute = mute;
    }
}
