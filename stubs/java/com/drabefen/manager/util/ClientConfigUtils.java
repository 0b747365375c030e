// A small replacement for the maker's SDK class com.drabefen.manager.util.ClientConfigUtils: reads a client
// config file from the app's assets.
package com.drabefen.manager.util;

import android.content.Context;

import com.drabefen.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ClientConfigUtils {

    /**
     * @return the asset's text (UTF-8), or "" when it cannot be read
     */
    public static String readConfigToString(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            Logger.error("ClientConfigUtils", "read " + fileName + " failed", e);
            return "";
        }
    }
}
