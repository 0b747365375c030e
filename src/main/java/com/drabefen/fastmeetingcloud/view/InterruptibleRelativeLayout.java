/*
 * RelativeLayout that claims every touch at dispatch while setInterruptEvent(true) is in effect.
 * It then passes none to itself or its children, so the whole subtree ignores taps until the flag
 * is cleared.
 */
package com.drabefen.fastmeetingcloud.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 可拦截触摸事件的 RelativeLayout：拦截期间吞掉所有触摸事件
 */
public class InterruptibleRelativeLayout extends RelativeLayout {

    private boolean interruptEvent;

    public InterruptibleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterruptEvent(boolean interruptEvent) {
        this.interruptEvent = interruptEvent;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return interruptEvent || super.dispatchTouchEvent(ev);
    }
}
