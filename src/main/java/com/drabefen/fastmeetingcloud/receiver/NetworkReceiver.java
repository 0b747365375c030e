/*
 * Turns each connectivity broadcast into an event-bus BaseDto.NETWORK_CHANGED. The event carries
 * one of the Constant.NET_* codes for the active network, so subscribers need not query the system
 * themselves.
 */
package com.drabefen.fastmeetingcloud.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.util.Constant;
import com.drabefen.log.Logger;

import org.greenrobot.eventbus.EventBus;

/**
 * 网络变化广播，以BaseDto.NETWORK_CHANGED通知当前网络类型
 */
public class NetworkReceiver extends BroadcastReceiver {
    private static final String TAG = "NetworkReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        int netType = getNetType(context);
        Logger.info(TAG, "network changed, type = " + netType);
        EventBus.getDefault().post(new BaseDto(BaseDto.NETWORK_CHANGED, netType));
    }

    private int getNetType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A missing network and one that is not yet connected both report NET_NONE, so a network
        // that is still connecting counts as none.
        if (info == null || !info.isConnected()) {
            return Constant.NET_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return Constant.NET_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return Constant.NET_MOBILE;
            // Network types other than Wi-Fi and mobile, such as Ethernet, fall into NET_OTHER.
            default:
                return Constant.NET_OTHER;
        }
    }
}
