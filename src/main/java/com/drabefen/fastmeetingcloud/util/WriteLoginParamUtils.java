/*
 * Sets the normal-exit flag on the cached login parameters, writes the changed object back to the
 * cache and then has the cache saved locally. The save comes last so that it stores the updated
 * flag.
 */
package com.drabefen.fastmeetingcloud.util;

import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;

/**
 * 修改登录参数并保存
 */
public class WriteLoginParamUtils {

    /**
     * 设置是否正常退出会议室，写入缓存并保存到本地
     */
    public static void setNormalExitToCacheAndLocal(boolean isNormalExit) {
        LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        loginParam.exitNormalOnMeetingRoom = isNormalExit;
        ConfDataContainer.getInstance().setLoginInfoToCache(loginParam);
        ConfDataContainer.getInstance().saveLoginParamFromCache();
    }
}
