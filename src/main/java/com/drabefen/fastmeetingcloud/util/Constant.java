/*
 * Holds the app-wide constants shared by screens and services. They cover call modes, screen
 * counts, network and window-event codes, polling intervals, intent action and extra keys,
 * activity request and result codes, and crash-upload FTP settings. The class also defines the
 * SharedPreferences keys for crash context and call settings. HstApplication reads the FTP and
 * crash-id keys when it builds its crash upload parameters.
 */
package com.drabefen.fastmeetingcloud.util;

/**
 * @description: 常量类
 */
public class Constant {

    /**
     * 语音通话
     */
    public static final int AUDIO_CALL = 0;
    /**
     * 视频通话
     */
    public static final int VIDEO_CALL = 1;
    /**
     * 电话通话模式
     */
    public static final int PHONE_CALL = 2;
    /**
     * Has the same value, 1, as VIDEO_CALL.
     */
    public static final int COVERT_CALL = 1;
    /**
     * 默认视频屏数总数
     */
    public static final int VIDEO_DEFALUT_SCOLLER_COUNT = 3;


    /**
     * Eleven ascending counts from 1 to 64. Each fits in a signed byte, whose maximum is 127.
     */
    public static byte[] screenNums = {1, 2, 4, 6, 9, 12, 16, 25, 36, 49, 64};
    /**
     * 是否开启文件离线服务
     */
    public static final boolean isStartRobotService = true;

    /**
     * 接收音视频总开关：不接收
     */
    public static final int VIDEO_RECEIVE_NULL = 0;
    /**
     * 接收音视频总开关： wifi接收
     */
    public static final int VIDEO_RECEIVE_WIFI_ONLY = 1;
    /**
     * 接收音视频总开关： wifi、数据都接收
     */
    public static final int VIDEO_RECEIVE_WIFI_DATA = 2;

    /* 网络类型 */
    public static final int NET_NONE = 1;
    /**
     * Network type codes start at 1, with NET_NONE taking 1 rather than 0.
     */
    public static final int NET_WIFI = 2;
    public static final int NET_MOBILE = 3;
    public static final int NET_OTHER = 4;

    /**
     * Window event codes run from 1 to 5, one value per event.
     */
    public static final int WND_VIDEO_ALL_FULL = 1; // 全部合屏
    public static final int WND_VIDEO_ALL_EXIT = 2; // 全部合屏退出
    public static final int WND_VIDEO_SINGLE_FULL = 3; // 单独满屏显示
    public static final int WND_VIDEO_SINGLE_EXIT = 4; // 单独满屏显示退出
    public static final int WND_VIDEO_SWITCH = 5; // 视频位置交换

    /**
     * 会议预处理界面语音视频选择返回值
     */
    public static final int VIDEO_DEFAULT = 4;


    /**
     * Main view states run from 1 to 4.
     */
    public static final int STATE_MAIN_VIDEO = 1;
    public static final int STATE_MAIN_WHITE = 2;
    public static final int STATE_MAIN_SHARE = 3;
    public static final int STATE_MAIN_UNRECEIVE_VIDEO = 4;

    public static final String INTENT_ACTION_EXC_ACCOUNT = "exc_action_accout";
    public static final String INTENT_ACTION_EXC_ROOMID = "exc_action_roomid";
    public static final String INTENT_EXC_USERNAME = "exc_username";
    public static final String INTENT_EXC_PASSWORD = "exc_password";
    public static final String INTENT_EXC_ROOMID = "exc_roomid";

    /* 预约ID */
    public static final String ROOM_ID = "room_id";
    public static final String INTENT_EXTRA_ROOMID = "roomId";
    public static final String INTENT_EXTRA_ROOM_PASSWORD = "roomPassword";
    /* 设置登录后默认列表还是预约列表 */
    public static final String INTENT_EXTRA_ANONY = "anony";
    /* 匿名用户名 */
    public static final String USER_NAME = "user_name";
    /* 空闲轮询时间10s */
    public static final int TOOL_CHECK_STEPTIME = 1000 * 10;
    /* 空闲轮询最大时间60s,超时退出应用 */
    public static final int TOOL_CHECK_ALLTIME = 1000 * 60;
    /* 通话中轮询时间10s */
    public static final int HST_CHECK_STEPTIME = 1000 * 10;
    /* 通话中轮询最大时间120s,超时挂掉电话 */
    public static final int HST_CHECK_ALLTIME = 1000 * 120;
    /**
     * 320 by 240 gives a 4:3 ratio.
     */
    public static final int SIZE_WIDTH = 320;
    public static final int SIZE_HEIGHT = 240;
    /**
     * String keys for intent extras or stored flags. The key text differs from the constant name
     * in places, e.g. FORM_THE_MEETING maps to "from_the_meeting".
     */
    public static final String CONTACTS_STATE = "contacts_state";
    public static final String IS_CALL = "is_call";
    public static final String IS_CALL_BUSY = "is_call_busy";
    public static final String IS_REBOOT_LOGIN = "is_reboot_login";
    public static final String RECORD_STATE = "record_state";
    public static final String MEETING_RECORD = "meeting_record";
    public static final String THE_CALL_TYPE = "the_call_type";
    public static final String FORM_THE_MEETING = "from_the_meeting";

