// A small replacement for the maker's SDK class com.drabefen.manager.util.AppUtils.
package com.drabefen.manager.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.drabefen.manager.application.BaseApplication;

public class AppUtils {

    /**
     * @return the versionName of this app's package, or "" when it cannot be read
     */
    public static String getAppVersionName() {
        Context context = BaseApplication.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
