/*
 * Keeps the statistics base URL, read from the manifest's meta-data, in a static field. getBaseUrl
 * returns null until initUMSData has run, and the version argument is only logged.
 */
package com.drabefen.fastmeetingcloud.util;

import android.os.Bundle;

import com.drabefen.log.Logger;

/**
 * 统计参数：从Manifest的meta-data中读取统计服务地址
 */
public class UmsUtils {
    private static final String TAG = "UmsUtils";

    private static final String META_ANALYSIS_BASE_URL = "ANALYSIS_BASE_URL";

    private static String baseUrl;

    public static void initUMSData(Bundle metaData, String version) {
        baseUrl = metaData.getString(META_ANALYSIS_BASE_URL);
        Logger.info(TAG, "initUMSData baseUrl = " + baseUrl + ", version = " + version);
    }

    public static String getBaseUrl() {
        return baseUrl;
    }
}
