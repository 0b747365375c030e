/*
 * Keeps a reference to the meeting room's bottom toolbar so it can be shown with clicks enabled
 * and later released when the room is destroyed.
 */
package com.drabefen.fastmeetingcloud.model;

import android.view.View;

import com.drabefen.fastmeetingcloud.view.BottomToolBar;

/**
 * 会议室底部工具栏的初始化和释放
 */
public class BottomToolModel {

    private BottomToolBar bottomToolBar;

    public BottomToolModel(BottomToolBar bottomToolBar) {
        this.bottomToolBar = bottomToolBar;
    }

    /**
     * 显示底部工具栏并接收点击
     */
    public void initBottomToolView() {
        bottomToolBar.setInterruptEvent(false);
        bottomToolBar.setVisibility(View.VISIBLE);
    }

    public void onDestroy() {
        // After this, calling initBottomToolView would throw a NullPointerException, so the model
        // must not be reused once destroyed.
        bottomToolBar = null;
    }
}
