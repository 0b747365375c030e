/*
 * Posts a version-check request to the private server and converts the result for the callback.
 * checkUpdate sends the request built by UpdateCenterModel with the company id, and
 * PrivateCheckUpdateCallback receives the response holding this object. createUpdateResponse maps
 * the server DTO into an UpdateResponse.
 */
package com.drabefen.fastmeetingcloud.model.update;

import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.model.updatecenter.UpdateCenterModel;
import com.drabefen.fastmeetingcloud.model.updatecenter.UpdateResultDto;
import com.drabefen.fastmeetingcloud.okhttp.AnalysisRequest;

/**
 * 私有化服务器版本检查，结果由 PrivateCheckUpdateCallback 处理
 */
class PrivateCheckUpdate {

    private static final String PATH_CHECK_UPDATE = "/update/check";

    /**
     * Read by the response callback on the network thread; volatile makes a change made on another
     * thread visible there.
     */
    volatile CheckUpdateManager.CheckUpdateCallBack mCallBack;

    PrivateCheckUpdate(CheckUpdateManager.CheckUpdateCallBack callBack) {
        mCallBack = callBack;
    }

    void checkUpdate() {
        // The URL is the private address followed by the check path. If that text does not parse,
        // send reports a network error at once on this thread.
        new AnalysisRequest().post(new PrivateCheckUpdateCallback(this),
                UpdateCenterModel.getInstance().getUpdateRequestDto(GlobalData.getCompanyId()),
                GlobalData.getPrivateAddress() + PATH_CHECK_UPDATE);
    }

    /**
     * hasNewVersion is not copied; only the display and download fields are.
     */
    UpdateResponse createUpdateResponse(UpdateResultDto resultDto) {
        UpdateResponse response = new UpdateResponse();
        response.title = resultDto.getTitle();
        response.desc = resultDto.getDesc();
        response.downloadUrl = resultDto.getUpdateUrl();
        response.newVersion = resultDto.getNewVersion();
        response.optionalUpdate = resultDto.isOptionalUpdate();
        return response;
    }
}
