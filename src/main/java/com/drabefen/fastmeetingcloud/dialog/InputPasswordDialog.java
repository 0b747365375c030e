/*
 * Collects a room password. Either button first dismisses the dialog, then reports the typed text
 * or a cancel to the single registered ButtonCallback. setError shows a message under the field;
 * initValues hides that message at the start.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseDialog;

/**
 * 输入会议室密码对话框
 */
public class InputPasswordDialog extends BaseDialog implements View.OnClickListener {

    private EditText passwordEditText;
    private TextView errorTextView;
    private Button okButton;
    private Button cancelButton;
    private ButtonCallback buttonCallback;

    public InputPasswordDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_input_password);
        // Not cancelable, so back press or outside touch cannot close it; only the two buttons
        // can.
        setCancelable(false);
        initViews();
        initValues();
        initListener();
    }

    @Override
    protected void initViews() {
        passwordEditText = findViewById(R.id.et_password);
        errorTextView = findViewById(R.id.tv_error);
        okButton = findViewById(R.id.btn_ok);
        cancelButton = findViewById(R.id.btn_cancel);
    }

    @Override
    protected void initValues() {
        errorTextView.setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismisses before checking for a callback, so the dialog closes even when none is
        // registered. A later setError only changes the views until the dialog is shown again.
        dismiss();
        if (buttonCallback == null) {
            return;
        }
        // Any click other than the ok button, which can only be cancel, is reported as a cancel.
        if (v.getId() == R.id.btn_ok) {
            buttonCallback.okOnClick(passwordEditText.getText().toString());
        } else {
            buttonCallback.cancelOnClick();
        }
    }

    /**
     * Holds a single callback; calling this again replaces the previous one.
     */
    public void addButtonCallback(ButtonCallback buttonCallback) {
        this.buttonCallback = buttonCallback;
    }

    public void setError(String error) {
        errorTextView.setText(error);
        errorTextView.setVisibility(View.VISIBLE);
    }

    public interface ButtonCallback {
        void okOnClick(String password);

        void cancelOnClick();
    }
}
