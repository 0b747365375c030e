package com.drabefen.fastmeetingcloud.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseDialog;
import com.drabefen.manager.model.MeetingModel;
import com.drabefen.manager.util.ScreenUtils;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;

/**
 * 会议信息：会议名称、会议号、邀请码
 * 竖屏全屏显示，横屏显示在右半边
 */
public class MeetingInfoDialog extends BaseDialog {

    private View toolbar;
    private TextView backTextView;

    public MeetingInfoDialog(Context context, boolean isPortrait) {
        super(context);
        setContentView(R.layout.dialog_meeting_info);
        getWindow().setGravity(Gravity.END);
        getWindow().setLayout(isPortrait ? ViewGroup.LayoutParams.MATCH_PARENT
                : context.getResources().getDisplayMetrics().widthPixels / 2, ViewGroup.LayoutParams.MATCH_PARENT);
        initViews();
        initValues();
        initListener();
    }

    @Override
    protected void initViews() {
        toolbar = findViewById(R.id.dialog_toolbar);
        backTextView = (TextView) findViewById(R.id.tv_dialog_back);
    }

    @Override
    protected void initValues() {
        MeetingModel meetingModel = MeetingModel.getInstance();
        ((TextView) findViewById(R.id.tv_meeting_name)).setText(meetingModel.getMeetingName());
        ((TextView) findViewById(R.id.tv_meeting_number)).setText(
                String.valueOf(ConfDataContainer.getInstance().getLoginInfoFromCache().loginRoomID));
        ((TextView) findViewById(R.id.tv_invite_code)).setText(meetingModel.getMeetingInfo().inviteCode);
    }

    @Override
    protected void initListener() {
        backTextView.setOnClickListener(v -> dismiss());
    }

    public void setToolBarHeight() {
        ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
        layoutParams.height = (int) context.getResources().getDimension(
                ScreenUtils.isPortrait(context) ? R.dimen.toolbarHeight : R.dimen.toolbarHeightLand);
        toolbar.setLayoutParams(layoutParams);
    }
}
