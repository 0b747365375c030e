/*
 * Shows who is calling and offers answer and refuse buttons, passing each press to a
 * CallWayChangeListener. The constructor sets the layout, stops an outside touch from closing the
 * dialog, and runs the three init hooks in order. Only then does it set the caller's name, because
 * the text view is looked up in initViews. Neither button dismisses the dialog itself.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseDialog;
import com.drabefen.manager.beans.CompanyUserInfo;

/**
 * 快速呼叫呼入对话框：接听或拒绝
 */
public class CallInDialog extends BaseDialog implements View.OnClickListener {

    private TextView callNameTextView;
    private Button refuseButton;
    private Button answerButton;
    /**
     * Optional; while none is set, button presses are ignored.
     */
    private CallWayChangeListener wayChangeListener;

    public CallInDialog(Activity activity, CompanyUserInfo companyUserInfo) {
        super(activity);
        setContentView(R.layout.dialog_call_in);
        setCanceledOnTouchOutside(false);
        initViews();
        initValues();
        initListener();
        setCallName(companyUserInfo.getDisplayName());
    }

    @Override
    protected void initViews() {
        callNameTextView = findViewById(R.id.tv_call_name);
        refuseButton = findViewById(R.id.btn_refuse);
        answerButton = findViewById(R.id.btn_answer);
    }

    @Override
    protected void initValues() {

    }

    @Override
    protected void initListener() {
        refuseButton.setOnClickListener(this);
        answerButton.setOnClickListener(this);
    }

    public void setCallName(String name) {
        // The name fills the hst_invitation_call format string; context is the activity passed to
        // the constructor.
        callNameTextView.setText(String.format(context.getString(R.string.hst_invitation_call), name));
    }

    public void setWayChangeListener(CallWayChangeListener wayChangeListener) {
        this.wayChangeListener = wayChangeListener;
    }

    @Override
    public void onClick(View v) {
        if (wayChangeListener == null) {
            return;
        }
        if (v.getId() == R.id.btn_answer) {
            wayChangeListener.answer();
        } else {
            wayChangeListener.refuse();
        }
    }

    public interface CallWayChangeListener {
        void refuse();

        void answer();
    }
}
