// A small replacement for the maker's SDK class com.drabefen.manager.util.FileUtils.
package com.drabefen.manager.util;

import android.os.Environment;

public class FileUtils {

    /** the camera folder, where meeting recordings are saved */
    public static final String SD_DCIM_DIR =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
}
