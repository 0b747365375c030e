/*
 * Checks MainWebActivity's web login, room entry and join-by-number paths against the test server
 * from AppTestBase. Each test starts with an empty ConfigChannelModel, the server's HTTP port as a
 * string, and a freshly set-up activity. saveUserInfo stores the server and login parameters and
 * starts an update check. Room entry and join then start LoadingActivity, or show a toast when a
 * condition fails. The HTTP work runs on OkHttp threads, so the tests poll with waitUntil and idle
 * the main looper instead of asserting straight away.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.AppTestBase;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.dialog.PublicUpdateDialog;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.model.login.ServerManager;
import com.drabefen.fastmeetingcloud.model.login.ServerParam;
import com.drabefen.fastmeetingcloud.okhttp.HttpRequest;
import com.drabefen.fastmeetingcloud.web.HstJsHook;
import com.drabefen.manager.model.ConfigChannelModel;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.interfaces.ConfConfig;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;

import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Web login with its update check on https://ip:8443, entering a room, joining by number. */
public class MainWebRoomTest extends AppTestBase {

    private final HstJsHook hst = HstJsHook.getHstJsHook();
    private MainWebActivity activity;
    private String port;

    @Before
    public void startScreen() {
        // Clearing it first means a channel setting such as fsp_enable, left by another test,
        // cannot change the entry path here.
        ConfigChannelModel.getInstance().clear();
        port = String.valueOf(server.httpPort());
        activity = Robolectric.setupActivity(MainWebActivity.class);
    }

    private Intent nextStarted() throws Exception {
        // Polls until a start is recorded, takes it off the queue, and requires that it is for
        // LoadingActivity.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Waits for the update check in flight: the screen keeps one pending action, the latest request's. */
    private static void waitForCheck() throws Exception {
        // Reads HttpRequest's private static CLIENT by reflection to watch its dispatcher; once no
        // call is running, idling the main looper runs the callback that the finished call posted.
        Field clientField = HttpRequest.class.getDeclaredField("CLIENT");
        clientField.setAccessible(true);
        OkHttpClient client = (OkHttpClient) clientField.get(null);
        waitUntil(() -> client.dispatcher().runningCallsCount() == 0);
        ShadowLooper.idleMainLooper();
    }

    private void waitForToast(String text) throws Exception {
        // Polls, because the toast appears only after background work has ended.
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void webLoginSavesServerAndLoginParamThenOffersUpdate() throws Exception {
        // Makes the installed version older than the server's release, so the check offers an
        // update.
        installOlderApp();
        hst.saveUserInfo("alice", "alice123", "127.0.0.1", port);
        ShadowLooper.idleMainLooper();

        ServerParam saved = ServerManager.getInstance().getSavedServers().get(0);
        assertEquals("127.0.0.1", saved.serverAddress);
        assertEquals(port, saved.serverPort);
        // The port saved as a string also reaches the native network parameter as an int.
        assertEquals(server.httpPort(), ConfConfig.getInstance().readNetworkParam().serverPort);
        LoginParam param = ConfConfig.getInstance().readLoginParam();
        assertEquals("127.0.0.1", param.lastServerAddr);
        assertEquals("alice", param.lastUserName);
        assertEquals("alice123", param.userPassword);
        assertEquals(1, param.userLoginType);
        // The private address joins the given IP with the fixed https port 8443, not with the port
        // passed in.
        assertEquals("https://127.0.0.1:8443", GlobalData.getPrivateAddress());

        // The dialog arrives only after the HTTP check completes, so it is polled for.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof PublicUpdateDialog);
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertEquals("New version", ((TextView) update.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void enterRoomFromWebStartsLoadingAfterCheck() throws Exception {
        hst.saveUserInfo("alice", "alice123", "127.0.0.1", port);
        ShadowLooper.idleMainLooper();
        waitForCheck();
        // Without installOlderApp, the check offers no update dialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof PublicUpdateDialog);
        hst.enterMeetingRoom("1000001");
        Intent intent = nextStarted();
        // Room entry uses the ROOM_LIST action and parses the room number into a long; plain
        // enterMeetingRoom sets no node id.
        assertEquals("INTENT_ACTION_ROOM_LIST", intent.getAction());
        assertEquals(1000001L, intent.getLongExtra("roomId", 0));
        assertNull(intent.getStringExtra("roomNodeId"));

        hst.enterMeetingRoomWithNodeId("1000002", "node-7");
        intent = nextStarted();
        assertEquals("INTENT_ACTION_ROOM_LIST", intent.getAction());
        assertEquals(1000002L, intent.getLongExtra("roomId", 0));
        assertEquals("node-7", intent.getStringExtra("roomNodeId"));
        // The node id from the previous call does not carry over to a later plain entry.
        hst.enterMeetingRoom("1000001");
        assertNull(nextStarted().getStringExtra("roomNodeId"));

        // With fsp_enable set to "1" and login pass false, entry shows the reconnect toast instead
        // of starting.
        ConfigChannelModel.getInstance().setConfigByMap(Collections.singletonMap("fsp_enable", "1"));
        GlobalData.setLoginPass(false);
        hst.enterMeetingRoom("1000001");
        waitForToast(activity.getString(R.string.hst_loading_reconnect_paas));
        ConfigChannelModel.getInstance().clear();

        // With no active network, entry shows the network-error toast and starts nothing.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        hst.enterMeetingRoom("1000001");
        waitForToast(activity.getString(R.string.hst_netError));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void joinByNumberChecksThenStartsLoading() throws Exception {
        // Join saves the server, then starts LoadingActivity with the JOIN_MEETING action and the
        // nickname and password as extras.
        hst.joinMeeting("1000002", "8888", "Bob", "127.0.0.1", port);
        Intent intent = nextStarted();
        assertEquals("INTENT_ACTION_JOIN_MEETING", intent.getAction());
        assertEquals(1000002L, intent.getLongExtra("roomId", 0));
        assertEquals("Bob", intent.getStringExtra("nickname"));
        assertEquals("8888", intent.getStringExtra("meetingPassword"));
        assertEquals(port, ServerManager.getInstance().getSavedServers().get(0).serverPort);

        // A room number with letters and a room number of 0 each end in their own toast.
        hst.joinMeeting("12a", "", "Bob", "127.0.0.1", port);
        waitForToast("会议室号只允许数字");
        hst.joinMeeting("0", "", "Bob", "127.0.0.1", port);
        waitForToast("会议室号不能为0");
        // With an empty nickname, the loading dialog is shown and then closed, and nothing is
        // started.
        hst.joinMeeting("1000001", "", "", "127.0.0.1", port);
        ShadowLooper.idleMainLooper();
        Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil(() -> !loading.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
