// A small replacement for the maker's SDK class com.drabefen.log.Logger: hands each message to the planted trees.
package com.drabefen.log;

import android.util.Log;

public class Logger {

    /**
     * A log destination; it takes the messages at or above its priority (android.util.Log levels).
     */
    public abstract static class Tree {
        protected final int priority;

        protected Tree(int priority) {
            this.priority = priority;
        }

        protected abstract void log(int priority, String tag, String msg);
    }

    private static Tree[] trees = new Tree[0];
    private static int maxMessageLength = Integer.MAX_VALUE;

    /**
     * @param maxMessageLength longer messages are cut to this length
     */
    public static synchronized void init(int maxMessageLength, Tree... trees) {
        Logger.maxMessageLength = maxMessageLength;
        Logger.trees = trees;
    }

    public static void verbose(String tag, String msg) {
        log(Log.VERBOSE, tag, msg);
    }

    public static void info(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    public static void error(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    public static void error(String tag, Throwable t) {
        log(Log.ERROR, tag, Log.getStackTraceString(t));
    }

    public static void error(String tag, String msg, Throwable t) {
        log(Log.ERROR, tag, msg + "\n" + Log.getStackTraceString(t));
    }

    private static synchronized void log(int priority, String tag, String msg) {
        if (msg == null) {
            msg = "null";
        }
        if (msg.length() > maxMessageLength) {
            msg = msg.substring(0, maxMessageLength);
        }
        for (Tree tree : trees) {
            if (priority >= tree.priority) {
                tree.log(priority, tag, msg);
            }
        }
    }
}
