// A small replacement for the maker's SDK class com.drabefen.manager.application.BaseApplication: keeps the
// application context for the SDK's utils and tracks whether the app is in the background; crash reporting is not
// rebuilt.
package com.drabefen.manager.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.drabefen.manager.crash.CrashUploadParam;
import com.drabefen.manager.util.ScreenDeskUtil;

public class BaseApplication extends Application {

    private static Context context;

    private int startedActivities;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
                ScreenDeskUtil.isBackDesk = false;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
                ScreenDeskUtil.isBackDesk = startedActivities <= 0;
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * The crash report service is not rebuilt: nothing is set up (and nothing in the app calls this).
     */
    protected void initCrashHandler(boolean upload, boolean showTip, Object listener, CrashUploadParam param) {
    }
}
