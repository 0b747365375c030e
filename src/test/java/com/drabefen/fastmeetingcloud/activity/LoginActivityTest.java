/*
 * Exercises LoginActivity under Robolectric. It covers the test-login button, which opens
 * MainWebActivity with the room from the caller and fills GlobalData, and the login-type menu. It
 * also covers the toasts for an unknown user, a stopped server, a non-JSON answer and no network,
 * cancelling a pending login, and the kick-out that sends MainWebActivity back to the login screen
 * with a dialog. The type and text helpers write and read the account and password fields.
 * chooseLoginType opens the popup and picks a row, and closeKickOutDialog checks and dismisses the
 * newest dialog.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.AppTestBase;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.model.login.ServerManager;
import com.drabefen.fastmeetingcloud.util.ServerUtils;
import com.drabefen.fastmeetingcloud.web.HstJsHook;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import static com.drabefen.fastmeetingcloud.activity.IssueActivityTest.assertStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The TPRS login screen; the kick-out from the web screen back to it with its dialog. */
public class LoginActivityTest extends AppTestBase {

    @Test
    public void testLoginFromIssueOpensMainScreenAndAccountIsRefilled() throws Exception {
        // The login-test flag makes the test button visible. It is switched off at the end so
        // later tests see the normal screen.
        GlobalData.setLoginTest(true);
        Intent fromIssue = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("roomId", 1000001L);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, fromIssue).setup().get();
        // Login stays disabled until both account and password have text.
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        type(login, "alice", "alice123");
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        View testButton = login.findViewById(R.id.btn_login_test);
        assertEquals(View.VISIBLE, testButton.getVisibility());

        testButton.performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // peekNextStartedActivity leaves the intent queued, so the getNextStartedActivity call
        // after the wait still returns it.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent main = shadowOf(login).getNextStartedActivity();
        assertStarted(MainWebActivity.class, main);
        assertEquals(1000001L, main.getLongExtra("rid", -1));
        assertEquals(1, main.getIntExtra("utype", -1));
        MainWebActivity web = Robolectric.buildActivity(MainWebActivity.class, main).setup().get();
        // Once the page loads, the web screen evaluates startLink with room 1000001 and user type
        // 1 taken from the intent's rid and utype extras.
        MainWebActivityTest.pageLoaded(web, ServerUtils.getWebViewUrlBase());
        assertEquals("javascript:startLink({\"roomId\":1000001,\"userType\":1})",
                shadowOf(web.mWebView).getLastEvaluatedJavascript());
        assertFalse(loading.isShowing());
        assertTrue(GlobalData.isLoginTest());
        assertEquals("alice", GlobalData.getUserName());
        assertEquals(1001L, GlobalData.getLocalUserId());
        assertEquals("Alice", GlobalData.getNickName());
        assertEquals("alice123", GlobalData.getPassword());
        assertTrue(GlobalData.isManager());

