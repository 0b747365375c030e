/*
 * Opens MeetingSettingActivity through HstJsHook.onSettingClick from a live MainWebActivity, then
 * checks each row against state seeded first. That state is a user-set server, receive-video
 * choice 2, access token tk1 and a user center address on the loopback server's HTTP port. The
 * same ActivityController recreates the settings screen before logout. Confirming logout must
 * finish it and make the earlier MainWebActivity's web view load a URL ending in commonLogin, so
 * that activity is kept to the end.
 */
package com.drabefen.fastmeetingcloud;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.activity.MainWebActivity;
import com.drabefen.fastmeetingcloud.activity.MeetingSettingActivity;
import com.drabefen.fastmeetingcloud.activity.ServerSettingActivity;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.domain.HttpLoginInfo;
import com.drabefen.fastmeetingcloud.model.login.ServerManager;
import com.drabefen.fastmeetingcloud.util.XmlUtil;
import com.drabefen.fastmeetingcloud.web.HstJsHook;
import com.drabefen.manager.config.ServerConfig;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen opened from the main web screen, its rows, and logout back to the web login page. */
public class SettingsTest extends AppTestBase {

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsRowsAndLogout() throws Exception {
        ServerManager.getInstance().setIsUserSetServer(true);
        // Receive video starts at 2, so picking "no" must change the saved value to 0.
        XmlUtil.setReceiveVideo(RuntimeEnvironment.getApplication(), 2);
        GlobalData.setHttpLoginInfo(new Gson().fromJson("{\"accessToken\":\"tk1\"}", HttpLoginInfo.class));
        ServerConfig.updateAddress(RuntimeEnvironment.getApplication(),
                Collections.singletonMap("WS_USER_CENTER", "http://127.0.0.1:" + server.httpPort() + "/usercenter"));

        MainWebActivity web = Robolectric.buildActivity(MainWebActivity.class).setup().get();
        // The setting click goes through HstJsHook's shared instance. Idling the looper lets the
        // started intent be queued.
        HstJsHook.getHstJsHook().onSettingClick();
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(web).getNextStartedActivity();
        assertEquals(MeetingSettingActivity.class.getName(), intent.getComponent().getClassName());
        // The controller is kept so the same activity can be recreated later.
        ActivityController<MeetingSettingActivity> controller = Robolectric.buildActivity(MeetingSettingActivity.class, intent).setup();
        MeetingSettingActivity setting = controller.get();

        // server row: "opened" once the user set a server, and it opens the server setting screen
        assertEquals(setting.getString(R.string.hst_setting_server_opened),
                ((TextView) setting.findViewById(R.id.tv_set_server)).getText().toString());
        setting.findViewById(R.id.rl_set_server).performClick();
        assertEquals(ServerSettingActivity.class.getName(),
                shadowOf(setting).getNextStartedActivity().getComponent().getClassName());

        // receive video: the choice is saved and shown
        setting.findViewById(R.id.rl_receive_video).performClick();
        Dialog receive = ShadowDialog.getLatestDialog();
        assertTrue(receive.isShowing());
        receive.findViewById(R.id.rb_receive_no).performClick();
        // The radio click saves 0 and updates the row text with no looper idle.
        assertEquals(0, XmlUtil.getReceiveVideo(setting));
        assertEquals(setting.getString(R.string.hst_receive_video_no),
                ((TextView) setting.findViewById(R.id.tv_receive_video)).getText().toString());

        // about and feedback (the default server) tips
        setting.findViewById(R.id.rl_about).performClick();
        // The about tip must end with "V" followed by the build's version name.
        assertTrue(text(ShadowDialog.getLatestDialog(), R.id.msg_textview).endsWith("V" + BuildConfig.VERSION_NAME));
        setting.findViewById(R.id.rl_feedback).performClick();
        assertEquals(setting.getString(R.string.ui_feedback_tip), text(ShadowDialog.getLatestDialog(), R.id.msg_textview));

        // user center: the browser with the access token
        setting.findViewById(R.id.rl_login_token).performClick();
        Intent userCenter = shadowOf(setting).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, userCenter.getAction());
        // The URL must end with the user center path plus accessToken=tk1 and origin=android as
        // query parameters.
        assertTrue(userCenter.getDataString().endsWith("/usercenter?accessToken=tk1&origin=android"));

        // recreated (rotation, restore): still one settings page, and its logout still asks
        controller.recreate();
        setting = controller.get();
        assertEquals(1, ((ViewGroup) setting.findViewById(R.id.container)).getChildCount());

        // logout: confirm closes settings and the main screen loads the web login page
        setting.findViewById(R.id.btn_exit_login).performClick();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertEquals(setting.getString(R.string.hst_exitLoginTip), text(exit, R.id.msg_textview));
        exit.findViewById(R.id.right_button).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(setting.isFinishing());
        // The web view is the first child of the first child of webview_container. Its last loaded
        // URL must end with commonLogin.
        ViewGroup frame = (ViewGroup) ((ViewGroup) web.findViewById(R.id.webview_container)).getChildAt(0);
        assertTrue(shadowOf((WebView) frame.getChildAt(0)).getLastLoadedUrl().endsWith("commonLogin"));
    }
}
