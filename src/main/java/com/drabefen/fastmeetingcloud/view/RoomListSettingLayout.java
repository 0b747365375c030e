/*
 * Room-list variant of the settings screen, answering the hooks SettingLayout calls. It shows
 * server setup and hides rotation and the device entry. It shows token login only when an access
 * token exists, and it turns feedback and about into one-button message dialogs.
 */
package com.drabefen.fastmeetingcloud.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.drabefen.fastmeetingcloud.BuildConfig;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.dialog.SingleButtonDialog;
import com.drabefen.fastmeetingcloud.dialog.StandardDialog;
import com.drabefen.fastmeetingcloud.domain.GlobalData;

/**
 * 会议室列表的设置界面：可设置服务器，无屏幕旋转
 */
public class RoomListSettingLayout extends SettingLayout {

    public RoomListSettingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void receiveVideoTypeChanged(int receiveVideoType) {
        displayReceiveVideoType(receiveVideoType);
    }

    @Override
    protected void setServerVisibility() {
        rlSetServer.setVisibility(VISIBLE);
    }

    @Override
    protected void setRotateVisibility() {
        rlScreenRotate.setVisibility(GONE);
    }

    @Override
    protected void setMyDeviceVisibility() {
        rlMyDevice.setVisibility(GONE);
    }

    @Override
    protected void setLoginTokenVisibility() {
        // Checked each time the hook runs, so the row follows the token at that moment. Null and
        // empty tokens both hide the row.
        rlTokenLogin.setVisibility(TextUtils.isEmpty(GlobalData.getAccessToken()) ? GONE : VISIBLE);
    }

    @Override
    protected void showMyDeviceView() {
        // 机器人设置已隐藏
    }

    @Override
    protected void showFeedBackView() {
        showTip(context.getString(R.string.ui_feedback_tip));
    }

    @Override
    protected void showAboutView() {
        // The text is the app name and the build's version name joined by " V".
        showTip(context.getString(R.string.app_name) + " V" + BuildConfig.VERSION_NAME);
    }

    private void showTip(String msg) {
        SingleButtonDialog dialog = new SingleButtonDialog(context, StandardDialog.DialogLayout.WRAP_HEIGHT);
        dialog.setMsgText(msg);
        dialog.show();
    }
}
