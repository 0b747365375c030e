// Plain stand-in for the native meeting core's link to its server: one HTTP GET to the meeting-core endpoints of the
// server at the cached address (LoginParam.lastServerAddr) and port (NetworkParam.serverPort), read as JSON.
package com.drabefen.nativeapi.interfaces;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class CoreRequest {
    private static final int CONNECT_TIMEOUT = 5 * 1000;
    private static final int READ_TIMEOUT = 10 * 1000;

    /**
     * @param path          e.g. "/core/room"
     * @param keysAndValues query keys and values, alternately
     * @throws IOException  when the server can't be reached or answers badly
     */
    public static JSONObject get(String path, String... keysAndValues) throws IOException {
        ConfDataContainer container = ConfDataContainer.getInstance();
        StringBuilder url = new StringBuilder("http://")
                .append(container.getLoginInfoFromCache().lastServerAddr)
                .append(':').append(container.getLoginNetworkParamFromCache().serverPort)
                .append(path);
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            String value = keysAndValues[i + 1] == null ? "" : keysAndValues[i + 1];
            url.append(i == 0 ? '?' : '&').append(keysAndValues[i]).append('=')
                    .append(URLEncoder.encode(value, "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
        connection.setConnectTimeout(CONNECT_TIMEOUT);
        connection.setReadTimeout(READ_TIMEOUT);
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
            StringBuilder body = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                body.append(line);
            }
            return new JSONObject(body.toString());
        } catch (JSONException e) {
            throw new IOException("bad reply from " + path, e);
        } finally {
            connection.disconnect();
        }
    }
}
