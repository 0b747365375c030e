// A small replacement for the maker's SDK class com.drabefen.manager.util.UiHelper.
package com.drabefen.manager.util;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

public class UiHelper {

    /**
     * @return whether the activity exists and is neither finishing nor destroyed
     */
    public static boolean isActivityActive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isUiThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * @return the view's x and y on the screen
     */
    public static int[] getViewPosOnScreen(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    public static boolean viewVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }
}