    public static final String XML_SERVER_PRIVATE_SETTING = "server_private_setting";

    /* 调用时记录上次输入的账户和密码 */
    public static final String INTENT_APP_USERNAME = "username";
    public static final String INTENT_APP_PASSWORD = "password";
    public static final String INTENT_APP_ROOM_ACTION = "intent_app_room_action";


    public static final String INTENT_INPUTPWD_ACCOUNT = "pwdInAccout";
    public static final String INTENT_INPUTPWD_ROOMID = "pwdInRoomId";

    // 匿名进入会议 intent到LoginActivity,其中包含了一个房间号、房间密码的Bean
    public static final String INTENT_ACTION_JOIN_MEETING = "INTENT_ACTION_JOIN_MEETING";
    // 尝鲜版 intent到LoginActivity/AccountLoginActivity
    public static final String INTENT_ACTION_TRYOUT_MEETING = "INTENT_ACTION_TRYOUT_MEETING";
    // 联讯版传参
    public static final String INTENT_ACTION_LINK_MODE = "INTENT_ACTION_LINK_MODE";
    // BundleKey 链接类型
    public static final String INTENT_LINK_TYPE = "linkType";
    // BundleKey-> 用户名
    public static final String INTENT_LINK_USERNAME = "linkUserName";
    // BundleKey-> 用户密码
    public static final String INTENT_LINK_USERPWD = "linkUserPwd";
    // BundleKey-> 会议号
    public static final String INTENT_LINK_ROOMID = "linkRoomId";
    // BundleKey-> 会议密码
    public static final String INTENT_LINK_ROOMPWD = "linkRoomPwd";
    // BundleKey-> 服务器地址
    public static final String INTENT_LINK_SERVER = "linkServer";
    // 排队界面:广播进入房间
    public static final String BROADCAST_INTENT_ENTER_MEETING = "BROADCAST_INTENT_ENTER_MEETING";
    // 用户信息变化广播
    public static final String BROADCAST_INTENT_USER_DATA_CHANGE = "BROADCAST_INTENT_USER_DATA_CHANGE";


    public static final String INTENT_APP_ACTION = "intent_app_action";
    //    被其他应用打开时上次操作的action
    public static final String INTENT_ACTION_SEARCH_ROOM = "INTENT_ACTION_SEARCH_ROOM";
    public static final String INTENT_ACTION_ROOM_LIST = "INTENT_ACTION_ROOM_LIST";
    public static final String INTENT_ACTION_ROOM_LIST_JOIN_MEETING = "INTENT_ACTION_ROOM_LIST_JOIN_MEETING";


    /**
     * Marks whether the room screen creates or edits a room, paralleling CREATE_ROOM and EDIT_ROOM
     * near the end of the class.
     */
    public static final String INTENT_CREATER_ROOM = "INTENT_CREATER_ROOM";
    public static final String INTENT_EDIT_ROOM = "INTENT_EDIT_ROOM";

    public static final String INTENT_EXTRA_ACCOUNT_LOGING_USERNAME = "INTENT_EXTRA_ACCOUNT_LOGING_USERNAME";//有户名
    public static final String INTENT_EXTRA_ACCOUNT_LOGING_USERCATE = "INTENT_EXTRA_ACCOUNT_LOGING_USERCATE";//是否是手机
    public static final String INTENT_EXTRA_ACCOUNT_LOGING_PASSWORD = "INTENT_EXTRA_ACCOUNT_LOGING_PASSWORD";//密码
    public static final String INTENT_EXTRA_LOGIN_TYPE = "INTENT_EXTRA_LOGIN_TYPE";
    public static final String INTENT_ACCOUNT_AND_PASSWORD_LOGING = "INTENT_ACCOUNT_AND_PASSWORD_LOGING";

