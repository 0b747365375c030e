/*
 * Replaces onClick for subclasses, which implement onNoRepeatClick instead.
 */
package com.drabefen.fastmeetingcloud.callback;

import android.view.View;

/**
 * 防止重复点击：同一控件距上次点击不足 MIN_CLICK_DELAY_TIME 毫秒的点击被忽略
 */
public abstract class NoRepeatClickListener implements View.OnClickListener {

    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;
    private int lastClickId = View.NO_ID;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // Only a repeat on the same id is dropped, and dropped clicks do not reset the timer; e.g.
        // clicks at 0, 600 and 1000 ms on one button pass at 0 and 1000, while another view's
        // click in between changes the id and lets the next one through.
        if (v.getId() == lastClickId && currentTime - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return;
        }
        lastClickId = v.getId();
        lastClickTime = currentTime;
        onNoRepeatClick(v);
    }

    protected abstract void onNoRepeatClick(View v);
}
