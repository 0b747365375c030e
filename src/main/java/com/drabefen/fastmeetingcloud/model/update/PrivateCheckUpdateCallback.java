/*
 * Handles the HTTP result of a private update check by reading the response body as JSON into an
 * UpdateResultDto and reporting to the owning PrivateCheckUpdate's mCallBack on the main thread. A
 * missing DTO or no new version reports LOCAL_VERSION_LATEST. A body read error or an HTTP failure
 * reports CHECK_UPDATE_FAIL. A new version is turned into a response by createUpdateResponse and
 * passed to checkSuccess. mCallBack is checked again inside each posted task, in case it was
 * cleared before the main thread runs it.
 */
package com.drabefen.fastmeetingcloud.model.update;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.drabefen.fastmeetingcloud.model.updatecenter.UpdateResultDto;
import com.drabefen.fastmeetingcloud.okhttp.HttpCallback;
import com.drabefen.fastmeetingcloud.okhttp.HttpRequest;
import com.drabefen.log.Logger;
import com.drabefen.manager.util.LogUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

class PrivateCheckUpdateCallback implements HttpCallback {

    final PrivateCheckUpdate checkUpdate;

    PrivateCheckUpdateCallback(PrivateCheckUpdate checkUpdate) {
        this.checkUpdate = checkUpdate;
    }

    @Override
    public void success(Call call, Response response) {
        // With no listener the method returns before reading the body.
        if (checkUpdate.mCallBack == null) {
            return;
        }

        String content = null;
        try {
            content = response.body().string();
            LogUtil.i("check update success" + content);
        } catch (IOException e) {
            Logger.error("PrivateCheckUpdate", "catch exception");
            // A body that can't be read takes the same route as a network failure, reported with
            // HttpRequest.ERROR_NETWORK.
            fail(call, HttpRequest.ERROR_NETWORK);
            return;
        }

        UpdateResultDto resultDto = new Gson().fromJson(content, UpdateResultDto.class);
        // Gson returns null for an empty body, so that case is reported the same as "no new
        // version".
        if (resultDto == null || !resultDto.isHasNewVersion()) {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (checkUpdate.mCallBack != null) {
                    checkUpdate.mCallBack.checkFail(CheckUpdateManager.CheckUpdateState.LOCAL_VERSION_LATEST);
                }
            });
        } else {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (checkUpdate.mCallBack != null) {
                    checkUpdate.mCallBack.checkSuccess(checkUpdate.createUpdateResponse(resultDto));
                }
            });
        }
    }

    @Override
    public void fail(Call call, int httpCode) {
        LogUtil.i("check update fail" + httpCode);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (checkUpdate.mCallBack != null) {
                checkUpdate.mCallBack.checkFail(CheckUpdateManager.CheckUpdateState.CHECK_UPDATE_FAIL);
            }
        });
    }
}
