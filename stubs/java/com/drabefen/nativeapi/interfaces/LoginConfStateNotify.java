// Plain stand-in for the native meeting core's private-server login callbacks (com.drabefen.nativeapi.interfaces.LoginConfStateNotify).
package com.drabefen.nativeapi.interfaces;

public interface LoginConfStateNotify {
    void onSessionClosed();

    void onSessionCreateFailed();

    void onNotNeedUpdate();

    void onNeedUpdate(boolean bMustUpdate, String strUpgradeVersion, String[] lsDownloadUrl);

    void onActionResult(int result);

    void onFrontLoginActionResult(int result, int enableCreateRoom, int deleteRight, int changeRight, long token,
                                  String nickName);
}
