// A small replacement for the maker's SDK class com.drabefen.manager.application.ActivityManager: the stack of
// open activities, held weakly.
package com.drabefen.manager.application;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ActivityManager {

    private static final ActivityManager instance = new ActivityManager();

    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    public static ActivityManager getInstance() {
        return instance;
    }

    public synchronized void addActivity(WeakReference<Activity> activity) {
        activities.add(activity);
    }

    public synchronized void removeActivity(WeakReference<Activity> activity) {
        activities.remove(activity);
    }

    public synchronized boolean hasActiveActivity() {
        return getTopActivity() != null;
    }

    /**
     * @return the most recently added activity that is still alive, or null
     */
    public synchronized Activity getTopActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i).get();
            if (activity != null && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }
}
