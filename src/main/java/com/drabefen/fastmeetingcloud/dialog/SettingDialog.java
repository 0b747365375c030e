package com.drabefen.fastmeetingcloud.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseDialog;
import com.drabefen.fastmeetingcloud.view.RoomListSettingLayout;
import com.drabefen.manager.util.ScreenUtils;

/**
 * 会议中的设置：不能修改服务器，可以设置屏幕旋转
 * 竖屏全屏显示，横屏显示在右半边
 */
public class SettingDialog extends BaseDialog {

    private View toolbar;
    private TextView backTextView;
    private RoomListSettingLayout settingLayout;

    public SettingDialog(Context context, boolean isPortrait) {
        super(context);
        setContentView(R.layout.dialog_setting);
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
        settingLayout = (RoomListSettingLayout) findViewById(R.id.setting_layout);
    }

    @Override
    protected void initValues() {
        settingLayout.rlSetServer.setVisibility(View.GONE);
        settingLayout.rlTokenLogin.setVisibility(View.GONE);
        settingLayout.rlScreenRotate.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListener() {
        backTextView.setOnClickListener(v -> dismiss());
    }

    @Override
    public void show() {
        super.show();
        settingLayout.updateSettingState();
    }

    public void setToolBarHeight() {
        ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
        layoutParams.height = (int) context.getResources().getDimension(
                ScreenUtils.isPortrait(context) ? R.dimen.toolbarHeight : R.dimen.toolbarHeightLand);
        toolbar.setLayoutParams(layoutParams);
    }
}
