// A small replacement for the maker's SDK class com.drabefen.log.LogcatTree: writes to logcat.
package com.drabefen.log;

import android.util.Log;

public class LogcatTree extends Logger.Tree {

    public LogcatTree(int priority) {
        super(priority);
    }

    @Override
    protected void log(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
    }
}
