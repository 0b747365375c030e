/*
 * Runs AccountLoginManager's private-server login against AppTestBase's server, checking failover
 * across its server list, the codes passed to onLoginFailed, and cancellation. login sets the
 * servers, starts a login with the shared callback, and polls until the callback writes result[0].
 * curServer reads the server the login ended on from the login cache and the network parameter.
 * deadPort binds a free port and closes it at once, so nothing is expected to listen there.
 */
package com.drabefen.fastmeetingcloud.model.login;

import com.drabefen.fastmeetingcloud.AppTestBase;
import com.drabefen.nativeapi.interfaces.ConfConfig;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Private-server login through AccountLoginManager and the meeting-core stand-in: failover, codes, cancel. */
public class PrivateLoginTest extends AppTestBase {

    /** "ok", or the failure code, or "canceled" */
    private final String[] result = new String[1];

    /**
     * A one-slot array lets the anonymous callback write the outcome that the test thread then
     * polls.
     */
    private final AccountLoginManager.OnLoginCallback callback = new AccountLoginManager.OnLoginCallback() {
        @Override
        public void onLoginSuccess() {
            result[0] = "ok";
        }

        @Override
        public void onLoginFailed(int errorCode) {
            result[0] = String.valueOf(errorCode);
        }
    };

    private String login(String password, ServerParam... servers) throws Exception {
        // Cleared before each login, so waitUntil cannot see the result of an earlier login.
        result[0] = null;
        AccountLoginManager.getInstance().setServers(Arrays.asList(servers));
        AccountLoginManager.getInstance().login("alice", password, callback);
        waitUntil(() -> result[0] != null);
        return result[0];
    }

    private static String deadPort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return String.valueOf(socket.getLocalPort());
        }
    }

    private static String curServer() {
        return ConfDataContainer.getInstance().getLoginInfoFromCache().lastServerAddr + ":"
                + ConfConfig.getInstance().readNetworkParam().serverPort;
    }

    @Test
    public void failsOverToTheNextServerAndMapsCodes() throws Exception {
        // an older app: the core's check reports the server's newer release, and the login goes on
        installOlderApp();
        String live = String.valueOf(server.httpPort());
        // The first server is dead and the second live: the login succeeds and the current server
        // becomes the live one.
        assertEquals("ok", login("alice123", new ServerParam("localhost", deadPort()), new ServerParam("localhost", live)));
        assertEquals("localhost:" + live, curServer());
        // The update report is logged under the tag "PrivateLogin" as not must-update, and the
        // login is not stopped.
        assertTrue(ShadowLog.getLogsForTag("PrivateLogin").stream().anyMatch(log -> log.msg.equals("OnNeedUpdate "
                + "bMustUpdate:false strUpgradeVersion:3.21.3.39 lsDownloadUrl:http://localhost:" + live + "/download/app.apk")));
        // A wrong password gives 8449 from the server; when every server is dead, the code is
        // 2001.
        assertEquals("8449", login("wrong", new ServerParam("localhost", live)));
        assertEquals("2001", login("alice123", new ServerParam("localhost", deadPort()),
                new ServerParam("localhost", deadPort())));
    }

    @Test
    public void timeoutSwitchesToTheNextServer() throws Exception {
        // The socket is bound but never accepts, so the connection opens and no reply ever comes.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
            String live = String.valueOf(server.httpPort());
            AccountLoginManager.getInstance().setServers(Arrays.asList(
                    new ServerParam("127.0.0.1", String.valueOf(silent.getLocalPort())),
                    new ServerParam("localhost", live)));
            result[0] = null;
            AccountLoginManager.getInstance().login("alice", "alice123", callback);
            // Moving the main looper's clock 30 seconds ahead makes the timeout fire without real
            // waiting, and the switch is checked before the result.
            ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
            assertEquals("localhost:" + live, curServer());
            waitUntil(() -> result[0] != null);
            assertEquals("ok", result[0]);
        }
    }

    @Test
    public void cancelStopsTheLogin() throws Exception {
        ServerManager.getInstance().setCurServer("localhost", String.valueOf(server.httpPort()));
        result[0] = null;
        AccountLoginManager.getInstance().login("alice", "alice123", callback);
        // Cancel is called right after login starts, and its callback writes "canceled".
        AccountLoginManager.getInstance().cancelLogin(() -> result[0] = "canceled");
        waitUntil(() -> result[0] != null);
        // Sleeping and then idling gives a late success or failure time to overwrite the result,
        // which would fail the assert.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals("canceled", result[0]);
    }
}
