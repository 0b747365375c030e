/*
 * Public facade for version checks: callers give a callback with success, fail and cancel paths,
 * and each check is delegated to a new private-server checker.
 */
package com.drabefen.fastmeetingcloud.model.update;

/**
 * 版本检查：向私有化服务器（GlobalData.getPrivateAddress()）查询新版本
 */
public class CheckUpdateManager {

    public enum CheckUpdateState {
        /**
         * 已是最新版本
         */
        LOCAL_VERSION_LATEST,
        /**
         * 检查失败
         */
        CHECK_UPDATE_FAIL
    }

    public interface CheckUpdateCallBack {
        void checkSuccess(UpdateResponse updateResponse);

        void checkFail(CheckUpdateState checkUpdateState);

        void checkCanceled();
    }

    /**
     * 结果在主线程回调
     */
    public static void checkUpdate(CheckUpdateCallBack callBack) {
        // A new checker per call, so concurrent checks do not share a callback.
        new PrivateCheckUpdate(callBack).checkUpdate();
    }
}
