/*
 * Turns a launch URI into key/value parameters and a server list, then checks that the combination
 * is enough to log in. parserUri records the scheme and takes the text between the first and
 * second "//". It splits that text on "/" into key=value segments, URL-decodes the values and
 * stores them in dataHashMap, except the link key, which becomes ServerParam entries. The getters
 * read the map afterwards, turning a missing or unparsable number into -1 (0 for the u-key value),
 * and isAccountLogin and isGuestLogin combine them. The map is never cleared, so parsing a second
 * URI on the same instance merges with earlier values.
 */
package com.drabefen.fastmeetingcloud.model;

import android.net.Uri;
import android.text.TextUtils;

import com.drabefen.fastmeetingcloud.model.login.ServerParam;
import com.drabefen.manager.util.LogUtil;
import com.drabefen.manager.util.StringUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 类说明：转换URL数据
 */
public class HstLinkParser {

    /**
     * Values of the utype parameter that getUserType compares against.
     */
    public static final int REGISTER_USER = 1;// 注册用户
    public static final int GUEST_USER = 2;// 游客用户

    // scheme头
    private static final String KEY_SCHEME = "scheme";
    private static final String FM_SCHEME = "launcher.fsm";
    // 私有化的scheme头
    private static final String PRIVATE_SCHEME = "launcher.fment";
    private static final String PRIVATE_SCHEME_TPRS = "launcher.airtaiping";

    // 用户名
    private static final String KEY_UNAME = "uname";
    // 用户密码
    private static final String KEY_UPWD = "upwd";
    // 用户类型
    public static final String KEY_UTYPE = "utype";
    // 房间号
    public static final String KEY_RID = "rid";
    // 房间密码
    private static final String KEY_RPWD = "rpwd";
    // u盾密码
    private static final String KEY_UMD5_PWD = "umd5pwd";
    // link，存放地址
    private static final String LINK = "link";
    // 日志log
    private static final String TAG = "HstLinkParser";

    // 数据hashMap
    private HashMap<String, String> dataHashMap = new HashMap<String, String>();
    // 服务器列表
    private List<ServerParam> servers = new ArrayList<ServerParam>();

    public HstLinkParser() {

    }

    /**
     * 是否为私有化链接
     *
     * @return 是否为私有化链接   <br/>
     * true: 是  <br/>
     * false: 不是
     */
    public boolean isPrivateServer() {
        // Compared without case; a null scheme, whether never parsed or from a relative URI, gives
        // false.
        return PRIVATE_SCHEME.equalsIgnoreCase(dataHashMap.get(KEY_SCHEME));
    }

    /**
     * 提供私有化链接接口
     *
     * @return 服务器参数数据列表
     */
    public List<ServerParam> getServers() {
        return servers;
    }

    /**
     * 用户名称
     */
    public String getUserName() {
        return dataHashMap.get(KEY_UNAME);
    }

    /**
     * 用户密码
     */
    public String getUserPassword() {
        return dataHashMap.get(KEY_UPWD);
    }

