// A small replacement for the maker's SDK class com.drabefen.manager.util.PermissionUtils: checks and requests
// the app's dangerous permissions.
package com.drabefen.manager.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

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
     * Asks for all of the app's permissions, those granted already included (the platform answers at once for
     * them); the answer comes to the activity's onRequestPermissionsResult with request code 1.
     */
    public static void requestAllPermissions(Activity activity) {
        ActivityCompat.requestPermissions(activity, ALL_PERMISSIONS, 1);
    }
}
