// A small replacement for the maker's SDK class com.drabefen.manager.config.ConfigService: reads a settings file
// (java.util.Properties format, keys isSaveDefaultServer and serverIp) from the app's assets.
package com.drabefen.manager.config;

import android.content.Context;

import com.drabefen.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ConfigService {

    public static ConfigEntity loadConfig(String name, Context context) {
        ConfigEntity entity = new ConfigEntity();
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open(name)) {
            properties.load(in);
        } catch (IOException e) {
            Logger.error("ConfigService", "read " + name + " failed", e);
            return entity;
        }
        entity.isSaveDefaultServer = Boolean.parseBoolean(properties.getProperty("isSaveDefaultServer", "true"));
        entity.serverIp = properties.getProperty("serverIp");
        return entity;
    }
}
