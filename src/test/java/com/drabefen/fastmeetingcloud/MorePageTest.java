/*
 * Builds MeetingActivity directly, with no join, over singletons seeded by room(). It opens the
 * More page and checks each row's behaviour for a chair and for a guest. room() sets the meeting
 * name and invite code, empties the config channel, clears "meeting_record" and marks a registered
 * PaaS user whose login passed. open() sets the local user before the activity is built. click()
 * resets ShadowDialog so the dialog it returns was opened by that click. Within a test, rights are
 * changed by swapping the local user or the config map without rebuilding the activity.
 */
package com.drabefen.fastmeetingcloud;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.activity.MeetingActivity;
import com.drabefen.fastmeetingcloud.dialog.ContactViewDialog;
import com.drabefen.fastmeetingcloud.dialog.MeetingInfoDialog;
import com.drabefen.fastmeetingcloud.dialog.SettingDialog;
import com.drabefen.fastmeetingcloud.domain.CurrentUserInfo;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.fragment.MoreFragment;
import com.drabefen.manager.model.BaseUser;
import com.drabefen.manager.model.ConfigChannelModel;
import com.drabefen.manager.model.Instantmeeting.InstantMeetingModel;
import com.drabefen.manager.model.MeetingInfo;
import com.drabefen.manager.model.MeetingModel;
import com.drabefen.manager.model.UserModel;
import com.drabefen.manager.util.ShareUtil;
import com.drabefen.nativeapi.adaptor.PaasOnlineParam;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The room's More page (BaseDto 206) in a room prepared as the meeting core fills it, and MoreFragment's rules. */
public class MorePageTest extends AppTestBase {

    /**
     * Set by open() and read by the helpers. Each call to open() replaces this field and the next
     * one.
     */
    private MeetingActivity meeting;
    private MoreFragment more;

    @Before
    public void room() {
        // This invite code is the value the info dialog and the share text must show.
        MeetingInfo info = new MeetingInfo();
        info.inviteCode = "81000001";
        MeetingModel.getInstance().setMeeting("Weekly meeting", info);
        // After clear() there is no pm_enable key. The tests treat that as no phone-meeting
        // service bought.
        ConfigChannelModel.getInstance().clear();
        // Recording starts off, so the record row shows the "open record" text until
        // setRecordCheckBox changes it.
        ShareUtil.setShare(RuntimeEnvironment.getApplication(), "meeting_record", false);
        PaasOnlineParam paas = new PaasOnlineParam();
        paas.setRegisterUser(true);
        GlobalData.setPaasInfo(paas);
        GlobalData.setLoginPass(true);
    }

    /**
     * The local user is set before the activity is built, so the rows see that user's rights. The
     * method then clicks btn_more, idles, and takes the MoreFragment from more_container, which
     * must be visible.
     */
    private void open(BaseUser localUser) {
        UserModel.getInstance().setLocalUser(localUser);
        meeting = Robolectric.buildActivity(MeetingActivity.class).setup().get();
        meeting.findViewById(R.id.btn_more).performClick();
        ShadowLooper.idleMainLooper();
        more = (MoreFragment) meeting.getSupportFragmentManager().findFragmentById(R.id.more_container);
        assertTrue(more.isVisible());
    }

