/*
 * Shows an update notice built from an UpdateResponse. "Update now" opens the download URL.
 * Afterwards, a forced update finishes the host activity, while an optional update notifies the
 * dismiss callback. setUpdateResponse must run before any click, because onClick reads the stored
 * response.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseDialog;
import com.drabefen.fastmeetingcloud.model.update.UpdateResponse;

/**
 * 私有云升级提示：立即升级打开下载地址，稍后升级（仅可选升级）继续原来的流程
 */
public class PrivateUpdateDialog extends BaseDialog implements View.OnClickListener {

    private TextView tvTitle;
    private TextView tvDesc;
    private Button btnUpdateNow;
    private Button btnUpdateLater;
    private UpdateResponse updateResponse;
    private DialogDismissCallback dismissCallback;

    public PrivateUpdateDialog(Context context, int themeResId, DialogDismissCallback dismissCallback) {
        super(context, themeResId);
        this.dismissCallback = dismissCallback;
        setContentView(R.layout.dialog_update);
        setCancelable(false);
        initViews();
        initValues();
        initListener();
    }

    @Override
    protected void initViews() {
        tvTitle = findViewById(R.id.tv_title);
        tvDesc = findViewById(R.id.tv_desc);
        btnUpdateNow = findViewById(R.id.btn_update_now);
        btnUpdateLater = findViewById(R.id.btn_update_later);
    }

    @Override
    protected void initValues() {
        // Lets a long description scroll inside its text view.
        tvDesc.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    protected void initListener() {
        btnUpdateNow.setOnClickListener(this);
        btnUpdateLater.setOnClickListener(this);
    }

    public void setUpdateResponse(UpdateResponse updateResponse) {
        this.updateResponse = updateResponse;
        tvTitle.setText(updateResponse.title);
        // For a forced update, the must-update notice and a blank line are prepended. The text
        // then reads: notice, blank line, "V" plus newVersion, a newline, then desc.
        String must = updateResponse.optionalUpdate ? "" : context.getString(R.string.hst_find_new_version_must_update) + "\n\n";
        tvDesc.setText(must + "V" + updateResponse.newVersion + "\n" + updateResponse.desc);
        // Hidden for forced updates, which leaves "update now" as the only button that closes the
        // dialog.
        btnUpdateLater.setVisibility(updateResponse.optionalUpdate ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Either button closes the dialog before anything else happens.
        dismiss();
        if (v.getId() == R.id.btn_update_now) {
            // ACTION_VIEW with the parsed URL lets the system choose an app to open the download
            // address.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateResponse.downloadUrl));
            context.startActivity(intent);
        }
        // 强制升级时不能继续，关闭显示对话框的界面
        if (!updateResponse.optionalUpdate && context instanceof Activity) {
            ((Activity) context).finish();
        }
        // Only optional updates continue the caller's flow. A forced update never reaches the
        // callback, even after "update now" was tapped.
        if (updateResponse.optionalUpdate && dismissCallback != null) {
            dismissCallback.dismiss();
        }
    }

    public interface DialogDismissCallback {
        void dismiss();
    }
}
