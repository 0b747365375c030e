/*
 * Stores the user's name, id, level and video-receive choice as strings under fixed keys through
 * ShareUtil. Numbers are written with String.valueOf and read back with Integer.parseInt, so each
 * numeric key must hold a decimal string.
 */
package com.drabefen.fastmeetingcloud.util;

import android.content.Context;

import com.drabefen.manager.util.ShareUtil;

/**
 * 本地保存的用户信息和设置
 */
public class XmlUtil {

    private static final String XML_USER_NAME = "xml_user_name";
    private static final String XML_USER_ID = "xml_user_id";
    private static final String XML_USER_LEVEL = "xml_user_level";
    private static final String XML_RECEIVE_VIDEO = "xml_receive_video";

    public static void saveUserName(Context context, String userName) {
        ShareUtil.setShare(context, XML_USER_NAME, userName);
    }

    public static void saveUserId(Context context, String userId) {
        ShareUtil.setShare(context, XML_USER_ID, userId);
    }

    public static void saveUserLevel(Context context, int userLevel) {
        ShareUtil.setShare(context, XML_USER_LEVEL, String.valueOf(userLevel));
    }

    /**
     * 接收视频类型：Constant.VIDEO_RECEIVE_NULL / VIDEO_RECEIVE_WIFI_ONLY / VIDEO_RECEIVE_WIFI_DATA
     */
    public static int getReceiveVideo(Context context) {
        // When nothing is stored, the default is VIDEO_RECEIVE_WIFI_DATA passed as a string, so a
        // fresh install parses to that value.
        return Integer.parseInt(ShareUtil.getString(context, XML_RECEIVE_VIDEO,
                String.valueOf(Constant.VIDEO_RECEIVE_WIFI_DATA)));
    }

    public static void setReceiveVideo(Context context, int receiveVideoType) {
        ShareUtil.setShare(context, XML_RECEIVE_VIDEO, String.valueOf(receiveVideoType));
    }
}
