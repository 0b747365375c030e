/*
 * Reuses RoomListSettingLayout inside a side panel, hiding the server and token-login rows and
 * showing the screen-rotation row.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.content.Context;
import android.view.View;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.view.RoomListSettingLayout;

/**
 * 会议中的设置：不能修改服务器，可以设置屏幕旋转
 * 竖屏全屏显示，横屏显示在右半边
 */
public class SettingDialog extends SidePanelDialog {

    private RoomListSettingLayout settingLayout;

    public SettingDialog(Context context, boolean isPortrait) {
        super(context, isPortrait, R.layout.dialog_setting);
    }

    @Override
    protected void initViews() {
        settingLayout = findViewById(R.id.setting_layout);
    }

    @Override
    protected void initValues() {
        settingLayout.rlSetServer.setVisibility(View.GONE);
        settingLayout.rlTokenLogin.setVisibility(View.GONE);
        settingLayout.rlScreenRotate.setVisibility(View.VISIBLE);
    }

    @Override
    public void show() {
        super.show();
        // Refreshes the layout on every show, so the panel reflects current settings rather than
        // those present at construction.
        settingLayout.updateSettingState();
    }
}
