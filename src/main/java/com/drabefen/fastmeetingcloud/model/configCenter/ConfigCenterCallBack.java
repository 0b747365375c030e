/*
 * Adapts the entrance-config result into a Handler message so the caller handles it on the
 * handler's thread. Success and failure both go through sendMessage, which builds the message data
 * from an optional extra bundle plus the three result keys.
 */
package com.drabefen.fastmeetingcloud.model.configCenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.drabefen.manager.model.EntranceConfigModel;

/**
 * 配置中心入口查询结果，以消息 what 发给 handler，数据中带 isSuccess、server、address
 */
public class ConfigCenterCallBack implements EntranceConfigModel.OnEntranceConfigCallback {

    private final Handler handler;
    private final int what;
    /**
     * Optional extra data copied into every message. It may be null.
     */
    private final Bundle bundle;

    public ConfigCenterCallBack(Handler handler, int what) {
        this(handler, what, null);
    }

    public ConfigCenterCallBack(Handler handler, int what, Bundle bundle) {
        this.handler = handler;
        this.what = what;
        this.bundle = bundle;
    }

    @Override
    public void onSuccess(String server, String address) {
        sendMessage(true, server, address);
    }

    @Override
    public void onFail() {
        sendMessage(false, null, null);
    }

    private void sendMessage(boolean isSuccess, String server, String address) {
        // The copy leaves the caller's bundle unchanged and gives each message its own data.
        // Result keys written after the copy replace any extra keys with the same names.
        Bundle data = bundle == null ? new Bundle() : new Bundle(bundle);
        data.putBoolean("isSuccess", isSuccess);
        // On failure both server and address are stored as null.
        data.putString("server", server);
        data.putString("address", address);
        // obtainMessage takes a pooled message that already targets this handler with the given
        // what.
        Message message = handler.obtainMessage(what);
        message.setData(data);
        handler.sendMessage(message);
    }
}
