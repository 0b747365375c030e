// Plain stand-in for the native meeting core's private-server login (com.drabefen.nativeapi.interfaces.LoginConfState):
// asks the server at the cached address and port (GET /core/check, GET /core/login) and reports on the main thread;
// the check reports onNeedUpdate when the server's latest version is newer than the app's.
package com.drabefen.nativeapi.interfaces;

import android.os.Handler;
import android.os.Looper;

import com.drabefen.log.Logger;
import com.drabefen.manager.model.ThreadPoolManager;
import com.drabefen.manager.util.AppUtils;
import com.drabefen.nativeapi.adaptor.LoginParam;

import org.json.JSONObject;

import java.io.IOException;

public class LoginConfState {
    private static final String TAG = "LoginConfState";

    private interface Report {
        void to(LoginConfStateNotify notify);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile LoginConfStateNotify notify;
    /** counts the requests; a reply whose number is no longer current was cancelled */
    private volatile int requestId;

    public void initAction(LoginConfStateNotify notify) {
        this.notify = notify;
    }

    public void cheakUpdate() {
        final int id = ++requestId;
        ThreadPoolManager.getInstance().execute(() -> {
            try {
                final JSONObject release = newerRelease();
                if (release != null) {
                    report(id, n -> n.onNeedUpdate(release.optBoolean("mustUpdate"), release.optString("version"),
                            new String[]{release.optString("downloadUrl")}));
                } else {
                    report(id, LoginConfStateNotify::onNotNeedUpdate);
                }
            } catch (IOException e) {
                Logger.error(TAG, "check: server not reached", e);
                report(id, LoginConfStateNotify::onSessionCreateFailed);
            }
        });
    }

    public void loginServer() {
        final int id = ++requestId;
        final LoginParam param = ConfDataContainer.getInstance().getLoginInfoFromCache();
        ThreadPoolManager.getInstance().execute(() -> {
            JSONObject reply;
            try {
                reply = CoreRequest.get("/core/login", "user", param.lastUserName, "password", param.userPassword);
            } catch (IOException e) {
                Logger.error(TAG, "login: server not reached", e);
                report(id, LoginConfStateNotify::onSessionCreateFailed);
                return;
            }
            final int result = reply.optInt("result", -1);
            if (result != 0) {
                report(id, n -> n.onActionResult(result));
                return;
            }
            final String displayName = reply.optString("displayName", param.lastUserName);
            ConfDataContainer.getInstance().setLocalUserId(reply.optLong("userId"));
            report(id, n -> n.onFrontLoginActionResult(0, reply.optInt("enableCreateRoom"), reply.optInt("deleteRight"),
                    reply.optInt("changeRight"), 0, displayName));
        });
    }

    public void cancelLogin() {
        requestId++;
    }

    public void release() {
        notify = null;
    }

    /**
     * the server's latest release (GET /core/check: version, mustUpdate, downloadUrl) when it is newer than the app's,
     * else null; the room entry asks it too
     */
    static JSONObject newerRelease() throws IOException {
        JSONObject reply = CoreRequest.get("/core/check");
        String version = reply.optString("version");
        Logger.info(TAG, "server version " + version);
        return isNewer(version, AppUtils.getAppVersionName()) ? reply : null;
    }

    /**
     * whether dotted version a is newer than b, e.g. "3.21.4" than "3.21.3.39"; a missing or non-numeric part is 0
     * (the server replacement's update check uses it too)
     */
    public static boolean isNewer(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = part(x, i) - part(y, i);
            if (diff != 0) {
                return diff > 0;
            }
        }
        return false;
    }

    private static int part(String[] parts, int index) {
        return index < parts.length && parts[index].matches("\\d+") ? Integer.parseInt(parts[index]) : 0;
    }

    private void report(final int id, final Report report) {
        mainHandler.post(() -> {
            LoginConfStateNotify current = notify;
            if (id == requestId && current != null) {
                report.to(current);
            }
        });
    }
}
