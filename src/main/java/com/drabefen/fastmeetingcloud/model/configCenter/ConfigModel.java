/*
 * Process-wide cache of the config.xml text. getLocalConfigFromFile reads it lazily,
 * obtainLocalConfig rereads it, freshFeatureVersion clears it so the next get rereads, and
 * setToFrameCore only logs the length of the config it is given.
 */
package com.drabefen.fastmeetingcloud.model.configCenter;

import com.drabefen.fastmeetingcloud.receiver.HstApplication;
import com.drabefen.log.Logger;
import com.drabefen.manager.util.ClientConfigUtils;

/**
 * 本地配置（config.xml）：读取后交给会议内核
 */
public class ConfigModel {

    private static final String TAG = "ConfigModel";
    private static final String CONFIG_FILE = "config.xml";

    private static final ConfigModel instance = new ConfigModel();

    /**
     * Null means not read yet, or the read gave nothing.
     */
    private String localConfig;

    public static ConfigModel getInstance() {
        return instance;
    }

    /**
     * 读取本地配置，已读取过时用缓存
     */
    public String getLocalConfigFromFile() {
        // If the read keeps returning null, every call tries the file again.
        if (localConfig == null) {
            obtainLocalConfig();
        }
        return localConfig;
    }

    /**
     * 重新读取本地配置
     */
    public void obtainLocalConfig() {
        localConfig = ClientConfigUtils.readConfigToString(HstApplication.getContext(), CONFIG_FILE);
    }

    /**
     * 丢弃缓存的配置，下次使用时重新读取
     */
    public void freshFeatureVersion() {
        localConfig = null;
    }

    /**
     * 会议内核在初始化时已读入 config.xml，入会前只记录所用的配置
     */
    public void setToFrameCore(String config) {
        // The length is logged instead of the text; a null config logs 0.
        Logger.info(TAG, "config to frame core, length " + (config == null ? 0 : config.length()));
    }
}
