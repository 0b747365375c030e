/*
 * Tests IssueActivity's entry points: its three buttons and the back key, link extras rid and
 * utype that open login or join after a delay, and a reopen of the last login screen after a
 * meeting ended without the normal-exit mark. assertStarted compares only the class name of a
 * started intent. The third test writes to the shared login cache and sets the mark back to true
 * in finally, so later code sees a normal exit.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.content.Intent;
import android.view.KeyEvent;

import com.drabefen.fastmeetingcloud.AppTestBase;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.util.WriteLoginParamUtils;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** IssueActivity's login, join and settings buttons, link extras, crash-login reopen and back. */
public class IssueActivityTest extends AppTestBase {

    @Test
    public void buttonsOpenLoginJoinAndSettingsAndBackCloses() {
        IssueActivity issue = Robolectric.buildActivity(IssueActivity.class).setup().get();
        // Each click queues one started intent, and getNextStartedActivity takes them off in click
        // order.
        ShadowActivity shadow = shadowOf(issue);
        issue.findViewById(R.id.btn_issue_login).performClick();
        assertStarted(LoginActivity.class, shadow.getNextStartedActivity());
        issue.findViewById(R.id.btn_issue_join_meeting).performClick();
        assertStarted(JoinMeetingActivity.class, shadow.getNextStartedActivity());
        issue.findViewById(R.id.iv_title_setting).performClick();
        assertStarted(MeetingSettingActivity.class, shadow.getNextStartedActivity());

        // A KEYCODE_BACK down event on its own finishes the activity.
        issue.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(issue.isFinishing());
    }

    @Test
    public void linkExtrasOpenLoginOrJoinWithTheRoomAfterHalfASecond() {
        Intent link = new Intent(RuntimeEnvironment.getApplication(), IssueActivity.class)
                .putExtra("rid", 1000001L).putExtra("utype", 1);
        ActivityController<IssueActivity> controller = Robolectric.buildActivity(IssueActivity.class, link).setup();
        ShadowActivity shadow = shadowOf(controller.get());
        // At 400 ms nothing has started yet. Another 100 ms brings it to 500 ms, when utype 1
        // starts LoginActivity with rid passed on as roomId.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertNull(shadow.getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent login = shadow.getNextStartedActivity();
        assertStarted(LoginActivity.class, login);
        assertEquals(1000001L, login.getLongExtra("roomId", -1));

        // newIntent gives the same instance new extras. utype 2 opens JoinMeetingActivity with
        // roomId 2000001 after 500 ms.
        controller.newIntent(new Intent().putExtra("rid", 2000001L).putExtra("utype", 2));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Intent join = shadow.getNextStartedActivity();
        assertStarted(JoinMeetingActivity.class, join);
        assertEquals(2000001L, join.getLongExtra("roomId", -1));

        // utype 3 starts nothing, even after the full 500 ms.
        controller.newIntent(new Intent().putExtra("rid", 2000001L).putExtra("utype", 3));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void meetingLeftAbnormallyReopensTheLastLoginScreen() {
        LoginParam param = ConfDataContainer.getInstance().getLoginInfoFromCache();
        // userLoginType 2 with the normal-exit mark false must make a new IssueActivity open
        // JoinMeetingActivity straight after setup.
        param.userLoginType = 2;
        ConfDataContainer.getInstance().setLoginInfoToCache(param);
        WriteLoginParamUtils.setNormalExitToCacheAndLocal(false);
        try {
            IssueActivity issue = Robolectric.buildActivity(IssueActivity.class).setup().get();
            assertStarted(JoinMeetingActivity.class, shadowOf(issue).getNextStartedActivity());

            // With the mark back to true, a new IssueActivity starts nothing by itself.
            WriteLoginParamUtils.setNormalExitToCacheAndLocal(true);
            issue = Robolectric.buildActivity(IssueActivity.class).setup().get();
            assertNull(shadowOf(issue).getNextStartedActivity());
        } finally {
            WriteLoginParamUtils.setNormalExitToCacheAndLocal(true);
        }
    }

    /**
     * Compares only the component's class name. An intent with no component makes getComponent()
     * return null, which throws NullPointerException here.
     */
    static void assertStarted(Class<?> expected, Intent intent) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }
}
