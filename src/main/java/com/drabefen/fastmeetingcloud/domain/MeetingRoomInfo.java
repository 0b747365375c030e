/*
 * Holds one room id as a long, exposed read-only.
 */
package com.drabefen.fastmeetingcloud.domain;

/**
 * 房间信息
 */
public class MeetingRoomInfo {

    private long roomId;

    public long getRoomId() {
        return roomId;
    }
}
