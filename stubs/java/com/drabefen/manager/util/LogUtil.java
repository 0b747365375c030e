// A small replacement for the maker's SDK class com.drabefen.manager.util.LogUtil: short forms of Logger's calls.
package com.drabefen.manager.util;

import com.drabefen.log.Logger;

public class LogUtil {

    private static final String TAG = "LogUtil";

    public static void i(String msg) {
        Logger.info(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Logger.info(tag, msg);
    }

    public static void e(String msg) {
        Logger.error(TAG, msg);
    }
}
