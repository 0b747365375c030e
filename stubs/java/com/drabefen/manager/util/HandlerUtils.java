// A small replacement for the maker's SDK class com.drabefen.manager.util.HandlerUtils: runs code on the main thread.
package com.drabefen.manager.util;

import android.os.Handler;
import android.os.Looper;

public class HandlerUtils {

    public static void postToMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void postDelayedToMain(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
