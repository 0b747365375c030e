/*
 * Updates the cached login parameters and writes them to storage. Each public method changes
 * fields on the cached object and passes it to saveLoginParam.
 */
package com.drabefen.fastmeetingcloud.model.login;

import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;

/**
 * 登录参数的保存
 */
public class LoginHelper {

    /**
     * 保存输入密码框中输入的会议室密码
     */
    public static void saveRoomPasswordByInputPasswordDialog(String password) {
        LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        // Only the room password changes; the other cached fields are written back as they were.
        loginParam.roomPassword = password;
        saveLoginParam(loginParam);
    }

    /**
     * 保存入会的会议室号、昵称和会议室密码
     */
    public static void saveRoomNumAndNickname(String roomId, String nickName, String password) {
        LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        // Long.parseLong throws NumberFormatException when roomId is null or not a whole number,
        // and then nothing is saved.
        loginParam.loginRoomID = Long.parseLong(roomId);
        loginParam.lastNickName = nickName;
        loginParam.roomPassword = password;
        saveLoginParam(loginParam);
    }

    private static void saveLoginParam(LoginParam loginParam) {
        // The cache is set first because saveLoginParamFromCache persists whatever the cache
        // holds.
        ConfDataContainer.getInstance().setLoginInfoToCache(loginParam);
        ConfDataContainer.getInstance().saveLoginParamFromCache();
    }
}
