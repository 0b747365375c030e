/*
 * roomId is a public field, while companyId and roomName are read only through getters.
 */
package com.drabefen.fastmeetingcloud.domain;

/**
 * 按房间号入会前查询到的房间信息
 */
public class PreRoomInfo {

    public long roomId;
    private int companyId;
    private String roomName;

    public int getCompanyId() {
        return companyId;
    }

    public String getRoomName() {
        return roomName;
    }
}
