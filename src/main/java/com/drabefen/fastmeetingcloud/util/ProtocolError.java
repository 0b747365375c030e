/*
 * Maps a login or join result code to a localized message. Codes 400 and 8449 share one message,
 * and any code not listed yields the unknown-error text.
 */
package com.drabefen.fastmeetingcloud.util;

import android.content.Context;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.okhttp.HttpRequest;

/**
 * 登录、入会结果码对应的提示
 */
public class ProtocolError {

    public static String switchResult(Context context, int result) {
        switch (result) {
            // 网络错误，连接服务器失败
            case HttpRequest.ERROR_NETWORK:
                return context.getString(R.string.hst_netError);
            // 用户名或密码错误
            case 400:
            case 8449:
                return context.getString(R.string.hst_checkInput);
            // 会议室不存在
            case 8450:
                return context.getString(R.string.hst_error_room_not_exist);
            // 列表中的会议室已不存在
            case 8469:
                return context.getString(R.string.hst_error_room_deleted);
            // A new result code needs its own case here, or it shows as the unknown error.
            default:
                return context.getString(R.string.hst_uknowError);
        }
    }
}
