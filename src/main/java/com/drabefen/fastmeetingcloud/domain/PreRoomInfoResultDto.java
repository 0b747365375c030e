/*
 * Pairs a numeric result code with room info, both read-only through getters.
 */
package com.drabefen.fastmeetingcloud.domain;

/**
 * 房间信息查询结果，resCode 为 20401 时房间不存在
 */
public class PreRoomInfoResultDto {

    private int resCode;
    private PreRoomInfo roomInfo;

    public int getResCode() {
        return resCode;
    }

    public PreRoomInfo getRoomInfo() {
        return roomInfo;
    }
}
