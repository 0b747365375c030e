/*
 * Singleton that builds version-check requests from the installed app's version name and a company
 * id.
 */
package com.drabefen.fastmeetingcloud.model.updatecenter;

import com.drabefen.manager.util.AppUtils;

/**
 * 升级中心：生成带当前版本号的检查请求
 */
public class UpdateCenterModel {

    private static final UpdateCenterModel instance = new UpdateCenterModel();

    public static UpdateCenterModel getInstance() {
        return instance;
    }

    public UpdateRequestDto getUpdateRequestDto(int companyId) {
        // The version name is read fresh on every call.
        return new UpdateRequestDto(AppUtils.getAppVersionName(), companyId);
    }
}
