// A small replacement for the maker's SDK class com.drabefen.manager.config.ServerConfig: the service addresses
// (by type) that the config center gives, kept in shared preferences.
package com.drabefen.manager.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.drabefen.manager.application.BaseApplication;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ServerConfig {

    private static final String PREFERENCES_NAME = "server_config";
    private static final String ADDRESS_PREFIX = "address_";
    private static final String PUBLIC_CLOUD_SERVERS = "public_cloud_servers";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return the first address of the type, or null when none is known
     */
    public static String getAddress(String type) {
        List<String> list = getAddressList(type);
        return list == null ? null : list.get(0);
    }

    /**
     * @return the addresses of the type, or null when none is known
     */
    public static List<String> getAddressList(String type) {
        String value = preferences(BaseApplication.getContext()).getString(ADDRESS_PREFIX + type, null);
        return value == null ? null : Arrays.asList(value.split(";"));
    }

    /**
     * Saves the given type to address pairs; other types keep their addresses.
     */
    public static void updateAddress(Context context, Map<String, String> addresses) {
        SharedPreferences.Editor editor = preferences(context).edit();
        for (Map.Entry<String, String> entry : addresses.entrySet()) {
            editor.putString(ADDRESS_PREFIX + entry.getKey(), entry.getValue());
        }
        editor.commit();
    }

    /**
     * Called after an install or upgrade: the saved addresses are dropped, the config center gives them again.
     */
    public static void initSharePreference(Context context) {
        preferences(context).edit().clear().commit();
    }

    /**
     * Remembers a server as one of the public cloud's.
     */
    public static void addPublicCloudServer(Context context, String address) {
        SharedPreferences preferences = preferences(context);
        String servers = preferences.getString(PUBLIC_CLOUD_SERVERS, "");
        if (!Arrays.asList(servers.split(";")).contains(address)) {
            servers = servers.isEmpty() ? address : servers + ";" + address;
            preferences.edit().putString(PUBLIC_CLOUD_SERVERS, servers).commit();
        }
    }
}
