/*
 * Runs a single callback on the main thread a fixed delay after start. Calling start again
 * restarts the countdown, and stop cancels it.
 */
package com.drabefen.fastmeetingcloud.model;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程定时器：start后经过指定时间回调一次，stop取消
 */
public class Timer {

    private final int delayMillis;

    private final TimerCallback callback;

    /**
     * Bound to the main looper, so onTime runs on the main thread even when start is called from
     * another thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            callback.onTime();
        }
    };

    public Timer(int delayMillis, TimerCallback callback) {
        this.delayMillis = delayMillis;
        this.callback = callback;
    }

    /**
     * 开始计时，已在计时则重新计时
     */
    public void start() {
        // Removing the pending run first means repeated start calls give one callback, delayMillis
        // after the last call.
        handler.removeCallbacks(timeRunnable);
        handler.postDelayed(timeRunnable, delayMillis);
    }

    public void stop() {
        handler.removeCallbacks(timeRunnable);
    }

    /**
     * Callers subclass this and implement onTime, which the posted runnable calls once per start
     * that is not cancelled.
     */
    public abstract static class TimerCallback {
        protected abstract void onTime();
    }
}
