// A small replacement for the maker's SDK class com.drabefen.manager.util.DeviceUtils.
package com.drabefen.manager.util;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtils {

    /**
     * @return the device's ANDROID_ID
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
