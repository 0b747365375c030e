/*
 * Serializable holder that pairs a numeric room id with a string room node id, exposed through
 * plain getters and setters.
 */
package com.drabefen.fastmeetingcloud.model.updatecenter;

import java.io.Serializable;

public class RoomNodeInfo implements Serializable {

    private long roomId;
    private String roomNodeId;

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getRoomNodeId() {
        return roomNodeId;
    }

    public void setRoomNodeId(String roomNodeId) {
        this.roomNodeId = roomNodeId;
    }
}
