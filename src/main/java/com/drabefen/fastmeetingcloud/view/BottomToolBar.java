/*
 * Meeting bottom bar that inflates its own layout into itself and, through its base class, can
 * swallow touches. The more button only posts an event-bus request, so the subscriber to
 * MEETINGACTIVITY_TURN_TO_MORE_FRAGMENT decides what opens.
 */
package com.drabefen.fastmeetingcloud.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.R;

import org.greenrobot.eventbus.EventBus;

/**
 * 会议底部工具栏，"更多"按钮打开更多页面
 */
public class BottomToolBar extends InterruptibleRelativeLayout {

    private DialogStateListener dialogStateListener;

    public BottomToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the inflated views become children of this layout and btn_more
        // can be found on the next line.
        LayoutInflater.from(context).inflate(R.layout.view_bottom_tool_bar, this, true);
        findViewById(R.id.btn_more).setOnClickListener(v ->
                EventBus.getDefault().post(new BaseDto(BaseDto.MEETINGACTIVITY_TURN_TO_MORE_FRAGMENT)));
    }

    public void setDialogStateListener(DialogStateListener dialogStateListener) {
        this.dialogStateListener = dialogStateListener;
    }

    /**
     * 摄像头设置或屏幕共享界面显示状态变化
     */
    public interface DialogStateListener {
        void onCameraOrShareDialogStateChanged(boolean isShowing);
    }
}
