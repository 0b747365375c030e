/*
 * Offers three receive-video choices whose array index is the stored type. Clicking one saves that
 * index through XmlUtil, informs the optional SettingLayout, and closes the dialog.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseDialog;
import com.drabefen.fastmeetingcloud.util.XmlUtil;
import com.drabefen.fastmeetingcloud.view.SettingLayout;

/**
 * 观看端接收视频类型选择：0 不接收，1 仅WIFI，2 WIFI和数据流量
 */
public class ReceiveDialog extends BaseDialog implements View.OnClickListener {

    /**
     * The order of the buttons defines the type values: index 0, 1 and 2 are both the values saved
     * and the values accepted by setRadioButtonCheck.
     */
    private RadioButton[] radioButtons;
    private SettingLayout settingLayout;

    public ReceiveDialog(Context context, boolean isPortrait) {
        super(context);
        setContentView(R.layout.dialog_receive_video);
        // Portrait places the dialog at the bottom; landscape centers it.
        getWindow().setGravity(isPortrait ? Gravity.BOTTOM : Gravity.CENTER);
        initViews();
        initValues();
        initListener();
    }

    @Override
    protected void initViews() {
        radioButtons = new RadioButton[]{
                findViewById(R.id.rb_receive_no),
                findViewById(R.id.rb_receive_wifi),
                findViewById(R.id.rb_receive_wifi_and_data)};
    }

    @Override
    protected void initValues() {

    }

    @Override
    protected void initListener() {
        for (RadioButton radioButton : radioButtons) {
            radioButton.setOnClickListener(this);
        }
    }

    public void setLayout(SettingLayout settingLayout) {
        this.settingLayout = settingLayout;
    }

    /**
     * The type must be 0 to 2; any other value throws ArrayIndexOutOfBoundsException.
     */
    public void setRadioButtonCheck(int type) {
        radioButtons[type].setChecked(true);
    }

    @Override
    public void onClick(View v) {
        // Matches the clicked view by identity. For example, tapping the second button stores type
        // 1.
        for (int type = 0; type < radioButtons.length; type++) {
            if (radioButtons[type] == v) {
                XmlUtil.setReceiveVideo(context, type);
                if (settingLayout != null) {
                    settingLayout.receiveVideoTypeChanged(type);
                }
            }
        }
        // Closes after any click, including a click on the option that was already selected.
        dismiss();
    }
}
