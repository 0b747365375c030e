/*
 * Builds a non-cancelable tip dialog with only a confirm button and runs a caller-supplied action
 * when that button is tapped. Both public entry points go through showTipDialog. The logout
 * variant passes ExitListener.exit(false) as that action.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.app.Dialog;
import android.content.Context;

import com.drabefen.fastmeetingcloud.R;

/**
 * 账号在其他设备登录（强制登录）时的提示框
 */
public class DialogHelper {

    public interface ExitListener {
        void exit(boolean isAuxiliary);
    }

    /**
     * 会议中被其他设备强制登录：提示后执行 action
     */
    public static void showForceFailByMeeting(Context context, Runnable action) {
        showTipDialog(context, context.getString(R.string.ui_force_login_in_meeting), action);
    }

    /**
     * 被其他设备强制登录：提示后退出登录
     */
    public static void showForceLoginDialog(Context context, ExitListener exitListener) {
        showTipDialog(context, context.getString(R.string.ui_force_login_logout), () -> exitListener.exit(false));
    }

    private static void showTipDialog(Context context, String content, Runnable onSure) {
        DoubleButtonDialog tipDialog = new DoubleButtonDialog(context)
                .setTitle(context.getString(R.string.hst_login_tip))
                .setContentData(content)
                .setRightButtonText(context.getString(R.string.hst_sure))
                .hideLeftButton()
                .setListener(new DoubleButtonDialog.IOnClickListener() {
                    @Override
                    public void leftButtonClick(Dialog dialog) {

                    }

                    @Override
                    public void rightButtonClick(Dialog dialog) {
                        // Dismisses before running the action, so the action starts with the tip
                        // already closed.
                        dialog.dismiss();
                        onSure.run();
                    }
                });
        // Back press and outside touch cannot close it, so the user can leave only through the
        // confirm button.
        tipDialog.setCancelable(false);
        tipDialog.initShow();
    }
}