        // A fresh login screen refills the account and password from the stored data, so the
        // button is enabled without typing.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("alice", text(again, R.id.edtTxt_account));
        assertEquals("alice123", text(again, R.id.edtTxt_password));
        assertTrue(again.findViewById(R.id.btn_login).isEnabled());
        GlobalData.setLoginTest(false);
    }

    @Test
    public void loginTypeMenuAndFailures() throws Exception {
        GlobalData.setLoginTest(false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.GONE, login.findViewById(R.id.btn_login_test).getVisibility());
        type(login, "alice", "alice123");

        // back office adds the mail suffix, which the server does not know
        PopupWindow menu = chooseLoginType(login, R.id.tv_login_type_back_office);
        assertFalse(menu.isShowing());
        assertEquals(login.getString(R.string.hst_login_type_back_office), text(login, R.id.tv_login_type_value));
        assertEquals(View.VISIBLE, login.findViewById(R.id.tv_email_end).getVisibility());
        // Back office shows the mail suffix. The resulting name is unknown to the fake server, so
        // the login ends in its "Unknown user" toast and the loading dialog closes.
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(() -> "Unknown user".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        chooseLoginType(login, R.id.tv_login_type_field_service);
        assertEquals(View.GONE, login.findViewById(R.id.tv_email_end).getVisibility());
        // With the server stopped the request fails: the generic login-fail toast appears and no
        // screen starts.
        server.stop();
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(() -> login.getString(R.string.hst_login_fail).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());

        // an answer that is not JSON (an error page)
        HttpServer page = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path on this local server answers 200 with an HTML page. The client gets a body it
        // cannot read as JSON and shows the unknown-error toast.
        page.createContext("/", exchange -> {
            byte[] html = "<html><body>Bad gateway</body></html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, html.length);
            exchange.getResponseBody().write(html);
            exchange.close();
        });
        page.start();
        ServerManager.getInstance().setCurServer("127.0.0.1", String.valueOf(page.getAddress().getPort()));
        Thread.sleep(1000); // the button takes one tap a second
        login.findViewById(R.id.btn_login).performClick();
        waitUntil(() -> login.getString(R.string.hst_uknowError).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        page.stop(0);
    }

    @Test
    public void noNetworkAndCancel() throws Exception {
        // A loopback socket that never accepts keeps the login pending, so the loading dialog is
        // still open when cancel is tapped.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))) {
            ServerManager.getInstance().setCurServer("127.0.0.1", String.valueOf(silent.getLocalPort()));
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            type(login, "alice", "alice123");
            login.findViewById(R.id.btn_login).performClick();
            Dialog loading = ShadowDialog.getLatestDialog();
            loading.findViewById(R.id.tv_cancel).performClick();
            assertFalse(loading.isShowing());
            // Closing the socket ends the pending request. The wait and looper run show that a
            // cancelled login neither starts a screen nor toasts.
            silent.close();
            Thread.sleep(500);
            ShadowLooper.idleMainLooper();
            assertNull(shadowOf(login).getNextStartedActivity());
            assertNull(ShadowToast.getTextOfLatestToast());
        }

        // With no active network the tap shows the network-error toast at once, even with empty
        // fields.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.hst_netError), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void kickOutFromWebShowsDialogOnLoginScreen() {
        MainWebActivity web = Robolectric.buildActivity(MainWebActivity.class).setup().get();
        // Cleared so the intent read below is the one the kick-out starts, not any started during
        // setup.
        shadowOf(web).clearNextStartedActivities();
        // The kick message arrives through the JS hook. Advancing the looper 500 ms lets the web
        // screen start LoginActivity.
        HstJsHook.getHstJsHook().onUserKick("Signed in elsewhere");
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Intent kick = shadowOf(web).getNextStartedActivity();
        assertStarted(LoginActivity.class, kick);

        // no login screen yet: created with the kick-out intent; then one that exists gets it as a new intent
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, kick).setup();
        closeKickOutDialog();
        // The same kick intent, delivered as a new intent to the existing screen, must show the
        // dialog again.
        login.newIntent(kick);
        closeKickOutDialog();
    }

    private static void closeKickOutDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Signed in elsewhere", ((TextView) dialog.findViewById(R.id.msg_textview)).getText().toString());
        dialog.findViewById(R.id.right_button).performClick();
        assertFalse(dialog.isShowing());
    }

    private static PopupWindow chooseLoginType(LoginActivity login, int row) {
        login.findViewById(R.id.layout_login_type).performClick();
        // The popup is found as the application's latest popup window, so it must be read right
        // after the tap that opens it.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(row).performClick();
        return menu;
    }

    private static void type(LoginActivity login, String account, String password) {
        ((TextView) login.findViewById(R.id.edtTxt_account)).setText(account);
        ((TextView) login.findViewById(R.id.edtTxt_password)).setText(password);
    }

    private static String text(LoginActivity login, int id) {
        return ((TextView) login.findViewById(id)).getText().toString();
    }
}
