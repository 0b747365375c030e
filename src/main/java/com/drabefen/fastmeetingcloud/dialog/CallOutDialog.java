/*
 * A plain dialog on the given context, adding no views or behavior.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * 快速呼叫呼出对话框（更多页面只读取其显示状态）
 */
public class CallOutDialog extends Dialog {

    public CallOutDialog(Context context) {
        super(context);
    }
}
