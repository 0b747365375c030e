// A small replacement for the maker's SDK class com.drabefen.manager.util.PermissionUtils: checks and requests
// the app's dangerous permissions.
package com.drabefen.manager.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    private static final String[] ALL_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_CONTACTS
    };

    public static boolean checkPermissions(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for those of the app's permissions that are not granted yet; the answer comes to the activity's
     * onRequestPermissionsResult with request code 1.
     */
    public static void requestAllPermissions(Activity activity) {
        List<String> denied = new ArrayList<>();
        for (String permission : ALL_PERMISSIONS) {
            if (!checkPermissions(activity, permission)) {
                denied.add(permission);
            }
        }
        if (!denied.isEmpty()) {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), 1);
        }
    }
}