    /**
     * 用户类型
     */
    public int getUserType() {
        try {
            String data = dataHashMap.get(KEY_UTYPE);
            // A missing key gives -1, and any exception from the conversion is caught and also
            // gives -1, so callers cannot tell an absent value from a malformed one.
            return data != null ? StringUtils.toInt(data) : -1;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * 房间号
     */
    public long getRoomId() {
        try {
            String data = dataHashMap.get(KEY_RID);
            // Same rule as getUserType: an absent or unparsable rid gives -1, which verifyParams
            // and isGuestLogin treat as no room.
            return data != null ? StringUtils.toLong(data) : -1;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * 房间密码
     */
    public String getRoomPassword() {
        return dataHashMap.get(KEY_RPWD);
    }

    /**
     * u盾密码参数
     *
     * @return 参数值，缺失或解析失败时为0
     */
    public int getKeyUmd5Pwd() {
        try {
            String data = dataHashMap.get(KEY_UMD5_PWD);
            // Unlike the other numeric getters, the fallback here is 0 rather than -1.
            return data != null ? StringUtils.toInt(data) : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 是否为注册用户(已登录用户)
     *
     * @return 是否为已注册登录用户  <br/>
     * true: 是  <br/>
     * false: 不是
     */
    public boolean isAccountLogin() {
        // True for utype=1, or whenever both a user name and a password are present, whatever
        // utype says; for example, "utype=2/uname=a/upwd=b" is an account login.
        return getUserType() == REGISTER_USER
                || (!TextUtils.isEmpty(getUserName()) && !TextUtils.isEmpty(getUserPassword()));
    }

    /**
     * 是否为游客用户
     *
     * @return 是否为游客用户  <br/>
     * true: 是  <br/>
     * false: 不是
     */
    public boolean isGuestLogin() {
        // True for utype=2, or when no account login applies but a name and a room id are present;
        // for example, "uname=a/rid=88" without upwd is a guest. The first clause makes both
        // methods true for utype=2 with name and password.
        return getUserType() == GUEST_USER
                || (!isAccountLogin() && !TextUtils.isEmpty(getUserName()) && getRoomId() != -1);
    }

    /**
     * 解析URL字符串
     *
     * @param uri 需要解析的URL字符串
     * @return 是否解析成功
     */
    public boolean parserUri(Uri uri) {
        if (uri == null) {
            return false;
        }

        try {
            // The scheme is stored first so isPrivateServer works inside verifyParams; it is kept
            // even when the later parsing fails.
            dataHashMap.put(KEY_SCHEME, uri.getScheme());
            String uriString = uri.toString();
            if (!TextUtils.isEmpty(uriString) && parser(uriString)) {
                return verifyParams();
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 进行参数的解析
     *
     * @param uri 需要解析的URL字符串
     * @return 是否解析成功
     */
    private boolean parser(String uri) {
        String value = getRealValue(uri);
        if (TextUtils.isEmpty(value)) {
            return false;
        }

        // At least one "/" is required, so a lone "uname=a" with no separator is rejected even
        // though it is a valid pair.
        if (value != null && value.contains("/")) {
            // 日志中隐去密码参数
            LogUtil.i(TAG, "the uri: " + value.replaceAll("(?i)(upwd|rpwd)=[^/]*", "$1=***"));
            String[] dataValue = value.split("/");
            for (String str : dataValue) {
                if (!TextUtils.isEmpty(str) && str.contains("=")) {
                    String[] sub = str.split("=");
                    // Exactly two parts are needed: "a=" splits to one part because trailing
                    // empties are dropped, and "a=b=c" splits to three, so both are skipped.
                    if (sub.length == 2) {
                        String data = decodeUrl(sub[1]);
                        // LINK matches in any case, but other keys are stored as written, and the
                        // getters look up lowercase names, so "UNAME=x" is stored yet not found by
                        // getUserName.
                        if (sub[0].equalsIgnoreCase(LINK)) {
                            parseHostAndPort(data);
                        } else {
                            dataHashMap.put(sub[0], data);
                        }
                    }
                }
            }
            display();
            return true;
        }

        return false;
    }

    /**
     * 进行URL参数校验
     *
     * @return 参数校验结果
     */
    private boolean verifyParams() {
        // A user name is always required. utype=1 also needs upwd, and utype=2 needs rid. Beyond
        // that, the URI passes if it has both rid and utype, or has upwd. For example,
        // "uname=a/upwd=b" passes, while "uname=a/rid=5" fails for lack of utype and password.
        String userName = getUserName();
        if (TextUtils.isEmpty(userName)) {
            return false;
        }

        int userType = getUserType();
        String pwd = getUserPassword();
        if (userType == REGISTER_USER && pwd == null) {
            return false;
        }

        long roomId = getRoomId();
        if (userType == GUEST_USER && roomId == -1) {
            return false;
        }

        if ((roomId != -1 && userType != -1) || pwd != null) {
            // A private-scheme link also needs at least one server parsed from link.
            return isPrivateServer() ? servers.size() != 0 : true;
        }

        return false;
    }

    /**
     * 获取真正有用的数据部分
     *
     * @param uri 要分析的数据部分
     * @return 有用的数据部分
     */
    private String getRealValue(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return null;
        }

        if (!uri.contains("//")) {
            return null;
        }

        String[] arrays = uri.split("//");
        if (arrays.length < 2) {
            return null;
        }

        return arrays[1];
    }

    /**
     * 根据协议进行UTF-8解码
     *
     * @param value 输入参数
     * @return 输入参数解码后的字符串
     */
    private String decodeUrl(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }

        String data = "";
        try {
            // URLDecoder also turns "+" into a space; a malformed "%" sequence throws, leaving ""
            // so the key is still stored with an empty value.
            data = URLDecoder.decode(value, "UTF-8");
        } catch (Exception e) {

        }
        return data;
    }

    /**
     * 解析服务器名称，以及端口号
     *
     * @param link 输入参数
     */
    private void parseHostAndPort(String link) {
        if (link == null) {
            return;
        }

        LogUtil.i("link = " + link);
        String[] segmentArray;

        // Servers are separated by ";" and each one is split on ":"; field 0 is ignored and fields
        // 1 and 2 are address and port. For example, "t:srv1:8080;t:srv2:8080" gives two servers,
        // and entries with fewer than three fields are skipped.
        if (link.contains(";")) {
            segmentArray = link.split(";");
        } else {
            segmentArray = new String[1];
            segmentArray[0] = link;
        }

        // Cleared so that a link replaces the earlier list; if a URI carries several link keys,
        // the last one wins.
        servers.clear();
        for (String str : segmentArray) {
            if (str.contains(":")) {
                String[] contentArray = str.split(":");
                if (contentArray.length >= 3) {
                    servers.add(new ServerParam(contentArray[1], contentArray[2]));
                }
            }
        }
    }

    /**
     * 解析结果输出
     */
    private void display() {
        for (String key : dataHashMap.keySet()) {
            String value = dataHashMap.get(key);
            // Password values are replaced before logging, matching the masking done on the raw
            // URI.
            if (KEY_UPWD.equals(key) || KEY_RPWD.equals(key)) {
                value = "***";
            }
            LogUtil.i(key + " : " + value);
        }

        for (ServerParam param : servers) {
            LogUtil.i(param.toString());
        }
    }

    /**
     * 本地化数据解析
     *
     * @param uri 需要解析的参数
     */
    private void parserLocal(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }

        if (!uri.contains("/")) {
            return;
        }

        String[] dataValue = uri.split("/");
        for (String str : dataValue) {
            if (str.contains("=")) {
                String[] sub = str.split("=");
                if (sub.length == 2) {
                    dataHashMap.put(sub[0], sub[1]);
                }
            }
        }
    }

}