    public static final String INTENT_ACTION_ACCOUNT = "accountAction";
    public static final String INTENT_ACTION_ROOM = "roomAction";

    public static final String INTENT_QQ_WX_LOGIN = "INTENT_QQ_WX_LOGIN";

    public static final String INTENT_LOCAL_USERID = "localUserId";

    // TPRS登录，服务器直接手机号和密码登录
    public static final String INTENT_TPRS_LOGING = "INTENT_TPRS_LOGING";

    /**
     * Call and meeting kind codes.
     */
    public static final int ID_CALL = 0;

    public static final int NORMAL_MEETING = 2;

    /**
     * Request codes for picking content. SELECT_VIDEO_RECORD uses 11 while the others run from 1
     * to 5.
     */
    public static final int SELECT_PIC_BY_TACK_PHOTO = 1;

    public static final int SELECT_PIC_BY_PICK_PHOTO = 2;

    public static final int SELECT_DOCMENT_BY_ITEM = 3;

    public static final int SELECT_VIDEO_RECORD = 11;

    public static final int SELECT_WB_SMALL = 4;

    public static final int SELECT_WHITE_ITEM_CANCLE = 5;

    public static final String INTENT_USER_NAME = "userName";

    public static final String INTENT_USER_ID = "userId";

    /**
     * FTP_SERVER, FTP_CRASH_DIR, the FTP user fields and FTP_REPORT_NAME are copied into the crash
     * upload parameters in HstApplication.
     */
    public static final String FTP_SERVER = "er.meeting.example";

    public static final String FTP_CRASH_DIR = "android/crash";

    /**
     * A directory alongside FTP_CRASH_DIR, intended for manually submitted feedback rather than
     * crashes.
     */
    public static final String FTP_ANDROID_FEEDBACK_DIR = "android/manual";

    public static final String FTP_USERNAME = "<FTP_USERNAME>";

    public static final String FTP_PASSWORD = "<FTP_PASSWORD>";

    public static final String FTP_REPORT_NAME = "Report.xml";

    /**
     * Crash-context keys, read with "" as the default when building crash upload parameters.
     */
    public static final String SP_USER_ID = "crashUserId";
    public static final String SP_ROOM_ID = "crashRoomId";
    public static final String SP_COMPANY_ID = "crashCompanyId";
    public static final String SP_CANCEL_TIP = "remind_tip";
    public static final String INTENT_CHAT_PUB = "isRoomPubChat";
    public static final String INTENT_CHAT_P2P = "isRoomP2PChat";

    /**
     * Result codes 201 and 202 tell a user-selection screen's caller whether a user was chosen or
     * the choice was cancelled.
     */
    public static final int RESULT_CODE_SELECTED_USER = 201;

    public static final int RESULT_CODE_CANCLE_USER = 202;

    /**
     * Stored as a string. It parses to 1089, which ServerUtils.isLegalServerPort accepts.
     */
    public static final String DEFAUL_PORT = "1089";

    /**
     * The password screen's request and response codes are 100 and 101.
     */
    public static final int ACTIVITY_REQUEST_PWD = 100;
    public static final int ACTIVITY_RESPONCE_PWD = 101;

    public static final String INTENT_NAME_DOC = "fileItem";

    public static final String INTENT_NAME_USER_SELECET = "userSelect";

    /**
     * Shared resource types run from 1 to 3.
     */
    public static final int RESOUCE_TYPE_SHARESCREEN = 1;

    public static final int RESOUCE_TYPE_LOCALVIDEO = 2;

    public static final int RESOUCE_TYPE_WHITEBROAD = 3;

    /**
     * API level 26 corresponds to Android 8.0.
     */
    public static final int SDK_ANDROID_8_0 = 26;

    public static final String FORCED_EXIT_ACTION = "com.drabefen.hst.android.FORCED_EXIT";

    public static final String URL_PRIVACY = "http://www.meeting.example/Privacy.html";

    /* 保存投票历史记录,记录投票总个数 */
    public static final int MAX_HIS_RECODR = 5;


    /**
     * Room screen modes: 1 creates a room and 2 edits one.
     */
    public static final int CREATE_ROOM = 1;
    public static final int EDIT_ROOM = 2;

    public static final String SP_CALL_SETTING = "callSetting";
}
