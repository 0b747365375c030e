// A small replacement for the maker's SDK class com.drabefen.manager.util.CommonConstants.
package com.drabefen.manager.util;

import android.os.Environment;

import com.drabefen.manager.application.BaseApplication;

public class CommonConstants {

    /**
     * @return the log directory on external storage, ending with "/"
     */
    public static String getDeviceLogDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                + BaseApplication.getContext().getPackageName() + "/log/";
    }
}
