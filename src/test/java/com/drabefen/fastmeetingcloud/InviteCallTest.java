/*
 * Drives instant-meeting invitations end to end. Each test feeds receiveInvite and cancelInvite
 * calls for caller Bob and idles the main looper so posted UI work runs. It then checks dialogs,
 * toasts, started intents and shared-preference flags. One test stays on the web main screen; the
 * other sits in MeetingActivity.
 */
package com.drabefen.fastmeetingcloud;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.activity.LoadingActivity;
import com.drabefen.fastmeetingcloud.activity.MainWebActivity;
import com.drabefen.fastmeetingcloud.activity.MeetingActivity;
import com.drabefen.fastmeetingcloud.activity.MeetingSettingActivity;
import com.drabefen.fastmeetingcloud.domain.CurrentUserInfo;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.manager.model.BaseUser;
import com.drabefen.manager.model.Instantmeeting.InstantMeetingModel;
import com.drabefen.manager.model.MeetingInfo;
import com.drabefen.manager.model.MeetingModel;
import com.drabefen.manager.model.UserModel;
import com.drabefen.manager.util.ShareUtil;
import com.drabefen.nativeapi.adaptor.InviteData;
import com.drabefen.nativeapi.adaptor.PaasOnlineParam;
import com.drabefen.nativeapi.interfaces.ConfConfig;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Invitations from the instant-meeting service, outside and inside the room; BaseActivity's busy rule. */
public class InviteCallTest extends AppTestBase {

    /**
     * Caller id passed to both receiveInvite and cancelInvite.
     */
    private static final long BOB = 1002L;

    /**
     * Each test starts logged in to the PaaS at the local address, with no pending invite id (-1)
     * and no local room user. Alice is the current display name, the busy flag is off and the
     * in-room busy setting is on.
     */
    @Before
    public void online() {
        PaasOnlineParam param = new PaasOnlineParam();
        param.setAppId("local-paas-app");
        param.setToken("tk");
        param.setServerAddrLink("127.0.0.1");
        InstantMeetingModel.getInstance().loginPaas(param, false);
        // Runs whatever the login posted to the main thread before the state below is reset.
        ShadowLooper.idleMainLooper();
        InstantMeetingModel.getInstance().setInviteId(-1L);
        UserModel.getInstance().setLocalUser(null);
        GlobalData.setCurrentUserInfo(new Gson().fromJson("{\"displayName\":\"Alice\"}", CurrentUserInfo.class));
        ShareUtil.setShare(RuntimeEnvironment.getApplication(), "is_call_busy", false);
        ShareUtil.setShare(RuntimeEnvironment.getApplication(), "callSetting", true);
    }

    private static Dialog invite(long inviteCode) {
        // Resetting first makes getLatestDialog return null when an invite shows nothing, which is
        // how the busy checks assert that no dialog appeared.
        ShadowDialog.reset();
        InstantMeetingModel.getInstance().receiveInvite(BOB, inviteCode, new InviteData(new InviteData.Inviter(BOB, "Bob"), inviteCode));
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    private static void cancel(int reason) {
        InstantMeetingModel.getInstance().cancelInvite(BOB, 0, reason);
        ShadowLooper.idleMainLooper();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void outsideTheRoomAcceptJoinsRefuseAndCancel() throws Exception {
        MainWebActivity web = Robolectric.buildActivity(MainWebActivity.class).setup().get();
        String call = web.getString(R.string.hst_invitation_call, "Bob");

        // refuse, then a withdrawn call (reason 0) closes the dialog with its toast
        Dialog callIn = invite(1000001L);
        assertEquals(call, text(callIn, R.id.tv_call_name));
        assertTrue(callIn.isShowing());
        callIn.findViewById(R.id.btn_refuse).performClick();
        assertFalse(callIn.isShowing());
        assertEquals(-1L, InstantMeetingModel.getInstance().getInviteId());
        // The same code shows a fresh dialog, so the refusal left nothing marked busy.
        callIn = invite(1000001L);
        cancel(0);
        assertFalse(callIn.isShowing());
        assertEquals(web.getString(R.string.hst_main_call_user_call_finsh), ShadowToast.getTextOfLatestToast());

        // busy: while a call is being answered another one shows nothing
        callIn = invite(1000001L);
        // The second invite gets no dialog while the first is still open. Refusing the first
        // afterwards frees the slot for the accept case.
        assertNull(invite(1000002L));
        callIn.findViewById(R.id.btn_refuse).performClick();

        // accept: the room is joined with the invite code
        callIn = invite(81000001L);
        callIn.findViewById(R.id.btn_answer).performClick();
        assertFalse(callIn.isShowing());
        Intent join = shadowOf(web).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), join.getComponent().getClassName());
        assertEquals("INTENT_ACTION_JOIN_MEETING", join.getAction());
        // The invite code arrives as the room number in the join intent, and the nickname comes
        // from the current user set in online.
        assertEquals(81000001L, join.getLongExtra("roomId", -1));
        assertEquals("Alice", join.getStringExtra("nickname"));
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, join).setup().get();
        // LoadingActivity joins against the server replacement. The reply comes on another thread,
        // so the loop waits until the next screen is started.
        waitUntil(() -> shadowOf(loading).peekNextStartedActivity() != null);
        assertEquals(MeetingActivity.class.getName(),
                shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Weekly meeting", MeetingModel.getInstance().getMeetingName());
    }

