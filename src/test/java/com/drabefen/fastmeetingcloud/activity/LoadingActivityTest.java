/*
 * Starts LoadingActivity under Robolectric with each intent its callers build: account, TPRS and
 * third-party binding login, room join, room list, search and tryout, public and private launch
 * links, and app actions. Each test checks which screen it opens, which dialog it shows, or which
 * toast and result code it finishes with. The start helpers store the newest activity in a field
 * that the waiting helpers read, so every assertion refers to the latest start. Network work runs
 * against the inherited fake server, against ports with nothing listening, or against a socket
 * that never answers.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.AppTestBase;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.dialog.DoubleButtonDialog;
import com.drabefen.fastmeetingcloud.dialog.InputPasswordDialog;
import com.drabefen.fastmeetingcloud.dialog.PrivateUpdateDialog;
import com.drabefen.fastmeetingcloud.dialog.PublicUpdateDialog;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.domain.LoginResponse;
import com.drabefen.fastmeetingcloud.model.login.ServerManager;
import com.drabefen.fastmeetingcloud.model.update.UpdateResponse;
import com.drabefen.fastmeetingcloud.util.Constant;
import com.drabefen.manager.config.ServerConfig;
import com.drabefen.manager.model.Instantmeeting.InstantMeetingModel;
import com.drabefen.manager.model.UserModel;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.server.FakeServer;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** LoadingActivity's actions, each started with the intent its caller builds. */
public class LoadingActivityTest extends AppTestBase {

    /**
     * The activity from the latest start. Each start replaces it, and started, finishedWithToast
     * and the waits all read it.
     */
    private LoadingActivity activity;

    private LoadingActivity start(Intent intent) {
        // The component is set here so callers can build the intent from an action or a view link
        // alone.
        intent.setClass(RuntimeEnvironment.getApplication(), LoadingActivity.class);
        activity = Robolectric.buildActivity(LoadingActivity.class, intent).setup().get();
        return activity;
    }

