/*
 * Bridge object whose @JavascriptInterface methods let page script in a WebView call into the app
 * through one shared LiveInterface handler. getHstJsHook returns a single lazily created instance,
 * and setLiveInterface installs the handler, which must be set before any call has an effect.
 * Methods with no result forward the call through HandlerUtils.postToMain, while methods that
 * return a value call the handler directly on the calling thread so the page gets the answer at
 * once. Every method first checks the handler and does nothing, or returns null or false, when
 * none is set.
 */
package com.drabefen.fastmeetingcloud.web;

import android.support.annotation.NonNull;
import android.webkit.JavascriptInterface;

import com.drabefen.manager.util.HandlerUtils;

public class HstJsHook {

    public static String METHOD_START_LINK = "startLink";

    /**
     * volatile so a thread that sees the field as non-null also sees the fully built instance in
     * the double-checked lookup.
     */
    private static volatile HstJsHook hstJsHook;

    /**
     * One handler shared by every bridge call; replacing it redirects all later calls, and setting
     * null turns them all into no-ops.
     */
    private LiveInterface liveInterface;

    /**
     * Each method here has a bridge method of the same name and arguments that forwards to it.
     */
    public interface LiveInterface {

        void showToast(String toast);

        String getLoginInfo();

        void showDialog(String type);

        void dismissDialog();

        void finish();

        void shareTo(String type);

        void onSettingClick();

        /**
         * 创建加入会议，入口用户
         *
         * @param params 会议参数
         */
        void enterMeetingRoom(String params);

        /**
         * 创建加入会议，入口用户
         *
         * @param nodeId     专属会议室Id
         * @param personalId 个人Id
         */
        void enterMeetingRoomWithNodeId(String nodeId, String personalId);

        /**
         * 被踢出去通知
         */
        void onUserKick(String screenName);

        void logout();

        void saveUserInfoJson(String json);

        void saveUserInfo(String accountNum, String password, String ip, String port);

        String getSavedUserInfo();

        void saveIp(String ip);

        void savePort(String port);

        String getSavedIp();

        String getSavedPort();

        String getAppVersion();

        void joinMeeting(String roomId, String meetingPwd, String nickName, String ip, String port);

        boolean isNetworkAvailable();

        boolean startNewPage(String url);
    }

    /**
     * The method is already synchronized, so the inner null check runs under two locks; the first
     * call creates the instance and every later call returns that same one.
     */
    public synchronized static HstJsHook getHstJsHook() {
        if (hstJsHook == null) {
            synchronized (HstJsHook.class) {
                if (hstJsHook == null) {
                    hstJsHook = new HstJsHook();
                }
            }
        }
        return hstJsHook;
    }

    public void setLiveInterface(LiveInterface liveInterface) {
        this.liveInterface = liveInterface;
    }

    @JavascriptInterface
    public void showToast(String toast) {
        if (liveInterface != null) {
            // WebView calls bridge methods on a background thread, so UI work such as a toast is
            // handed to HandlerUtils.postToMain instead of running here.
            HandlerUtils.postToMain(() -> liveInterface.showToast(toast));
        }
    }

    @JavascriptInterface
    public String getLoginInfo() {
        if (liveInterface != null) {
            // Runs synchronously on the calling thread because the page needs the return value; a
            // null result reaches script as null.
            return liveInterface.getLoginInfo();
        }
        return null;
    }

    @JavascriptInterface
    public void showDialog(String type) {
        if (liveInterface != null) {
            HandlerUtils.postToMain(() -> liveInterface.showDialog(type));
        }
    }

    @JavascriptInterface
    public void dismissDialog() {
        if (liveInterface != null) {
            HandlerUtils.postToMain(() -> liveInterface.dismissDialog());
        }
    }

    @JavascriptInterface
    public void finish() {
        if (liveInterface != null) {
            HandlerUtils.postToMain(() -> liveInterface.finish());
        }
    }

    @JavascriptInterface
    public void shareTo(String type) {
        if (liveInterface != null) {
            HandlerUtils.postToMain(() -> liveInterface.shareTo(type));
        }
    }

    @JavascriptInterface
    public void onSettingClick() {
        if (liveInterface != null) {
            HandlerUtils.postToMain(() -> liveInterface.onSettingClick());
        }
    }

    @JavascriptInterface
    public void enterMeetingRoom(@NonNull String params) {
        if (liveInterface != null) {
            // The params string is passed through unchanged; interpreting it is left to the
            // handler.
            HandlerUtils.postToMain(() -> liveInterface.enterMeetingRoom(params));
        }
    }

    @JavascriptInterface
    public void enterMeetingRoomWithNodeId(@NonNull String nodeId, String personalId) {
        if (liveInterface != null) {
            HandlerUtils.postToMain(() -> liveInterface.enterMeetingRoomWithNodeId(nodeId, personalId));
        }
    }

    @JavascriptInterface
    public void onUserKick(@NonNull String screenName) {
        if (liveInterface != null) {
            HandlerUtils.postToMain(() -> liveInterface.onUserKick(screenName));
        }
    }

    @JavascriptInterface
    public void logout() {
        if (liveInterface != null) {
            HandlerUtils.postToMain(() -> liveInterface.logout());
        }
    }

    @JavascriptInterface
    public void saveUserInfoJson(String json) {
        if (liveInterface != null) {
            HandlerUtils.postToMain(() -> liveInterface.saveUserInfoJson(json));
        }
    }

    @JavascriptInterface
    public void saveUserInfo(String accountNum, String password, String ip, String port) {
        if (liveInterface != null) {
            // All four strings are forwarded as received, in the same order, to the handler.
            HandlerUtils.postToMain(() -> liveInterface.saveUserInfo(accountNum, password, ip, port));
        }
    }

    @JavascriptInterface
    public String getSavedUserInfo() {
        if (liveInterface != null) {
            return liveInterface.getSavedUserInfo();
        }
        return null;
    }

    @JavascriptInterface
    public void saveIp(String ip) {
        if (liveInterface != null) {
            HandlerUtils.postToMain(() -> liveInterface.saveIp(ip));
        }
    }

    @JavascriptInterface
    public void savePort(String port) {
        if (liveInterface != null) {
            HandlerUtils.postToMain(() -> liveInterface.savePort(port));
        }
    }

    @JavascriptInterface
    public String getSavedIp() {
        if (liveInterface != null) {
            return liveInterface.getSavedIp();
        }
        return null;
    }

    @JavascriptInterface
    public String getSavedPort() {
        if (liveInterface != null) {
            return liveInterface.getSavedPort();
        }
        return null;
    }

    @JavascriptInterface
    public String getAppVersion() {
        if (liveInterface != null) {
            return liveInterface.getAppVersion();
        }
        return null;
    }

    @JavascriptInterface
    public void joinMeeting(String roomId, String meetingPwd, String nickName, String ip, String port) {
        if (liveInterface != null) {
            HandlerUtils.postToMain(() -> liveInterface.joinMeeting(roomId, meetingPwd, nickName, ip, port));
        }
    }

    @JavascriptInterface
    public boolean isNetworkAvailable() {
        if (liveInterface != null) {
            // Returns false when no handler is set, so script sees the network as unavailable.
            return liveInterface.isNetworkAvailable();
        }
        return false;
    }

    @JavascriptInterface
    public void startNewPage(String url) {
        if (liveInterface != null) {
            HandlerUtils.postToMain(() -> liveInterface.startNewPage(url));
        }
    }
}