    @Test
    public void insideTheRoomBusyRuleAndCancelReasons() throws Exception {
        // The current room's invite code is set so that an invite carrying the same code can be
        // recognized as this room.
        MeetingInfo info = new MeetingInfo();
        info.inviteCode = "81000001";
        MeetingModel.getInstance().setMeeting("Weekly meeting", info);
        UserModel.getInstance().setLocalUser(new BaseUser("Alice", true, true, true));
        ActivityController<MeetingActivity> room = Robolectric.buildActivity(MeetingActivity.class).setup();
        Activity meeting = room.get();

        // "callSetting" on (the default): busy in the room, no dialog; an invitation to this very room is ignored
        assertNull(invite(82000001L));
        // the busy switch turned off through More > setting > call setting
        meeting.findViewById(R.id.btn_more).performClick();
        // Runs the posted More-page switch so that layout_setting exists before it is clicked.
        ShadowLooper.idleMainLooper();
        meeting.findViewById(R.id.layout_setting).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_my_call).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cb_call_busy).performClick();
        // The preference is read back with default true, so the assert passes only if false was
        // actually stored.
        assertFalse(ShareUtil.getBoolean(meeting, "callSetting", true));
        // Even with the busy switch off, the room's own code still yields no dialog.
        assertNull(invite(81000001L));

        // a screen opened from the room and closed again hands the invitations back to it
        room.pause().stop();
        // MeetingSettingActivity goes through its whole life here, so its destroy runs before the
        // room resumes.
        ActivityController<MeetingSettingActivity> setting = Robolectric.buildActivity(MeetingSettingActivity.class).setup();
        setting.get().finish();
        setting.pause().stop().destroy();
        room.restart().resume();

        // the in-room dialog, shown on the room: refuse
        Dialog dialog = invite(82000001L);
        // The dialog's context wraps the meeting activity itself, which shows the dialog is on the
        // room.
        assertSame(meeting, ((ContextWrapper) dialog.getContext()).getBaseContext());
        assertEquals(meeting.getString(R.string.hst_invitation_call, "Bob"), text(dialog, R.id.msg_textview));
        // is_call_busy is set while the dialog is open and cleared after refusing. Each default is
        // the opposite of the expected value, so each check reads a stored value.
        assertTrue(ShareUtil.getBoolean(meeting, "is_call_busy", false));
        dialog.findViewById(R.id.left_button).performClick();
        // Idles the looper so that anything the refusal posted has run before the checks.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertFalse(ShareUtil.getBoolean(meeting, "is_call_busy", true));

        // cancel reasons: 1 answered on another terminal, 2 timed out (no toast), others unknown
        ShadowToast.reset();
        invite(82000001L);
        cancel(2);
        // getLatestDialog is the dialog this invite just opened, because invite resets the shadow
        // first.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
        invite(82000001L);
        cancel(1);
        assertEquals(meeting.getString(R.string.hst_global_other_ter_confim), ShadowToast.getTextOfLatestToast());
        invite(82000001L);
        // 7 is simply a reason outside 0, 1 and 2.
        cancel(7);
        assertEquals(meeting.getString(R.string.hst_uknowError), ShadowToast.getTextOfLatestToast());

        // answer: the invited room is entered and this one is left as its exit does
        invite(82000001L).findViewById(R.id.right_button).performClick();
        Intent join = shadowOf(meeting).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), join.getComponent().getClassName());
        assertEquals(82000001L, join.getLongExtra("roomId", -1));
        // Answering leaves this room. The room is finishing, and the saved login parameters carry
        // the same normal-exit field that setNormalExitToCacheAndLocal writes.
        assertTrue(meeting.isFinishing());
        assertTrue(ConfConfig.getInstance().readLoginParam().exitNormalOnMeetingRoom);
    }
}
