// A small replacement for the maker's SDK class com.drabefen.manager.util.ShareUtil: values kept in the app's
// shared preferences.
package com.drabefen.manager.util;

import android.content.Context;
import android.content.SharedPreferences;

public class ShareUtil {

    private static final String PREFERENCES_NAME = "share_data";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static void setShare(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).commit();
    }

    public static void setShare(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).commit();
    }

    public static String getString(Context context, String key, String defValue) {
        return preferences(context).getString(key, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return preferences(context).getBoolean(key, defValue);
    }
}
