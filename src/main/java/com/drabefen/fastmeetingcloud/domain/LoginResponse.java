/*
 * Read-only holder of an open id, a token, and which of the two login types produced them.
 */
package com.drabefen.fastmeetingcloud.domain;

/**
 * QQ/微信授权结果
 */
public class LoginResponse {

    public enum LoginType {
        QQ,
        WeChat
    }

    private String openId;
    private String token;
    private LoginType type;

    public String getOpenId() {
        return openId;
    }

    public String getToken() {
        return token;
    }

    public LoginType getType() {
        return type;
    }
}
