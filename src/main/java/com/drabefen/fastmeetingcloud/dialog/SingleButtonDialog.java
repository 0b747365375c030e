/*
 * A StandardDialog whose right button only dismisses it. The constructor passes true through to
 * StandardDialog unchanged.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.content.Context;
import android.view.View;

/**
 * 单按钮标准对话框，按钮点击后关闭
 */
public class SingleButtonDialog extends StandardDialog {

    public SingleButtonDialog(Context context, DialogLayout dialogLayout) {
        super(context, dialogLayout, true);
        setButtonClickListener(new SimpleButtonClickListener() {
            @Override
            public void onRightButtonClick(View view) {
                dismiss();
            }
        });
    }
}
