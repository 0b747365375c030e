// A small replacement for the maker's SDK class com.drabefen.manager.util.SDUtils.
package com.drabefen.manager.util;

import android.os.Environment;

public class SDUtils {

    public static boolean isExistSD() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