    /**
     * ShadowDialog is reset first, so a click that only starts an activity or changes text returns
     * null instead of an older dialog.
     */
    private Dialog click(int id) {
        ShadowDialog.reset();
        meeting.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    private String text(int id) {
        return ((TextView) meeting.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void moreItemsForTheChair() throws Exception {
        GlobalData.setCurrentUserInfo(new Gson().fromJson("{\"companyId\":100}", CurrentUserInfo.class));
        // With all three flags true, every row below acts without a refusal dialog.
        open(new BaseUser("Alice", true, true, true));

        Dialog info = click(R.id.layout_info);
        assertTrue(info instanceof MeetingInfoDialog);
        assertEquals("Weekly meeting", text(info, R.id.tv_meeting_name));
        assertEquals("81000001", text(info, R.id.tv_invite_code));

        click(R.id.layout_share);
        // Share starts a chooser whose EXTRA_INTENT holds the ACTION_SEND intent. Its text ends
        // with the invite code 81000001 set in room().
        Intent chooser = shadowOf(meeting).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("You are invited to join a meeting. Room number: 81000001", share.getStringExtra(Intent.EXTRA_TEXT));

        // For the chair, two clicks in a row flip the main-speaker row from the applied text back
        // to the plain title.
        click(R.id.tv_more_main);
        assertEquals(meeting.getString(R.string.hst_title_mainspeck_applied), text(R.id.tv_more_main));
        click(R.id.tv_more_main);
        assertEquals(meeting.getString(R.string.hst_title_mainspeck), text(R.id.tv_more_main));

        // recording as the core reports it: the state is kept under "meeting_record"
        more.setRecordCheckBox(true);
        assertTrue(ShareUtil.getBoolean(meeting, "meeting_record", false));
        assertEquals(meeting.getString(R.string.hst_stop_record), text(R.id.tv_record));
        more.setRecordCheckBox(false);
        assertFalse(ShareUtil.getBoolean(meeting, "meeting_record", true));
        assertEquals(meeting.getString(R.string.hst_open_record), text(R.id.tv_record));

        assertTrue(click(R.id.layout_setting) instanceof SettingDialog);
        Dialog quickCall = click(R.id.layout_quick_call);
        assertEquals(meeting.getString(R.string.ui_select_user), text(quickCall, R.id.tv_contact_title));
        ListView users = quickCall.findViewById(R.id.lv_contact);
        // The contact list may be empty when the dialog opens. The test waits until the adapter
        // holds exactly two entries, with Bob at index 1.
        waitUntil(() -> users.getAdapter() != null && users.getAdapter().getCount() == 2);
        assertEquals("Bob", users.getAdapter().getItem(1));
        // Checking Bob and pressing call must add id 1002 to InstantMeetingModel's invited ids and
        // close the dialog.
        users.setItemChecked(1, true);
        quickCall.findViewById(R.id.btn_call).performClick();
        assertTrue(InstantMeetingModel.getInstance().getInvitedUserIds().contains(1002));
        assertFalse(quickCall.isShowing());
        // no phone-meeting service bought: the phone meeting (226) opens at once
        Dialog phone = click(R.id.layout_phone_meeting);
        assertEquals(meeting.getString(R.string.ui_phone_meeting), text(phone, R.id.tv_contact_title));

        // The back arrow on the page hides the More fragment.
        click(R.id.back_imageview);
        assertFalse(more.isVisible());
    }

    @Test
    public void permissionRules() {
        // This guest has all three flags false, so each row below refuses unless the user or the
        // config is changed first.
        open(new BaseUser("Guest", false, false, false));

        // quick call: chair or online invitation only
        Dialog notPermitted = click(R.id.layout_quick_call);
        assertEquals(meeting.getString(R.string.hst_only_by_chair), text(notPermitted, R.id.msg_textview));
        notPermitted.findViewById(R.id.right_button).performClick();
        UserModel.getInstance().setLocalUser(new BaseUser("Guest", false, true, false));
        assertTrue(click(R.id.layout_quick_call) instanceof ContactViewDialog);
        UserModel.getInstance().setLocalUser(new BaseUser("Guest", false, false, false));

        // main speaker without the highest permission: applying
        click(R.id.tv_more_main);
        assertEquals(meeting.getString(R.string.hst_title_mainspeck_appling), text(R.id.tv_more_main));

        // recording needs the highest permission
        more.setRecordCheckBox(true);
        assertEquals(meeting.getString(R.string.hst_no_permission_to_record), ShadowToast.getTextOfLatestToast());
        assertFalse(ShareUtil.getBoolean(meeting, "meeting_record", false));
        assertEquals(meeting.getString(R.string.hst_open_record), text(R.id.tv_record));

        // phone meeting with the service bought: permission from the config, then the contacts permission
        Map<String, String> config = new HashMap<>();
        config.put("pm_enable", "1");
        config.put("pm_permission", "0");
        ConfigChannelModel.getInstance().setConfigByMap(config);
        assertEquals(meeting.getString(R.string.hst_no_permission_to_call),
                text(click(R.id.layout_phone_meeting), R.id.msg_textview));
        config.put("pm_permission", "1");
        ConfigChannelModel.getInstance().setConfigByMap(config);
        // With READ_CONTACTS denied, the click asks for it, and the last request must name
        // READ_CONTACTS first.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        click(R.id.layout_phone_meeting);
        ShadowActivity.PermissionsRequest request = shadowOf(meeting).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CONTACTS, request.requestedPermissions[0]);
        // ShadowDialog is reset before the answer is delivered, so the dialog read next comes from
        // the answer. Even a denied answer opens the phone meeting contact dialog.
        ShadowDialog.reset();
        meeting.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(meeting.getString(R.string.ui_phone_meeting), text(ShadowDialog.getLatestDialog(), R.id.tv_contact_title));
        // Once READ_CONTACTS is granted, the click opens ContactViewDialog at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        assertTrue(click(R.id.layout_phone_meeting) instanceof ContactViewDialog);

        // no quick call row without the PaaS login of a registered user
        GlobalData.setLoginPass(false);
        open(new BaseUser("Guest", false, true, false));
        assertEquals(View.GONE, meeting.findViewById(R.id.layout_quick_call).getVisibility());
    }
}
