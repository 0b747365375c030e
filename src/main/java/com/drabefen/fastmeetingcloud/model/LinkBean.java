/*
 * Plain holder for the room id and user type used on a link launch; it has setters but no getters.
 */
package com.drabefen.fastmeetingcloud.model;

/**
 * 链接启动时传给网页的参数
 */
public class LinkBean {

    private long roomId;

    private int userType;

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
