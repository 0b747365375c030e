// Plain stand-in for the native meeting core's saved settings (com.drabefen.nativeapi.interfaces.ConfConfig):
// the login and network parameters are kept as small JSON files in the folder MeetingCore.init is given.
package com.drabefen.nativeapi.interfaces;

import com.drabefen.log.Logger;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.adaptor.NetworkParam;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

public class ConfConfig {
    private static final String TAG = "ConfConfig";
    private static final String LOGIN_PARAM_FILE = "login_param.json";
    private static final String NETWORK_PARAM_FILE = "network_param.json";

    private static final ConfConfig instance = new ConfConfig();

    private String configDir;

    public static ConfConfig getInstance() {
        return instance;
    }

    void setConfigDir(String configDir) {
        this.configDir = configDir;
    }

    public LoginParam readLoginParam() {
        LoginParam param = read(LOGIN_PARAM_FILE, LoginParam.class);
        return param == null ? new LoginParam() : param;
    }

    public NetworkParam readNetworkParam() {
        NetworkParam param = read(NETWORK_PARAM_FILE, NetworkParam.class);
        return param == null ? new NetworkParam() : param;
    }

    public void setDeviceID(String deviceId) {
        Logger.info(TAG, "setDeviceID " + deviceId);
    }

    void saveLoginParam(LoginParam param) {
        write(LOGIN_PARAM_FILE, param);
    }

    void saveNetworkParam(NetworkParam param) {
        write(NETWORK_PARAM_FILE, param);
    }

    private synchronized <T> T read(String name, Class<T> type) {
        File file = new File(configDir, name);
        if (!file.exists()) {
            return null;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            return new Gson().fromJson(reader, type);
        } catch (Exception e) {
            Logger.error(TAG, "read " + name + " failed", e);
            return null;
        }
    }

    private synchronized void write(String name, Object param) {
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(new File(configDir, name)), "UTF-8")) {
            new Gson().toJson(param, writer);
        } catch (Exception e) {
            Logger.error(TAG, "write " + name + " failed", e);
        }
    }
}
