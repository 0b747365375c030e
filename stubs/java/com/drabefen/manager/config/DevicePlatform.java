// A small replacement for the maker's SDK class com.drabefen.manager.config.DevicePlatform: the platform this
// client reports itself as.
package com.drabefen.manager.config;

public class DevicePlatform {

    public enum Platform {
        ANDROID
    }

    private static Platform platform = Platform.ANDROID;

    public static void setPlatform(Platform platform) {
        DevicePlatform.platform = platform;
    }

    public static String getPlatformName() {
        return platform.name().toLowerCase();
    }
}
