// A small replacement for the maker's SDK class com.drabefen.manager.util.ManifestUtils: reads the application's
// <meta-data> from the manifest.
package com.drabefen.manager.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.drabefen.manager.application.BaseApplication;

public class ManifestUtils {

    public static String getAnalysisBaseUrl() {
        return getMetaData("ANALYSIS_BASE_URL");
    }

    public static String getUmsAppKey() {
        return getMetaData("UMS_APPKEY");
    }

    private static String getMetaData(String name) {
        Context context = BaseApplication.getContext();
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? null : metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
