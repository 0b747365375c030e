/*
 * Carries a single access-token string through one getter.
 */
package com.drabefen.fastmeetingcloud.domain;

/**
 * 账号登录返回的令牌
 */
public class HttpLoginInfo {

    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
