package com.drabefen.fastmeetingcloud;

import android.Manifest;

import com.drabefen.fastmeetingcloud.model.login.ServerManager;
import com.drabefen.fastmeetingcloud.receiver.HstApplication;
import com.drabefen.server.FakeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up of the app tests: the server replacement on loopback, the storage permission granted and the
 * application's init run, the current server pointed at the replacement.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected FakeServer server;

    @Before
    public void startServer() throws Exception {
        server = FakeServer.start(0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HstApplication.getInstance().init();
        ServerManager.getInstance().setCurServer("127.0.0.1", String.valueOf(server.httpPort()));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** An older app is installed, so the update checks offer the server's release. */
    protected static void installOlderApp() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.0";
    }

    /** Runs the main looper until the condition holds: replies arrive on other threads and post back to it. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not reached in 10 s");
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }
}
