// Plain stand-in for the native meeting core's enter-room callbacks (com.drabefen.nativeapi.interfaces.StartupRoomConfStateNotify).
package com.drabefen.nativeapi.interfaces;

public interface StartupRoomConfStateNotify {
    void onUserCancel();

    void onState(int state);

    void onSessionCreateFailed();

    void onSessionClosed();

    void onNeedUpdate(boolean isForceUpdate, String strUpgradeVersion, String[] strUpgradeDetails);

    void onActionResult(int actionResult);

    void inputRoomPassword(String lastErrorPassword);
}
