/*
 * Holds the logged-in user's fields behind getters only. No setters or constructor are present, so
 * the fields are filled from outside this class.
 */
package com.drabefen.fastmeetingcloud.domain;

/**
 * 当前登录用户信息，服务器返回的用户信息在 userInfo 中
 */
public class CurrentUserInfo {

    /**
     * A nested instance of the same type; getUserInfo returns null if nothing filled it.
     */
    private CurrentUserInfo userInfo;
    private String userId;
    private int companyId;
    private String userName;
    private int userLevel;
    private String password;
    private String displayName;

    public CurrentUserInfo getUserInfo() {
        return userInfo;
    }

    public String getUserId() {
        return userId;
    }

    public int getCompanyId() {
        return companyId;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public String getPassword() {
        return password;
    }

    public String getDisplayName() {
        return displayName;
    }
}
