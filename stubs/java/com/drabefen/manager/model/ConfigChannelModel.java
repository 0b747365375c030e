// Plain stand-in for the SDK model ConfigChannelModel: the config-center settings, as keys and values.
// "fsp_enable" = "1" turns the FSP (PaaS) channel on, "ss_enable" = "1" the SS server; anything else is off.
package com.drabefen.manager.model;

import java.util.HashMap;
import java.util.Map;

public class ConfigChannelModel {
    public static final String KEY_FSP_ENABLE = "fsp_enable";
    public static final String KEY_SS_ENABLE = "ss_enable";
    private static final String ON = "1";

    private static final ConfigChannelModel instance = new ConfigChannelModel();

    private final Map<String, String> configMap = new HashMap<>();

    public static ConfigChannelModel getInstance() {
        return instance;
    }

    public synchronized void setConfigByMap(Map<String, ?> map) {
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            configMap.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
    }

    public synchronized Map<String, String> getConfigMap() {
        return new HashMap<>(configMap);
    }

    public synchronized void clear() {
        configMap.clear();
    }

    public synchronized boolean getFspConfigState() {
        return ON.equals(configMap.get(KEY_FSP_ENABLE));
    }

    public synchronized boolean getSSConfigState() {
        return ON.equals(configMap.get(KEY_SS_ENABLE));
    }
}
