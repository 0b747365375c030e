// A small replacement for the maker's SDK class com.drabefen.manager.model.EntranceConfigModel: asks the current
// server's config-center entrance (http://<lastServerAddr>:<port>/entrance/config) whether it is a public or a
// private server and where its config centers are.
package com.drabefen.manager.model;

import android.text.TextUtils;

import com.drabefen.log.Logger;
import com.drabefen.nativeapi.interfaces.CoreRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EntranceConfigModel {
    private static final String TAG = "EntranceConfigModel";

    private static final EntranceConfigModel instance = new EntranceConfigModel();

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

    /** answers on a background thread */
    public void requestEntranceConfig(final OnEntranceConfigCallback callback) {
        ThreadPoolManager.getInstance().execute(() -> {
            try {
                JSONObject entrance = CoreRequest.get("/entrance/config");
                JSONArray centers = entrance.getJSONArray("configCenters");
                List<String> urls = new ArrayList<>();
                for (int i = 0; i < centers.length(); i++) {
                    urls.add(centers.getString(i));
                }
                callback.onSuccess(entrance.getString("server"), TextUtils.join(";", urls));
            } catch (IOException | JSONException e) {
                Logger.error(TAG, "entrance config failed: " + e);
                callback.onFail();
            }
        });
    }
}
