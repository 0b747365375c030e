/*
 * Shows short toasts from any thread. On the UI thread the toast shows at once; on any other
 * thread the same call is reposted to the main thread, where the check then passes.
 */
package com.drabefen.fastmeetingcloud.util;

import android.widget.Toast;

import com.drabefen.fastmeetingcloud.receiver.HstApplication;
import com.drabefen.manager.util.HandlerUtils;
import com.drabefen.manager.util.UiHelper;

/**
 * Toast工具类，非主线程的调用转到主线程显示
 */
public class ToastUtils {

    public static void shortToast(String text) {
        if (UiHelper.isUiThread()) {
            Toast.makeText(HstApplication.getContext(), text, Toast.LENGTH_SHORT).show();
        } else {
            HandlerUtils.postToMain(() -> shortToast(text));
        }
    }

    public static void shortToast(int resId) {
        // The string is resolved on the calling thread, before any repost.
        shortToast(HstApplication.getContext().getString(resId));
    }
}
