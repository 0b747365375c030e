/*
 * Registers the test itself on the default EventBus. It sets three connectivity states in turn
 * through the shadow ConnectivityManager, each followed by a CONNECTIVITY_ACTION broadcast. It
 * then checks that the NETWORK_CHANGED events carried NET_WIFI, NET_MOBILE and NET_NONE, in that
 * order.
 */
package com.drabefen.fastmeetingcloud;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.util.Constant;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The application's network receiver posts NETWORK_CHANGED with the network type. */
@RunWith(RobolectricTestRunner.class)
public class NetworkChangeTest {

    /**
     * Int values of the NETWORK_CHANGED events, in the order they arrived.
     */
    private final List<Integer> types = new ArrayList<>();

    @Subscribe
    public void onEvent(BaseDto dto) {
        // Other BaseDto types are skipped, so other posts during the test cannot change the
        // expected count of 3.
        if (dto.getType() == BaseDto.NETWORK_CHANGED) {
            types.add(dto.getIntValue());
        }
    }

    private void change(NetworkInfo info) {
        Context app = RuntimeEnvironment.getApplication();
        // The active network is set before the broadcast so the receiver reads the new state.
        // Idling the main looper delivers the broadcast.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void networkTypeIsPosted() {
        EventBus.getDefault().register(this);
        try {
            change(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                    0, true, NetworkInfo.State.CONNECTED));
            change(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE,
                    0, true, NetworkInfo.State.CONNECTED));
            // No active network at all must map to NET_NONE.
            change(null);
            assertEquals(3, types.size());
            assertEquals(Constant.NET_WIFI, (int) types.get(0));
            assertEquals(Constant.NET_MOBILE, (int) types.get(1));
            assertEquals(Constant.NET_NONE, (int) types.get(2));
        } finally {
            // Unregistering in finally keeps a failed assert from leaving this object registered
            // on the shared default bus.
            EventBus.getDefault().unregister(this);
        }
    }
}
