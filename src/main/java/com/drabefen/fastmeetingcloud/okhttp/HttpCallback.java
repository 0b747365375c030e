package com.drabefen.fastmeetingcloud.okhttp;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 网络请求回调，在网络线程执行
 */
public interface HttpCallback {

    /**
     * 服务器返回 2xx
     */
    void success(Call call, Response response);

    /**
     * @param errorCode 服务器返回的 HTTP 状态码，网络不通时为 {@link HttpRequest#ERROR_NETWORK}
     */
    void fail(Call call, int errorCode);
}