    /**
     * Extras come as name/value pairs: Long values go in as long extras, and anything else is cast
     * to String. With an odd count the last name is ignored, because the loop needs i + 1 inside
     * the array. For example, three items put only the first pair.
     */
    private LoadingActivity start(String action, Object... extras) {
        Intent intent = new Intent(action);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            if (extras[i + 1] instanceof Long) {
                intent.putExtra((String) extras[i], (Long) extras[i + 1]);
            } else {
                intent.putExtra((String) extras[i], (String) extras[i + 1]);
            }
        }
        return start(intent);
    }

    private LoadingActivity startLink(String link) {
        return start(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    /** like waitUntil, letting the main looper's clock run with the time waited (the screen opens after 400 ms) */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        waitUntil(() -> {
            // Each poll advances the main looper clock by 10 ms before testing. A screen opened
            // 400 ms after setup therefore shows up after about 40 polls.
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            return condition.call();
        });
    }

    /** waits until the activity starts the given screen and returns its intent */
    private Intent started(Class<? extends Activity> screen) throws Exception {
        // A one-element array lets the lambda keep the intent it polled. getNextStartedActivity
        // removes the intent from the queue, so it could not be fetched a second time.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private void finishedWithToast(int message) throws Exception {
        waitUntil(activity::isFinishing);
        assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast());
    }

    @SuppressWarnings("unchecked")
    private static <T extends Dialog> T shown(Class<T> type) throws Exception {
        // Passes only when the newest dialog has the requested class and is showing. An older
        // dialog of that class that is still open does not count once a newer dialog exists.
        waitUntil(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return (T) ShadowDialog.getLatestDialog();
    }

    private static void enterPassword(String password) throws Exception {
        InputPasswordDialog dialog = shown(InputPasswordDialog.class);
        ((EditText) dialog.findViewById(R.id.et_password)).setText(password);
        dialog.findViewById(R.id.btn_ok).performClick();
    }

    private LoadingActivity accountLogin(String name, String password) {
        return start(Constant.INTENT_ACCOUNT_AND_PASSWORD_LOGING, "INTENT_EXTRA_ACCOUNT_LOGING_USERNAME", name,
                "INTENT_EXTRA_ACCOUNT_LOGING_PASSWORD", password);
    }

    /**
     * Binding port 0 gets a free port from the OS. The socket closes on return, leaving a port
     * with no listener, so connections to it are refused.
     */
    private static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @Test
    public void accountLoginOnPublicAndPrivateServer() throws Exception {
        accountLogin("alice", "alice123");
        started(MainWebActivity.class);
        assertTrue(GlobalData.getLoginPass());
        assertEquals("alice", GlobalData.getCurrentUserInfo().getUserName());

        // A wrong password finishes with result code 400. The server is then pointed at a dead
        // port, and the same good login finishes with 2001.
        accountLogin("alice", "wrong");
        waitUntil(activity::isFinishing);
        assertEquals(400, shadowOf(activity).getResultCode());
        ServerManager.getInstance().setCurServer("127.0.0.1", String.valueOf(freePort()));
        accountLogin("alice", "alice123");
        waitUntil(activity::isFinishing);
        assertEquals(2001, shadowOf(activity).getResultCode());

        // a private server: the meeting core's login runs beside the OAuth login
        GlobalData.setCreateRight(0);
        // Create right was reset to 0 just above, so the wait below can only pass once the
        // private-server login has set it to 1.
        ServerManager.getInstance().setCurServer("localhost", String.valueOf(server.httpPort()));
        accountLogin("alice", "alice123");
        started(MainWebActivity.class);
        waitUntil(() -> GlobalData.getCreateRight() == 1);
    }

    @Test
    public void joinMeetingWithPasswordRooms() throws Exception {
        // Cleared first so the room name asserted below can only come from this join.
        GlobalData.setPreRoomInfo(null);
        start(Constant.INTENT_ACTION_JOIN_MEETING, "roomId", 1000001L, "nickname", "Guest");
        // A nickname join into a room without a password carries roomLoginType 0 to the meeting
        // screen.
        assertEquals(0, started(MeetingActivity.class).getIntExtra("roomLoginType", -1));
        assertEquals("Weekly meeting", GlobalData.getPreRoomInfo().getRoomName());

        // With meetingPassword in the intent, room 1000002 opens at once. Without it, the password
        // dialog appears.
        start(Constant.INTENT_ACTION_JOIN_MEETING, "roomId", 1000002L, "nickname", "Guest", "meetingPassword", "8888");
        started(MeetingActivity.class);

        start(Constant.INTENT_ACTION_JOIN_MEETING, "roomId", 1000002L, "nickname", "Guest");
        // A wrong password brings back a dialog with the error text. It is fetched again because
        // shown returns the newest dialog.
        enterPassword("1234");
        InputPasswordDialog again = shown(InputPasswordDialog.class);
        assertEquals(activity.getString(R.string.hst_passwordError),
                ((TextView) again.findViewById(R.id.tv_error)).getText().toString());
        enterPassword("8888");
        started(MeetingActivity.class);

        start(Constant.INTENT_ACTION_JOIN_MEETING, "roomId", 1000002L, "nickname", "Guest");
        // Cancelling the password dialog finishes the loading screen without opening a meeting.
        shown(InputPasswordDialog.class).findViewById(R.id.btn_cancel).performClick();
        waitUntil(activity::isFinishing);

        start(Constant.INTENT_ACTION_JOIN_MEETING, "roomId", 999L, "nickname", "Guest");
        finishedWithToast(R.string.hst_error_room_not_exist);
    }

    @Test
    public void roomListSearchAndTryoutEnterRoomOrSayDeleted() throws Exception {
        // two guests count as two; an account entry after them is that account, not the last guest
        accountLogin("alice", "alice123");
        started(MainWebActivity.class);
        start(Constant.INTENT_ACTION_JOIN_MEETING, "roomId", 1000001L, "nickname", "Zed");
        started(MeetingActivity.class);
        start(Constant.INTENT_ACTION_JOIN_MEETING, "roomId", 1000001L, "nickname", "Yan");
        started(MeetingActivity.class);
        // Two guest joins with different nicknames count as two online users. The room-list entry
        // after them logs in under the account's display name and raises the count to three.
        assertEquals(2, UserModel.getInstance().getOnlineUserNumber());
        start(Constant.INTENT_ACTION_ROOM_LIST, "roomId", 1000001L);
        started(MeetingActivity.class);
        assertEquals("Alice", UserModel.getInstance().getLocalUser().getDisplayName());
        assertEquals(3, UserModel.getInstance().getOnlineUserNumber());
        // Search entries also carry roomNodeId as a string. For a room the server does not have,
        // both search and room list finish with the room-deleted toast.
        start(Constant.INTENT_ACTION_SEARCH_ROOM, "roomId", 1000001L, "roomNodeId", "81000001");
        started(MeetingActivity.class);
        start(Constant.INTENT_ACTION_SEARCH_ROOM, "roomId", 999L, "roomNodeId", "1");
        finishedWithToast(R.string.hst_error_room_deleted);
        start(Constant.INTENT_ACTION_ROOM_LIST, "roomId", 999L);
        finishedWithToast(R.string.hst_error_room_deleted);

        start(Constant.INTENT_ACTION_TRYOUT_MEETING);
        started(MeetingActivity.class);
        assertEquals(100000L, ConfDataContainer.getInstance().getLoginInfoFromCache().loginRoomID);
    }

    @Test
    public void publicLinksLogInOrJoinAndBadLinkOpensGuide() throws Exception {
        // The public links below carry no link= part, unlike the private ones, so the fake server
        // is restarted on the port in Constant.DEFAUL_PORT.
        server.stop();
        server = FakeServer.start(Integer.parseInt(Constant.DEFAUL_PORT));
        startLink("launcher.fsm://uname=alice/upwd=alice123/utype=1/rid=1000001");
        // An account link with utype=1 reaches the meeting screen with roomLoginType 2.
        assertEquals(2, started(MeetingActivity.class).getIntExtra("roomLoginType", -1));
        startLink("launcher.fsm://uname=Guest/utype=2/rid=1000001");
        started(MeetingActivity.class);
        startLink("launcher.fsm://uname=alice/upwd=wrong/utype=1/rid=1000001");
        finishedWithToast(R.string.hst_checkInput);

        // A link without uname opens GuideActivity, passing utype and rid on as int and long
        // extras.
        startLink("launcher.fsm://utype=2/rid=1000001");
        Intent guide = started(GuideActivity.class);
        assertEquals(2, guide.getIntExtra("utype", 0));
        assertEquals(1000001L, guide.getLongExtra("rid", 0));
    }

    @Test
    public void privateLinksFailOverToTheNextServer() throws Exception {
        // Two tcp entries separated by ';'. The first points at a port with no listener and the
        // second at the fake server, so both joins below only succeed by moving on to the second
        // entry.
        String servers = "/link=tcp:localhost:" + freePort() + ";tcp:localhost:" + server.httpPort();
        startLink("launcher.fment://uname=Guest/utype=2/rid=1000001" + servers);
        started(MeetingActivity.class);
        startLink("launcher.fment://uname=alice/upwd=alice123/utype=1/rid=1000001" + servers);
        started(MeetingActivity.class);

        // With only the dead entry there is nothing to fall back to, and the activity finishes
        // with the network-error toast.
        startLink("launcher.fment://uname=Guest/utype=2/rid=1000001/link=tcp:localhost:" + freePort());
        finishedWithToast(R.string.hst_netError);
    }

    @Test
    public void appActionsLogInOrEnterRoom() throws Exception {
        // App actions take the server address and port as string extras alongside the credentials.
        String port = String.valueOf(server.httpPort());
        start(Constant.INTENT_APP_ACTION, "userName", "bob", "userPwd", "bob123", "svrAddress", "127.0.0.1",
                "svrPort", port);
        started(MainWebActivity.class);
        start(Constant.INTENT_APP_ACTION, "userName", "bob", "userPwd", "x", "svrAddress", "127.0.0.1",
                "svrPort", port);
        finishedWithToast(R.string.hst_checkInput);
        // With only a user name and no password or server, the activity is already finishing right
        // after setup, with no wait needed.
        start(Constant.INTENT_APP_ACTION, "userName", "bob");
        assertTrue(activity.isFinishing());

        // A room app action with roomPassword enters the room directly and reports roomLoginType
        // 2.
        start(Constant.INTENT_APP_ROOM_ACTION, "roomId", 1000002L, "nickname", "Guest", "roomPassword", "8888");
        assertEquals(2, started(MeetingActivity.class).getIntExtra("roomLoginType", -1));
    }

    @Test
    public void tprsAndQqWeChatLogin() throws Exception {
        start(Constant.INTENT_TPRS_LOGING, "INTENT_EXTRA_ACCOUNT_LOGING_USERNAME", "carol",
                "INTENT_EXTRA_ACCOUNT_LOGING_PASSWORD", "carol123");
        started(MainWebActivity.class);
        assertEquals("carol", GlobalData.getUserName());
        start(Constant.INTENT_TPRS_LOGING, "INTENT_EXTRA_ACCOUNT_LOGING_USERNAME", "carol",
                "INTENT_EXTRA_ACCOUNT_LOGING_PASSWORD", "x");
        waitUntil(activity::isFinishing);
        // The TPRS failure toast is the server's own message text, not a string resource.
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());

        GlobalData.setBindingLoginResponse(new Gson().fromJson(
                "{\"openId\":\"wx-openid-bob\",\"token\":\"t\",\"type\":\"WeChat\"}", LoginResponse.class));
        // This start carries no extras, so the login depends on the binding response stored in
        // GlobalData just above. Its open ID ends up as the bob account.
        start(Constant.INTENT_QQ_WX_LOGIN);
        started(MainWebActivity.class);
        assertEquals("bob", GlobalData.getCurrentUserInfo().getUserName());
    }

    @Test
    public void cancelBackAndTimeoutWhileEnteringRoom() throws Exception {
        // A socket bound on loopback that never accepts: connects can succeed but no answer comes.
        // The join therefore stays on the loading screen long enough to cancel or press back.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
            ServerManager.getInstance().setCurServer("127.0.0.1", String.valueOf(silent.getLocalPort()));
            start(Constant.INTENT_ACTION_JOIN_MEETING, "roomId", 1000001L, "nickname", "Guest");
            // Cancelling marks the cached login info as a normal exit from the meeting room.
            activity.findViewById(R.id.tv_cancel).performClick();
            waitUntil(activity::isFinishing);
            assertTrue(ConfDataContainer.getInstance().getLoginInfoFromCache().exitNormalOnMeetingRoom);

            start(Constant.INTENT_ACTION_JOIN_MEETING, "roomId", 1000001L, "nickname", "Guest");
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            waitUntil(activity::isFinishing);

            // timeout: reached through the old private-server path, the meeting server then does not answer
            installOlderApp();
            // After installOlderApp, a private address with a dead server port leads to the
            // private update dialog instead of the join.
            GlobalData.setPrivateAddress("https://localhost:8443");
            ServerManager.getInstance().setCurServer("localhost", String.valueOf(freePort()));
            start(Constant.INTENT_ACTION_JOIN_MEETING, "roomId", 1000001L, "nickname", "Guest");
            Dialog update = shown(PrivateUpdateDialog.class);
            // The server is switched to the silent socket while the dialog waits, so choosing
            // "later" goes on to a meeting server that never answers.
            ServerManager.getInstance().setCurServer("127.0.0.1", String.valueOf(silent.getLocalPort()));
            update.findViewById(R.id.btn_update_later).performClick();
            // Moves the looper clock 31 seconds, then runs whatever became due. After that the
            // activity has finished with the network-error toast.
            ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
            ShadowLooper.idleMainLooper();
            assertTrue(activity.isFinishing());
            assertEquals(activity.getString(R.string.hst_netError), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void updateDialogs() throws Exception {
        installOlderApp();
        accountLogin("alice", "alice123");
        // With the older app installed, account login first offers the public update. Choosing
        // later lets the login go on to the main screen.
        shown(PublicUpdateDialog.class).findViewById(R.id.btn_update_later).performClick();
        started(MainWebActivity.class);
        // entering a room: the core's check reports the newer release, and the entry goes on as "update later"
        start(Constant.INTENT_ACTION_JOIN_MEETING, "roomId", 1000001L, "nickname", "Guest");
        shown(PublicUpdateDialog.class).findViewById(R.id.btn_update_later).performClick();
        started(MeetingActivity.class);
        // The Loading2Activity log shows that the update offered while joining was not mandatory
        // and named version 3.21.3.39.
        assertTrue(ShadowLog.getLogsForTag("Loading2Activity").stream()
                .anyMatch(log -> log.msg.equals("OnNeedUpdate() mustUpdate=false strUpgradeVersion=3.21.3.39")));

        // a private server whose config center can't be reached: the private update check, then the core's login
        GlobalData.setPrivateAddress("https://localhost:8443");
        // With the private address still set and a dead port, account login shows the private
        // update dialog. "Later" then finishes with result code 2001.
        ServerManager.getInstance().setCurServer("localhost", String.valueOf(freePort()));
        accountLogin("alice", "alice123");
        shown(PrivateUpdateDialog.class).findViewById(R.id.btn_update_later).performClick();
        waitUntil(activity::isFinishing);
        assertEquals(2001, shadowOf(activity).getResultCode());

        // a must-update answer: no "Later"; update now opens the download and closes the loading screen
        accountLogin("alice", "alice123");
        PrivateUpdateDialog must = shown(PrivateUpdateDialog.class);
        // setUpdateResponse hands the dialog a response with a download URL. "Update now" then
        // starts an activity whose data is that URL, and the loading screen finishes.
        UpdateResponse response = new UpdateResponse();
        response.downloadUrl = "https://localhost:8443/download/app.apk";
        must.setUpdateResponse(response);
        must.findViewById(R.id.btn_update_now).performClick();
        assertEquals(response.downloadUrl, shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void paasOnlineStates() throws Exception {
        accountLogin("alice", "alice123");
        started(MainWebActivity.class);
        // Reconnect start clears the login pass and reconnect success restores it.
        activity.onReconnectStart();
        assertFalse(GlobalData.getLoginPass());
        activity.onReconnectSuccess();
        assertTrue(GlobalData.getLoginPass());

        // With the online state false, onOffline(36) shows a two-button dialog whose right button
        // clears the account-login flag. With the state true, the same call shows the dialog and
        // the model still reports being in a meeting.
        InstantMeetingModel.getInstance().setOnlineState(false);
        GlobalData.setIsAccountLogin(true);
        activity.onOffline(36);
        shown(DoubleButtonDialog.class).findViewById(R.id.right_button).performClick();
        assertFalse(GlobalData.isAccountLogin());

        InstantMeetingModel.getInstance().setOnlineState(true);
        activity.onOffline(36);
        shown(DoubleButtonDialog.class);
        assertTrue(InstantMeetingModel.getInstance().isInMeeting());

        GlobalData.setIsAccountLogin(true);
        // The toast is posted to the main looper, so the looper must run before the toast text can
        // be read.
        activity.onStopReconnect();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.hst_loading_relogin), ShadowToast.getTextOfLatestToast());
        assertFalse(GlobalData.isAccountLogin());

        accountLogin("alice", "alice123");
        // onOffline(5) during a fresh login finishes with the PaaS login-failure toast and clears
        // the login pass.
        activity.onOffline(5);
        finishedWithToast(R.string.hst_loading_login_paas_fail);
        assertFalse(GlobalData.getLoginPass());

        // the auth server answers an error body without a result (here while the update dialog waits)
        installOlderApp();
        accountLogin("alice", "alice123");
        Dialog update = shown(PublicUpdateDialog.class);
        // While the update dialog holds the login, PAAS_GET_AUTH is pointed at the fake server's
        // /room/info path. Continuing then ends in the same failure toast.
        ServerConfig.updateAddress(activity, Collections.singletonMap("PAAS_GET_AUTH",
                "http://127.0.0.1:" + server.httpPort() + "/room/info"));
        update.findViewById(R.id.btn_update_later).performClick();
        finishedWithToast(R.string.hst_loading_login_paas_fail);
    }
}
