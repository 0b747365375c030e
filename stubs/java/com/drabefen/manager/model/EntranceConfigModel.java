// A small replacement for the maker's SDK class com.drabefen.manager.model.EntranceConfigModel: asks the current
// server's config-center entrance (http://<lastServerAddr>:<port>/entrance/config) whether it is a public or a
// private server and where its config centers are.
package com.drabefen.manager.model;

import com.drabefen.log.Logger;
import com.drabefen.nativeapi.interfaces.ConfConfig;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class EntranceConfigModel {
    private static final String TAG = "EntranceConfigModel";

    private static final EntranceConfigModel instance = new EntranceConfigModel();

    private final OkHttpClient client = new OkHttpClient();

    public interface OnEntranceConfigCallback {
        /**
         * @param server  "public" or "private"
         * @param address the config-center urls, joined with ";"
         */
        void onSuccess(String server, String address);

        void onFail();
    }

    public static EntranceConfigModel getInstance() {
        return instance;
    }

    /** answers on a network thread */
    public void requestEntranceConfig(final OnEntranceConfigCallback callback) {
        HttpUrl url = HttpUrl.parse("http://" + ConfDataContainer.getInstance().getLoginInfoFromCache().lastServerAddr
                + ":" + ConfConfig.getInstance().readNetworkParam().serverPort + "/entrance/config");
        if (url == null) {
            Logger.error(TAG, "no current server");
            callback.onFail();
            return;
        }
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.error(TAG, "entrance config failed: " + e);
                callback.onFail();
            }

            @Override
            public void onResponse(Call call, Response response) {
                Entrance entrance;
                try {
                    entrance = response.isSuccessful()
                            ? new Gson().fromJson(response.body().string(), Entrance.class) : null;
                } catch (IOException | JsonParseException e) {
                    entrance = null;
                } finally {
                    response.close();
                }
                if (entrance == null || entrance.configCenters == null || entrance.configCenters.isEmpty()) {
                    Logger.error(TAG, "entrance config failed: " + response.code());
                    callback.onFail();
                } else {
                    callback.onSuccess(entrance.server, String.join(";", entrance.configCenters));
                }
            }
        });
    }

    /** the entrance's reply */
    private static class Entrance {
        private String server;
        private List<String> configCenters;
    }
}
