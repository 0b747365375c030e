// Plain stand-in for the SDK's UiStartupRoomConfStateNotify: hands each enter-room callback on to the given notify,
// on the main thread, while the activity is alive (not finishing, not destroyed).
package com.drabefen.manager.interfaceclass;

import android.app.Activity;

import com.drabefen.manager.util.HandlerUtils;
import com.drabefen.manager.util.UiHelper;
import com.drabefen.nativeapi.interfaces.StartupRoomConfStateNotify;

import java.lang.ref.WeakReference;

public class UiStartupRoomConfStateNotify implements StartupRoomConfStateNotify {
    private final StartupRoomConfStateNotify notify;
    private final WeakReference<Activity> activity;

    public UiStartupRoomConfStateNotify(StartupRoomConfStateNotify notify, WeakReference<Activity> activity) {
        this.notify = notify;
        this.activity = activity;
    }

    private void forward(final Runnable runnable) {
        Runnable whileAlive = () -> {
            if (UiHelper.isActivityActive(activity.get())) {
                runnable.run();
            }
        };
        if (UiHelper.isUiThread()) {
            whileAlive.run();
        } else {
            HandlerUtils.postToMain(whileAlive);
        }
    }

    @Override
    public void onUserCancel() {
        forward(notify::onUserCancel);
    }

    @Override
    public void onState(int state) {
        forward(() -> notify.onState(state));
    }

    @Override
    public void onSessionCreateFailed() {
        forward(notify::onSessionCreateFailed);
    }

    @Override
    public void onSessionClosed() {
        forward(notify::onSessionClosed);
    }

    @Override
    public void onNeedUpdate(boolean isForceUpdate, String strUpgradeVersion, String[] strUpgradeDetails) {
        forward(() -> notify.onNeedUpdate(isForceUpdate, strUpgradeVersion, strUpgradeDetails));
    }

    @Override
    public void onActionResult(int actionResult) {
        forward(() -> notify.onActionResult(actionResult));
    }

    @Override
    public void inputRoomPassword(String lastErrorPassword) {
        forward(() -> notify.inputRoomPassword(lastErrorPassword));
    }
}
