// A small replacement for the maker's SDK class com.drabefen.manager.util.ScreenUtils.
package com.drabefen.manager.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import com.drabefen.manager.application.BaseApplication;

public class ScreenUtils {

    /**
     * Holds phones in portrait (tablets follow the sensor), then sets the layout.
     */
    public static void setContentViewWithOrientation(Activity activity, int layoutResId) {
        if (isPhone()) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        activity.setContentView(layoutResId);
    }

    /**
     * @return whether the screen's smallest width is under 600dp
     */
    public static boolean isPhone() {
        return BaseApplication.getContext().getResources().getConfiguration().smallestScreenWidthDp < 600;
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
