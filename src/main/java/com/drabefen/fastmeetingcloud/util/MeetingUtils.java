/*
 * Passes a room's node id to ConfDataContainer for the room with the given number and logs the
 * boolean result. A false result is only logged and is not returned to the caller.
 */
package com.drabefen.fastmeetingcloud.util;

import com.drabefen.log.Logger;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;

/**
 * 会议相关工具类
 */
public class MeetingUtils {
    private static final String TAG = "MeetingUtils";

    /**
     * 按会议室号设置会议室的节点号
     */
    public static void setRoomNodeIdByRoomId(long roomId, String roomNodeId) {
        boolean isSet = ConfDataContainer.getInstance().setCurrentRoomInfoByRoomID(roomId, roomNodeId);
        Logger.info(TAG, "setRoomNodeIdByRoomId roomId = " + roomId + ", nodeId = " + roomNodeId + ", result = " + isSet);
    }
}
