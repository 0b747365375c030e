/*
 * Shows one checkbox that mirrors the stored "callSetting" flag and writes every toggle straight
 * back through ShareUtil. There is no separate save step. The constructor must set the content
 * view before the three init calls, because each of them looks up or uses views from that layout.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.content.Context;
import android.widget.Button;
import android.widget.CheckBox;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseDialog;
import com.drabefen.manager.util.ShareUtil;

/**
 * 呼叫设置：会议中是否拒绝呼入（"callSetting"，默认开启）
 */
public class CallSettingDialog extends BaseDialog {

    private static final String KEY_CALL_SETTING = "callSetting";

    private CheckBox busyCheckBox;
    private Button closeButton;

    public CallSettingDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_call_setting);
        initViews();
        initValues();
        initListener();
    }

    @Override
    protected void initViews() {
        busyCheckBox = findViewById(R.id.cb_call_busy);
        closeButton = findViewById(R.id.btn_close);
    }

    @Override
    protected void initValues() {
        // A key that was never stored reads as true, so on first use the box starts checked.
        busyCheckBox.setChecked(ShareUtil.getBoolean(context, KEY_CALL_SETTING, true));
    }

    @Override
    protected void initListener() {
        // The listener is registered after initValues, so the initial setChecked does not trigger
        // a write. Each later toggle is stored immediately.
        busyCheckBox.setOnCheckedChangeListener((buttonView, isChecked) ->
                ShareUtil.setShare(context, KEY_CALL_SETTING, isChecked));
        closeButton.setOnClickListener(v -> dismiss());
    }
}
