/*
 * Opens the system's details page for this app, where the user can grant permissions. It starts
 * ACTION_APPLICATION_DETAILS_SETTINGS for this package through startActivityForResult, so the
 * activity is called back when the page closes.
 */
package com.drabefen.fastmeetingcloud.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 跳转到应用的权限设置页面
 */
public class PermissionsPageUtils {

    private final Activity activity;

    public PermissionsPageUtils(Activity activity) {
        this.activity = activity;
    }

    public void jumpPermissionPage() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        // GuideActivity checks the permission again when this page returns (request code 1000)
        activity.startActivityForResult(intent, 1000);
    }
}
