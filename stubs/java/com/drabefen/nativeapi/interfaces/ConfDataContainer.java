// Plain stand-in for the native meeting core's data container (com.drabefen.nativeapi.interfaces.ConfDataContainer):
// keeps the cached login/network parameters, the current room and the local user id in memory.
package com.drabefen.nativeapi.interfaces;

import com.drabefen.log.Logger;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.adaptor.NetworkParam;
import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.google.gson.Gson;

public class ConfDataContainer {
    private static final String TAG = "ConfDataContainer";

    private static final ConfDataContainer instance = new ConfDataContainer();

    private LoginParam loginParam = new LoginParam();
    private NetworkParam networkParam = new NetworkParam();
    private RoomInfo currentRoomInfo = new RoomInfo();
    private long localUserId;

    public static ConfDataContainer getInstance() {
        return instance;
    }

    /** a copy of the cached login parameters; changes take effect through setLoginInfoToCache */
    public synchronized LoginParam getLoginInfoFromCache() {
        return copy(loginParam, LoginParam.class);
    }

    public synchronized void setLoginInfoToCache(LoginParam param) {
        loginParam = copy(param, LoginParam.class);
    }

    public synchronized void saveLoginParamFromCache() {
        ConfConfig.getInstance().saveLoginParam(loginParam);
    }

    /** caches the network parameters and saves them, like the core does with its port */
    public synchronized void setLoginNetworkParamToCache(NetworkParam param) {
        networkParam = copy(param, NetworkParam.class);
        ConfConfig.getInstance().saveNetworkParam(networkParam);
    }

    synchronized NetworkParam getLoginNetworkParamFromCache() {
        return copy(networkParam, NetworkParam.class);
    }

    public synchronized boolean setCurrentRoomInfo(RoomInfo roomInfo) {
        if (roomInfo == null) {
            return false;
        }
        currentRoomInfo = copy(roomInfo, RoomInfo.class);
        return true;
    }

    public synchronized boolean setCurrentRoomInfoByRoomID(long roomId, String nodeId) {
        Logger.info(TAG, "setCurrentRoomInfoByRoomID roomId = " + roomId + ", nodeId = " + nodeId);
        RoomInfo roomInfo = new RoomInfo();
        roomInfo.roomID = roomId;
        return setCurrentRoomInfo(roomInfo);
    }

    synchronized RoomInfo getCurrentRoomInfo() {
        return copy(currentRoomInfo, RoomInfo.class);
    }

    public synchronized long getLocalUserId() {
        return localUserId;
    }

    synchronized void setLocalUserId(long userId) {
        localUserId = userId;
    }

    private static <T> T copy(T param, Class<T> type) {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(param), type);
    }
}
