/*
 * Shows download progress in a horizontal ProgressDialog, which is created on the first progress
 * report. On success it starts the system installer for the file; on failure it shows a toast.
 * Every callback posts its work to the UI thread, so the dialog field is only touched there. Both
 * outcomes dismiss the dialog and then report through DismissCallback whether the app may carry
 * on, which is false when the update is mandatory.
 */
package com.drabefen.fastmeetingcloud.callback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.log.Logger;

import java.io.File;

/**
 * 安装包下载回调：显示下载进度，下载完成后交给系统安装
 * DownloadManager 可在任意线程回调，界面操作切回主线程
 */
public class DownloadAPKCallback {

    private static final String TAG = "DownloadAPKCallback";

    public interface DismissCallback {
        /**
         * 下载界面消失后是否可以继续操作
         * @param canContinue true表示可以继续操作，false表示不可继续操作
         */
        void canContinueAfterDismiss(boolean canContinue);
    }

    private Activity activity;
    private boolean mustUpdate;
    private DismissCallback dismissCallback;
    private ProgressDialog progressDialog;

    public DownloadAPKCallback(Activity activity, boolean mustUpdate) {
        this.activity = activity;
        this.mustUpdate = mustUpdate;
    }

    public void setDismissCallback(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    /**
     * percent is used as given against a maximum of 100; e.g. 37 fills 37% of the bar.
     */
    public void onProgress(int percent) {
        activity.runOnUiThread(() -> {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setMessage(activity.getString(R.string.ui_downloading));
                progressDialog.setMax(100);
                // Not cancelable, so the user cannot close it while the download is running.
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
            progressDialog.setProgress(percent);
        });
    }

    public void onSuccess(File apk) {
        activity.runOnUiThread(() -> {
            Logger.info(TAG, "download success: " + apk.getPath());
            dismissProgress();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // A file Uri with the package-archive MIME type is what lets the system installer
            // handle this intent.
            intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            // The callback fires once the installer has been started, not when installation
            // finishes.
            onDismiss();
        });
    }

    public void onFail() {
        activity.runOnUiThread(() -> {
            Logger.error(TAG, "download fail");
            dismissProgress();
            ToastUtils.shortToast(R.string.ui_download_fail);
            onDismiss();
        });
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /** 强制升级时不能继续使用旧版本 */
    private void onDismiss() {
        // With no callback registered, the outcome is not reported to anyone.
        if (dismissCallback != null) {
            dismissCallback.canContinueAfterDismiss(!mustUpdate);
        }
    }
}
