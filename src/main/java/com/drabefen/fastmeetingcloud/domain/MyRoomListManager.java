/*
 * Keeps one static list shared across the whole process, so clearAll empties it for every caller.
 */
package com.drabefen.fastmeetingcloud.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的房间列表缓存
 */
public class MyRoomListManager {

    private static final List<MeetingRoomInfo> rooms = new ArrayList<>();

    public static void clearAll() {
        rooms.clear();
    }
}
