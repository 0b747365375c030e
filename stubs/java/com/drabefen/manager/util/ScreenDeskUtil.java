// A small replacement for the maker's SDK class com.drabefen.manager.util.ScreenDeskUtil: whether the app is in
// the background (set by BaseApplication), and bringing it back to the front.
package com.drabefen.manager.util;

import android.content.Context;
import android.content.Intent;

public class ScreenDeskUtil {

    /** true while none of the app's activities is started */
    public static boolean isBackDesk;

    public static void returnApp(Context context, String className) {
        Intent intent = new Intent();
        intent.setClassName(context, className);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }
}
