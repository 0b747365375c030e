/*
 * Fills three text views: the meeting name and invite code from MeetingModel, and the room id from
 * the cached login info. Sizing and placement come from SidePanelDialog.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.content.Context;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.manager.model.MeetingModel;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;

/**
 * 会议信息：会议名称、会议号、邀请码
 * 竖屏全屏显示，横屏显示在右半边
 */
public class MeetingInfoDialog extends SidePanelDialog {

    public MeetingInfoDialog(Context context, boolean isPortrait) {
        super(context, isPortrait, R.layout.dialog_meeting_info);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initValues() {
        // These values are read once, when SidePanelDialog's constructor calls initValues, so
        // later changes do not appear in this instance.
        MeetingModel meetingModel = MeetingModel.getInstance();
        ((TextView) findViewById(R.id.tv_meeting_name)).setText(meetingModel.getMeetingName());
        ((TextView) findViewById(R.id.tv_meeting_number)).setText(
                String.valueOf(ConfDataContainer.getInstance().getLoginInfoFromCache().loginRoomID));
        ((TextView) findViewById(R.id.tv_invite_code)).setText(meetingModel.getMeetingInfo().inviteCode);
    }
}
