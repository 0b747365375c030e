/*
 * Fills ServerSettingActivity's address and port fields and presses save, checking the validation
 * toasts, the saved server state, and that a new screen restores it. Rejected input keeps the
 * screen open and leaves ServerManager without a user setting. Accepted input finishes the screen
 * and writes the address to the saved-server list and the login cache, and the port to the native
 * network parameter.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.widget.TextView;

import com.drabefen.fastmeetingcloud.AppTestBase;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.model.login.ServerManager;
import com.drabefen.nativeapi.interfaces.ConfConfig;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The server address and port checks, and the save through ServerManager. */
public class ServerSettingActivityTest extends AppTestBase {

    @Test
    public void checksThenSavesTheCurrentServer() {
        ServerSettingActivity setting = Robolectric.buildActivity(ServerSettingActivity.class).setup().get();
        // An address ending in a dot fails the address check.
        save(setting, "127.0.0.", "1089");
        assertEquals(setting.getString(R.string.hst_server_address_error), ShadowToast.getTextOfLatestToast());
        // 65536 is one above the highest TCP port, 65535, so the port check rejects it.
        save(setting, "127.0.0.1", "65536");
        assertEquals(setting.getString(R.string.hst_server_port_error), ShadowToast.getTextOfLatestToast());
        assertFalse(setting.isFinishing());
        assertFalse(ServerManager.getInstance().isUserServerSetting());

        save(setting, "127.0.0.1", "1090");
        assertTrue(setting.isFinishing());
        assertTrue(ServerManager.getInstance().isUserServerSetting());
        assertEquals("127.0.0.1", ServerManager.getInstance().getSavedServers().get(0).serverAddress);
        assertEquals("127.0.0.1", ConfDataContainer.getInstance().getLoginInfoFromCache().lastServerAddr);
        assertEquals(1090, ConfConfig.getInstance().readNetworkParam().serverPort);

        // a restart reads the saved login parameters and resets the server from them
        ConfDataContainer.getInstance().setLoginInfoToCache(ConfConfig.getInstance().readLoginParam());
        // resetServerByLastConfig rebuilds the server from the cached login info, and the port
        // stays 1090.
        ServerManager.getInstance().resetServerByLastConfig();
        assertEquals(1090, ConfConfig.getInstance().readNetworkParam().serverPort);
        // A new screen fills its fields from the saved server.
        setting = Robolectric.buildActivity(ServerSettingActivity.class).setup().get();
        assertEquals("127.0.0.1", text(setting, R.id.et_server_address));
        assertEquals("1090", text(setting, R.id.et_server_port));
    }

    /**
     * The click runs the checks and the save before it returns, which is why callers assert
     * directly after it.
     */
    private static void save(ServerSettingActivity setting, String address, String port) {
        ((TextView) setting.findViewById(R.id.et_server_address)).setText(address);
        ((TextView) setting.findViewById(R.id.et_server_port)).setText(port);
        setting.findViewById(R.id.btn_save).performClick();
    }

    private static String text(ServerSettingActivity setting, int id) {
        return ((TextView) setting.findViewById(id)).getText().toString();
    }
}
