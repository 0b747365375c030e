/*
 * Sends JSON POST requests to the config and update centers. Each public method picks a URL and
 * delegates to post, which serializes the DTO with Gson and hands it to HttpRequest.send, so
 * responses arrive through HttpCallback on the network thread.
 */
package com.drabefen.fastmeetingcloud.okhttp;

import com.drabefen.fastmeetingcloud.model.configCenter.ConfigNetRequestDto;
import com.drabefen.fastmeetingcloud.model.configCenter.ServerAddressRequestDto;
import com.drabefen.fastmeetingcloud.model.updatecenter.UpdateRequestDto;
import com.drabefen.manager.config.ServerConfig;
import com.google.gson.Gson;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 配置中心与升级中心请求，请求体为 JSON
 */
public class AnalysisRequest {

    /**
     * The charset parameter sets the encoding used when the JSON string becomes bytes.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * 获取企业的网络配置
     */
    public void getNetConfigFromConfigCenter(HttpCallback cb, ConfigNetRequestDto dto) {
        // If ServerConfig has no address for this key, post passes a null URL and the callback
        // fails with ERROR_NETWORK.
        post(cb, dto, ServerConfig.getAddress("CONFIG_GET_NETWORK"));
    }

    /**
     * 向配置中心获取各服务的地址
     *
     * @param url 配置中心地址
     */
    public void getServerAddress(HttpCallback cb, ServerAddressRequestDto dto, String url) {
        post(cb, dto, url);
    }

    /**
     * 检查新版本
     */
    public void getUpdateRequest(HttpCallback cb, UpdateRequestDto dto) {
        post(cb, dto, ServerConfig.getAddress("UPDATE_CHECK"));
    }

    public void post(HttpCallback cb, Object dto, String url) {
        // Either a null address or text that HttpUrl.parse rejects gives a null URL, which send
        // turns into an immediate failure on the calling thread.
        HttpRequest.send(url == null ? null : HttpUrl.parse(url), RequestBody.create(JSON, new Gson().toJson(dto)), cb);
    }
}
