/*
 * Plain holder for the user id, user name, display name and manager flag passed to the web page,
 * filled through setters only.
 */
package com.drabefen.fastmeetingcloud.model;

/**
 * 传给网页的用户信息
 */
public class UserInfoH5 {

    private String userId;

    private String userName;

    private String displayName;

    /**
     * Whether the user has manager rights, as set by the caller.
     */
    private boolean manager;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setManager(boolean manager) {
        this.manager = manager;
    }
}
