/*
 * Checks server address and port input, builds the web view base URL and reads or writes the
 * server and port kept in SharedPreferences. The base URL depends on the mutable static urlType.
 * The "current" server and port come from the first entry of ServerManager's saved list, and the
 * getters return null when that list is empty.
 */
package com.drabefen.fastmeetingcloud.util;

import android.content.Context;
import android.text.TextUtils;

import com.drabefen.fastmeetingcloud.model.login.ServerManager;
import com.drabefen.fastmeetingcloud.model.login.ServerParam;
import com.drabefen.manager.util.ShareUtil;

import java.util.List;

/**
 * @description: 服务器地址工具类
 */
public final class ServerUtils {

    public enum UrlType {
        URL_TYPE_LOCAL_TEST,
        URL_TYPE_TPRS_TEST,
        URL_TYPE_TPRS_RELEASE
    }

    /**
     * Read on every getWebViewUrlBase call, so changing it switches the base URL for later calls.
     */
    public static UrlType urlType = UrlType.URL_TYPE_TPRS_RELEASE;

    private static String WEB_URL_BASE_LOCAL_TEST = "http://test.meeting.example";
    private static String WEB_URL_BASE_TPRS_TEST = "https://showtest.customer.example/airoffice/web";
    private static String WEB_URL_BASE_TPRS_RELEASE = "https://release.customer.example/airoffice/web";

    private static final String SHARED_PREFERENCES_TPRS_SERVER = "tprs_server";

    private static final String SHARED_PREFERENCES_TPRS_PORT = "tprs_port";


    /**
     * 判断服务器地址格式是否合法：不能为空，必须包含.，且不能以.开头或结尾，不能包含连续的.
     * @param ip 服务器地址
     * @return true if the address passes the format check
     */
    public static boolean isLegalServerAddress(String ip) {
        if (TextUtils.isEmpty(ip)) {
            return false;
        }
        // 如果以.开头.结尾或者包含多个.，非法
        if (ip.startsWith(".") || ip.endsWith(".") || ip.contains("..")) {
            return false;
        }
        // 如果没有.符号，则为错误
        if (!ip.contains(".")) {
            return false;
        }
        return true;
    }

    /**
     * 判断端口号是否合法，默认端口是0到65535
     * @param portNumber 端口号
     * @return true if the portNumber is an 0~65535
     */
    public static boolean isLegalServerPort(String portNumber) {
        if (TextUtils.isEmpty(portNumber)) {
            return false;
        }
        int port;
        try {
            // Non-numeric text or values beyond int range throw and return false. "-1" parses but
            // then fails the range check, and "65536" fails too.
            port = Integer.parseInt(portNumber);
        } catch (NumberFormatException e) {
            return false;
        }
        return isLegalServerPort(port);
    }

    public static String getWebViewUrlBase() {
        String url = null;
        // Each enum constant sets url, and "/dist/#/" is then appended to the chosen base.
        switch (urlType) {
            case URL_TYPE_LOCAL_TEST:
                url = WEB_URL_BASE_LOCAL_TEST;
                break;
            case URL_TYPE_TPRS_TEST:
                url = WEB_URL_BASE_TPRS_TEST;
                break;
            case URL_TYPE_TPRS_RELEASE:
                url = WEB_URL_BASE_TPRS_RELEASE;
                break;
        }
        return url + "/dist/#/";
    }

    public static String getCurrentServer() {
        List<ServerParam> savedServers = ServerManager.getInstance().getSavedServers();
        // Treats the first saved server as current, and returns null when nothing is saved.
        if (savedServers.size() != 0) {
            return savedServers.get(0).serverAddress;
        }
        return null;
    }

    public static String getServer(Context context) {
        // Returns "" when no server has been stored.
        return ShareUtil.getString(context, SHARED_PREFERENCES_TPRS_SERVER, "");
    }

    public static void saveServer(Context context, String server) {
        ShareUtil.setShare(context, SHARED_PREFERENCES_TPRS_SERVER, server);
    }

    public static void savePort(Context context, String port) {
        ShareUtil.setShare(context, SHARED_PREFERENCES_TPRS_PORT, port);
    }

    public static String getPort(Context context) {
        return ShareUtil.getString(context, SHARED_PREFERENCES_TPRS_PORT, "");
    }

    public static String getCurrentPort() {
        List<ServerParam> savedServers = ServerManager.getInstance().getSavedServers();
        if (savedServers.size() != 0) {
            return savedServers.get(0).serverPort;
        }
        return null;
    }

    public static String getCurrentServerAndPort() {
        List<ServerParam> savedServers = ServerManager.getInstance().getSavedServers();
        if (savedServers.size() != 0) {
            // Joins address and port with nothing between them, e.g. "a.b" and "1089" give
            // "a.b1089".
            return savedServers.get(0).serverAddress + savedServers.get(0).serverPort;
        }
        return null;
    }

    public static boolean isLegalServerPort(int port) {
        // The range is inclusive at both ends, so 0 and 65535 both pass.
        return port >= 0 && port <= 65535;
    }

}
