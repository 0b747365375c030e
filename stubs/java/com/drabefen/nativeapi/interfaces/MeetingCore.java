// Plain stand-in for the native meeting core's entry point (com.drabefen.nativeapi.interfaces.MeetingCore):
// no native library is loaded; init only tells ConfConfig where the saved parameters live.
package com.drabefen.nativeapi.interfaces;

import com.drabefen.log.Logger;

public class MeetingCore {
    private static final String TAG = "MeetingCore";

    public enum MeetingCorePlatform {
        App
    }

    private static final MeetingCore instance = new MeetingCore();

    public static MeetingCore getInstance() {
        return instance;
    }

    /**
     * @param libPath   native library folder (unused by the stand-in)
     * @param configXml the client's config.xml text (unused by the stand-in)
     * @param filesPath folder the core keeps its saved parameters in
     */
    public void init(String libPath, String configXml, String filesPath, MeetingCorePlatform platform) {
        Logger.info(TAG, "init files = " + filesPath + ", platform = " + platform);
        ConfConfig.getInstance().setConfigDir(filesPath);
    }
}
