/*
 * Tracks the current server and the list of saved servers. The current server lives in the native
 * layer's cached login and network parameters: the address goes into the login parameters and the
 * port into the network parameters. Saved servers are loaded once from shared preferences as JSON
 * into an in-memory list. saveServerToGlobalAndLocal changes that list in place and writes it
 * back. resetServerByLastConfig combines both stores to pick a port for the last used address.
 */
package com.drabefen.fastmeetingcloud.model.login;

import android.text.TextUtils;

import com.drabefen.fastmeetingcloud.receiver.HstApplication;
import com.drabefen.fastmeetingcloud.util.Constant;
import com.drabefen.log.Logger;
import com.drabefen.manager.config.ConfigService;
import com.drabefen.manager.util.ShareUtil;
import com.drabefen.manager.util.StringUtils;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.adaptor.NetworkParam;
import com.drabefen.nativeapi.interfaces.ConfConfig;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器管理：当前服务器（写入底层缓存的登录参数和网络参数）、保存过的服务器（最新的在前）
 */
public class ServerManager {
    private static final String TAG = "ServerManager";

    /**
     * Config name under which the default server IP is loaded.
     */
    private static final String SERVER_CONFIG_NAME = "android_server_config";
    /**
     * Preference key for whether the user picked a server.
     */
    private static final String XML_USER_SET_SERVER = "user_set_server";
    /**
     * Preference key holding the saved servers as a JSON array.
     */
    private static final String XML_SAVED_SERVERS = "saved_servers";

    private static volatile ServerManager instance;

    /**
     * Lazy copy of the saved list; null until first read. getSavedServers returns this same
     * object, so callers that change it change the cache.
     */
    private List<ServerParam> savedServers;

    private ServerManager() {
    }

    public static ServerManager getInstance() {
        if (instance == null) {
            synchronized (ServerManager.class) {
                if (instance == null) {
                    instance = new ServerManager();
                }
            }
        }
        return instance;
    }

    public void setIsUserSetServer(boolean isUserSetServer) {
        ShareUtil.setShare(HstApplication.getContext(), XML_USER_SET_SERVER, isUserSetServer);
    }

    public boolean isUserServerSetting() {
        return ShareUtil.getBoolean(HstApplication.getContext(), XML_USER_SET_SERVER, false);
    }

    /**
     * 保存服务器到列表头部（已存在则移到头部），并保存到本地
     */
    public synchronized void saveServerToGlobalAndLocal(String ip, String port) {
        // Works on the cached list itself, so memory and the stored JSON stay in step.
        List<ServerParam> servers = getSavedServers();
        // Walking backwards keeps indices valid after a removal and removes every copy of the same
        // ip and port, not just the first.
        for (int i = servers.size() - 1; i >= 0; i--) {
            ServerParam param = servers.get(i);
            if (TextUtils.equals(param.serverAddress, ip) && TextUtils.equals(param.serverPort, port)) {
                servers.remove(i);
            }
        }
        // Example: with saved [B, A] and A saved again, A is removed and reinserted, giving [A,
        // B].
        servers.add(0, new ServerParam(ip, port));
        // The whole list is rewritten each time.
        ShareUtil.setShare(HstApplication.getContext(), XML_SAVED_SERVERS, new Gson().toJson(servers));
    }

    public synchronized List<ServerParam> getSavedServers() {
        if (savedServers == null) {
            String json = ShareUtil.getString(HstApplication.getContext(), XML_SAVED_SERVERS, "");
            // An empty preference gives an empty list; otherwise the JSON is parsed as a list of
            // ServerParam.
            savedServers = TextUtils.isEmpty(json) ? new ArrayList<ServerParam>()
                    : new Gson().<List<ServerParam>>fromJson(json, new TypeToken<List<ServerParam>>() {
            }.getType());
        }
        return savedServers;
    }

    /**
     * 设置当前服务器：写入缓存的登录参数（服务器地址）和网络参数（端口）
     */
    public void setCurServer(String ip, String port) {
        Logger.info(TAG, "setCurServer ip = " + ip + ", port = " + port);
        LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        loginParam.lastServerAddr = ip;
        // The flag marks the address as explicitly set, alongside the value itself.
        loginParam.setServerAddr = true;
        ConfDataContainer.getInstance().setLoginInfoToCache(loginParam);

        // The network parameters are read from ConfConfig, changed, and then stored in the
        // ConfDataContainer cache, not written back to ConfConfig.
        NetworkParam networkParam = ConfConfig.getInstance().readNetworkParam();
        networkParam.serverPort = StringUtils.toInt(port);
        networkParam.setServerPort = true;
        ConfDataContainer.getInstance().setLoginNetworkParamToCache(networkParam);
    }

    /**
     * 设置当前服务器为配置文件中的默认服务器
     */
    public void setCurDefaultFmServer() {
        // The address comes from the server config and the port is the app's default port.
        setCurServer(getDefaultServerIp(), Constant.DEFAUL_PORT);
    }

    /**
     * 当前服务器是否为默认服务器
     */
    public boolean isCurFMServer() {
        String curServer = ConfDataContainer.getInstance().getLoginInfoFromCache().lastServerAddr;
        // TextUtils.equals treats two nulls as equal and one null as unequal.
        return TextUtils.equals(curServer, getDefaultServerIp());
    }

    /**
     * 按上次的服务器地址重新设置当前服务器，端口取保存过的同一地址的端口
     */
    public void resetServerByLastConfig() {
        // Example: last address X with saved [X:8080] gives X:8080; X not saved gives X with the
        // default port; no last address gives the default server.
        String lastServer = ConfDataContainer.getInstance().getLoginInfoFromCache().lastServerAddr;
        if (TextUtils.isEmpty(lastServer)) {
            setCurDefaultFmServer();
            return;
        }
        for (ServerParam param : getSavedServers()) {
            // The first match wins, and the list is newest first, so the port most recently saved
            // for that address is used.
            if (lastServer.equals(param.serverAddress)) {
                setCurServer(param.serverAddress, param.serverPort);
                return;
            }
        }
        setCurServer(lastServer, Constant.DEFAUL_PORT);
    }

    /**
     * Loaded on each call rather than cached.
     */
    private String getDefaultServerIp() {
        return ConfigService.loadConfig(SERVER_CONFIG_NAME, HstApplication.getContext()).serverIp;
    }
}
