// A plain stand-in for the UMS analytics agent: it keeps what it is given and logs each event; it sends nothing.
package com.wbtech.ums;

import android.content.Context;

import com.drabefen.log.Logger;

/**
 * Setters only store values that postClientData logs; onEvent logs roomId, userId and companyId as
 * set at that moment.
 */
public class UmsAgent {

    private static final String TAG = "UmsAgent";

    public static String roomId = "";
    public static String userId = "";
    public static String companyId = "";

    private static String platform;
    private static String baseURL;
    private static boolean debugMode;
    private static int reportPolicy;

    public static void setPlatform(String platform) {
        UmsAgent.platform = platform;
    }

    public static void setBaseURL(String baseURL) {
        UmsAgent.baseURL = baseURL;
    }

    public static void setDebugMode(boolean debugMode) {
        UmsAgent.debugMode = debugMode;
    }

    public static void setDefaultReportPolicy(Context context, int policy) {
        reportPolicy = policy;
    }

    public static void postClientData(Context context) {
        Logger.info(TAG, "client data: platform=" + platform + " baseURL=" + baseURL + " debug=" + debugMode
                + " policy=" + reportPolicy);
    }

    public static void onEvent(Context context, String eventId) {
        Logger.info(TAG, "event " + eventId + " userId=" + userId + " roomId=" + roomId + " companyId=" + companyId);
    }
}
