/*
 * Sends business-server requests through one shared OkHttp client. Each instance keeps the
 * callback and Call of its latest request. enqueue wraps the caller's callback in a forwarder that
 * reads the field at delivery time, so removeCallBack can silence a request that is still running.
 * The static send does the actual work for both this class and AnalysisRequest, and closes each
 * response after the callback returns.
 */
package com.drabefen.fastmeetingcloud.okhttp;

import android.content.Context;

import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.log.Logger;
import com.drabefen.manager.config.ServerConfig;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.interfaces.ConfConfig;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 业务服务器请求：TPRS 登录、账号登录、当前用户、房间信息、PaaS 鉴权。
 * 请求异步执行，2xx 回调 success，其它回调 fail。地址取自配置中心下发的 ServerConfig，
 * TPRS 登录时配置中心尚未下发，取当前服务器的地址和端口。
 */
public class HttpRequest {

    private static final String TAG = "HttpRequest";

    /**
     * 网络不通或地址未知时回调的错误码（连接服务器失败）
     */
    public static final int ERROR_NETWORK = 2001;

    /**
     * Shared by all requests sent through send.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * Written on the caller's thread and read on OkHttp's thread, hence volatile.
     */
    private volatile HttpCallback callback;
    /**
     * Only the most recent request of this instance is kept, so only it can be cancelled.
     */
    private Call call;

    public HttpRequest() {
    }

    public HttpRequest(Context context) {
    }

    /**
     * TPRS 账号登录
     *
     * @param userCate 账号类别
     */
    public void loginTPRequest(int userCate, String userName, String password, HttpCallback cb) {
        LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        HttpUrl url = HttpUrl.parse("http://" + loginParam.lastServerAddr + ":"
                + ConfConfig.getInstance().readNetworkParam().serverPort + "/tprs/login");
        RequestBody body = new FormBody.Builder()
                .add("userCate", String.valueOf(userCate))
                .add("userName", userName)
                .add("password", password)
                .build();
        enqueue(url, body, cb);
    }

    /**
     * 不再回调正在进行的请求
     */
    public void removeCallBack() {
        // The callback is cleared before cancel, so the failure that cancel triggers on the
        // network thread finds null and reaches no one.
        callback = null;
        // call is null when nothing was sent or the address was unknown.
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * 账号登录，获取 accessToken
     *
     * @param grantType "password" 或第三方登录类型
     * @param umd5      密码是否为 MD5 值（1 是）
     */
    public void loginRequest(String userName, String password, String grantType, int umd5, HttpCallback cb) {
        RequestBody body = new FormBody.Builder()
                .add("grant_type", grantType)
                .add("username", userName)
                .add("password", password)
                .add("umd5pwd", String.valueOf(umd5))
                .build();
        // No query name is given, so the token URL is used without a query string.
        enqueue(url("OAUTH_GET_TOKEN", null, null), body, cb);
    }

    public void getCurrentUserInfoRequest(HttpCallback cb) {
        enqueue(url("USER_GET_CURRENT", "accessToken", GlobalData.getAccessToken()), null, cb);
    }

    public void getRoomInfo(HttpCallback cb, String roomId) {
        enqueue(url("ROOM_GET_INFO", "roomId", roomId), null, cb);
    }

    public void getPaasAuthInfo(HttpCallback cb) {
        enqueue(url("PAAS_GET_AUTH", "accessToken", GlobalData.getAccessToken()), null, cb);
    }

    public void getAnonymousPaasAuthInfo(long userId, HttpCallback cb) {
        enqueue(url("PAAS_GET_ANONYMOUS_AUTH", "userId", String.valueOf(userId)), null, cb);
    }

    private static HttpUrl url(String type, String name, String value) {
        String address = ServerConfig.getAddress(type);
        // HttpUrl.parse returns null for text it cannot read, which send then reports as
        // ERROR_NETWORK.
        HttpUrl url = address == null ? null : HttpUrl.parse(address);
        if (url == null || name == null) {
            return url;
        }
        // Example: an address for ROOM_GET_INFO with name roomId and value 123 gets ?roomId=123
        // appended, encoded by OkHttp.
        return url.newBuilder().addQueryParameter(name, value).build();
    }

    private void enqueue(HttpUrl url, RequestBody body, HttpCallback cb) {
        // Set before send because send may call fail at once when the URL is null. All requests on
        // one instance share this field, so any response is delivered to the callback set last.
        callback = cb;
        call = send(url, body, new HttpCallback() {
            @Override
            public void success(Call call, Response response) {
                // Copied into a local so the null check and the call use the same value even if
                // removeCallBack runs in between.
                HttpCallback current = callback;
                if (current != null) {
                    current.success(call, response);
                }
            }

            @Override
            public void fail(Call call, int errorCode) {
                HttpCallback current = callback;
                if (current != null) {
                    current.fail(call, errorCode);
                }
            }
        });
    }

    /**
     * 发送请求，body 为空时用 GET
     *
     * @return 请求，地址未知时为 null（已回调 fail）
     */
    static Call send(HttpUrl url, RequestBody body, final HttpCallback cb) {
        // Fails synchronously on the caller's thread with a null Call, which callbacks must
        // accept.
        if (url == null) {
            Logger.error(TAG, "request address unknown");
            cb.fail(null, ERROR_NETWORK);
            return null;
        }
        Request.Builder builder = new Request.Builder().url(url);
        // A null body leaves the builder's default method, GET.
        if (body != null) {
            builder.post(body);
        }
        Call call = CLIENT.newCall(builder.build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.error(TAG, call.request().url().encodedPath() + " failed: " + e);
                cb.fail(call, ERROR_NETWORK);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The response is closed as soon as success returns, so the callback must read the
                // body before returning.
                try {
                    if (response.isSuccessful()) {
                        cb.success(call, response);
                    } else {
                        Logger.error(TAG, call.request().url().encodedPath() + " failed: " + response.code());
                        cb.fail(call, response.code());
                    }
                } finally {
                    response.close();
                }
            }
        });
        // The same Call that was enqueued, so the caller can cancel it.
        return call;
    }
}
