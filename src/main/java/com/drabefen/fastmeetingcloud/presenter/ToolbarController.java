/*
 * Runs the meeting screen's top bar and bottom toolbar: a Timer started in the constructor hides
 * both after 5000 ms, EventBus events show or hide them with a 200 ms slide, and camera or share
 * dialogs pause that timer. It also toggles mute from the volume button, keeps that icon in step
 * with the play volume reported by AudioModel, and titles the screen with the meeting name and the
 * online count from UserModel. The owner calls initViews after construction to fill the title and
 * bottom tools, and onDestroy to stop the timer and undo the EventBus, user-count and audio
 * registrations.
 */
package com.drabefen.fastmeetingcloud.presenter;

import android.content.res.Configuration;
import android.os.Handler;
import android.support.annotation.DimenRes;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.model.BottomToolModel;
import com.drabefen.fastmeetingcloud.model.Timer;
import com.drabefen.fastmeetingcloud.view.BottomToolBar;
import com.drabefen.fastmeetingcloud.view.InterruptibleRelativeLayout;
import com.drabefen.log.Logger;
import com.drabefen.manager.model.AudioModel;
import com.drabefen.manager.model.MeetingModel;
import com.drabefen.manager.model.UserHelper;
import com.drabefen.manager.model.UserModel;
import com.drabefen.manager.util.HandlerUtils;
import com.drabefen.manager.util.UiHelper;
import com.drabefen.nativeapi.adaptor.AudioParam;
import com.wbtech.ums.UmsAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Drives the top and bottom toolbars: they hide after TOOLBAR_HIDE_TIME idle,
 * MEETINGACTIVITY_SHOW_TOOLBAR and MEETINGACTIVITY_HIDE_TOOLBAR show and hide them, and it also
 * handles the volume button and the title with the online count.
 */
public class ToolbarController implements BottomToolBar.DialogStateListener, AudioModel.OnAudioParamChangeListener {

    private static final String TAG = "ToolbarController";

    @BindView(R.id.volume_image_button)
    ImageButton volumeImageButton;
    @BindView(R.id.meeting_exit_textview)
    TextView meetingExitTextView;
    @BindView(R.id.meeting_title_textview)
    TextView meetingTitleTextView;
    private InterruptibleRelativeLayout topBarRelativeLayout;
    private BottomToolBar bottomToolBar;

    // 顶部和底部工具栏隐藏的定时器
    private Timer toolbarTimer;
    private static final int TOOLBAR_HIDE_TIME = 5000;
    private static final int ANIMATION_DURATION = 200;
    private UserNumberListener userNumberListener;
    /**
     * Stays false for the first 2000 ms after construction, and volume button clicks are ignored
     * until then.
     */
    private boolean isOpening = false;
    private BottomToolModel bottomToolModel;

    public ToolbarController(InterruptibleRelativeLayout topBarRelativeLayout, BottomToolBar bottomToolBar) {
        this.topBarRelativeLayout = topBarRelativeLayout;
        this.bottomToolBar = bottomToolBar;
        // Binding has to come before initListeners, which attaches click listeners to the bound
        // views; the views are looked up inside the top bar layout.
        ButterKnife.bind(this, topBarRelativeLayout);
        initListeners();
        // The hide timer starts at once, so bars that are visible at entry hide after 5000 ms
        // unless a show event or a dialog stops it.
        initAndStartTimer();
        bottomToolModel = new BottomToolModel(bottomToolBar);
    }


    private void initListeners() {
        setExitButtonListener();
        setVolumeListener();
        EventBus.getDefault().register(this);
        bottomToolBar.setDialogStateListener(this);
        userNumberListener = new UserNumberListener();
        UserModel.getInstance().addUserCountChangedListener(userNumberListener);
        // The listener is set rather than added, and onDestroy clears it by passing null.
        AudioModel.getInstance().setOnAudioParamChangeListener(this);
    }

    private void initAndStartTimer() {
        toolbarTimer = new Timer(TOOLBAR_HIDE_TIME, new Timer.TimerCallback() {
            @Override
            protected void onTime() {
                onHideTopAndBottomToolbar();
            }
        });
        toolbarTimer.start();
    }

    private void setExitButtonListener() {
        meetingExitTextView.setOnClickListener(v -> {
            Logger.info(TAG, "exit room button called!");
            UmsAgent.onEvent(v.getContext(), "quit_meeting");

            // The exit button only asks for the exit dialog over EventBus; leaving the room is
            // left to whoever handles that event.
            EventBus.getDefault().post(new BaseDto(BaseDto.MEETINGACTIVITY_SHOW_EXIT_ROOM_DIALOG));
        });
    }


    private void setVolumeListener() {
        new Handler().postDelayed(() -> isOpening = true, 2000);
        volumeImageButton.setOnClickListener(v -> {
            if (!isOpening) {
                return;
            }
            AudioController.changeMuteState();
            // After toggling, the icon and the stored state are reapplied from
            // AudioController.isMute(), so both follow the new value.
            setImageResource(AudioController.isMute());
        });
    }

    /**
     * Writes the mute state back to AudioController and swaps the icon: true shows the mute
     * drawable and false shows the volume drawable.
     */
    private void setImageResource(boolean isMute) {
        if(!isMute) {
            AudioController.setIsMute(false);
            volumeImageButton.setImageResource(R.drawable.titlebar_volume_selector);
        } else {
            AudioController.setIsMute(true);
            volumeImageButton.setImageResource(R.drawable.titlebar_mute_selector);
        }
    }

    private void setMeetingTitle(int onlineCount) {
       String meetingName = MeetingModel.getInstance().getMeetingName();
        meetingTitleTextView.setText(meetingName + "(" + onlineCount + ")");

        // With no meeting name yet, the title first reads "null(3)" for a count of 3. One second
        // later it is rewritten with the previous room's name alone when GlobalData holds one, or
        // else with the meeting name and the same count again.
        if (meetingName == null) {
            new Handler().postDelayed(() -> meetingTitleTextView.setText(GlobalData.getPreRoomInfo() == null ?
                    MeetingModel.getInstance().getMeetingName() + "(" + onlineCount + ")" :
                    GlobalData.getPreRoomInfo().getRoomName()), 1000);
        }
    }

    private class UserNumberListener implements UserHelper.UserCountChangedListener {

        @Override
        public void onUserCountChanged(int onlineCount) {
            // Each count change from UserModel rebuilds the whole title.
            setMeetingTitle(onlineCount);
        }
    }

    public void initViews() {
        setMeetingTitle(UserModel.getInstance().getOnlineUserNumber());

        bottomToolModel.initBottomToolView();
    }

    public void updateViewsWithOrientation(int orientation) {
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait uses the top_title_width_exit height and a 20 sp title, and landscape uses
            // toolbarHeightLand and 16 sp.
            setTopBarHeightAndTextSize(R.dimen.top_title_width_exit, 20);
        } else {
            setTopBarHeightAndTextSize(R.dimen.toolbarHeightLand, 16);
        }
    }

    private void setTopBarHeightAndTextSize(@DimenRes int heightDimen, float textSize) {
        ViewGroup.LayoutParams layoutParams = topBarRelativeLayout.getLayoutParams();
        // The dimension resource is converted to whole pixels before it is set as the layout
        // height.
        layoutParams.height = topBarRelativeLayout.getContext().getResources().getDimensionPixelSize(heightDimen);
        topBarRelativeLayout.setLayoutParams(layoutParams);
        meetingTitleTextView.setTextSize(textSize);
    }

    /**
     * Only the show and hide types are handled, and every other BaseDto type posted on the bus is
     * ignored.
     */
    @Subscribe
    public void onToolbarEvent(BaseDto baseDto) {
        switch (baseDto.getType()) {
            case BaseDto.MEETINGACTIVITY_SHOW_TOOLBAR:
                onShowTopAndBottomToolbar();
                break;
            case BaseDto.MEETINGACTIVITY_HIDE_TOOLBAR:
                onHideTopAndBottomToolbar();
                break;
            default:
                break;
        }
    }

    private void onHideTopAndBottomToolbar() {
        // Hides only while at least one bar is visible, then stops the timer so it can't fire
        // again while the bars are hidden.
        if (!isTopOrBottomToolbarVisible()) return;

        hideTopAndBottomToolbarWithAnimation();
        toolbarTimer.stop();
    }

    private void onShowTopAndBottomToolbar() {
        // Showing is skipped if either bar is already visible, so repeated show events don't
        // restart the timer.
        if (isTopOrBottomToolbarVisible()) return;

        showTopAndBottomToolbarWithAnimation();
        toolbarTimer.start();
    }

    private void hideTopAndBottomToolbarWithAnimation() {
        bottomToolBar.setVisibility(View.GONE);
        topBarRelativeLayout.setVisibility(View.GONE);
        // Visibility and the interrupt flag are set before the slide starts; the show path sets
        // them in reverse order, after its animations are attached.
        bottomToolBar.setInterruptEvent(true);
        topBarRelativeLayout.setInterruptEvent(true);

        // Slides the top bar up by its own height, so a 120 px bar moves from offset 0 to -120
        // over 200 ms.
        Animation hideTopBarAnim = new TranslateAnimation(Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, -topBarRelativeLayout.getHeight());
        hideTopBarAnim.setDuration(ANIMATION_DURATION);
        topBarRelativeLayout.startAnimation(hideTopBarAnim);

        // The bottom bar mirrors the top bar and slides down by its own height.
        Animation hideBottomBarAnim = new TranslateAnimation(Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, bottomToolBar.getHeight());
        hideBottomBarAnim.setDuration(ANIMATION_DURATION);
        bottomToolBar.startAnimation(hideBottomBarAnim);
    }

    private void showTopAndBottomToolbarWithAnimation() {
        Animation showTopBarAnim = new TranslateAnimation(Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, -topBarRelativeLayout.getHeight(),
                Animation.ABSOLUTE, 0);
        showTopBarAnim.setDuration(ANIMATION_DURATION);
        // setAnimation only attaches the animation, which begins on the view's next draw after the
        // visibility change below.
        topBarRelativeLayout.setAnimation(showTopBarAnim);

        Animation showBottomBarAnim = new TranslateAnimation(Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0, Animation.ABSOLUTE, bottomToolBar.getHeight(),
                Animation.ABSOLUTE, 0);
        showBottomBarAnim.setDuration(ANIMATION_DURATION);
        bottomToolBar.setAnimation(showBottomBarAnim);

        bottomToolBar.setInterruptEvent(false);
        topBarRelativeLayout.setInterruptEvent(false);
        bottomToolBar.setVisibility(View.VISIBLE);
        topBarRelativeLayout.setVisibility(View.VISIBLE);
    }

    /**
     * True when a bar is visible and the touch Y lies strictly between the top bar's lower edge
     * and the bottom bar's upper edge. For example, a top bar at 0 with height 100 and a bottom
     * bar at 1800 give true for y 900 and false for y 50 or 1850.
     */
    public boolean shouldHideTopAndBottomToolbar(MotionEvent event) {
        return isTopOrBottomToolbarVisible()
                && event.getY() > getTopToolbarYPosOnScreen()
                && event.getY() < getBottomToolbarYPosOnScreen();
    }

    private int getTopToolbarYPosOnScreen() {
        // Element 1 of the position array is used as the top edge, and adding the height gives the
        // bar's lower edge.
        return topBarRelativeLayout.getHeight() + UiHelper.getViewPosOnScreen(topBarRelativeLayout)[1];
    }

    private int getBottomToolbarYPosOnScreen() {
        return UiHelper.getViewPosOnScreen(bottomToolBar)[1];
    }

    public boolean isTopOrBottomToolbarVisible() {
        return UiHelper.viewVisible(topBarRelativeLayout) || UiHelper.viewVisible(bottomToolBar);
    }

    public void onDestroy() {
        // The timer is stopped first so no hide can run after teardown.
        toolbarTimer.stop();
        bottomToolModel.onDestroy();
        EventBus.getDefault().unregister(this);
        UserModel.getInstance().removeUserCountChangedListener(userNumberListener);
        AudioModel.getInstance().setOnAudioParamChangeListener(null);
    }

    // 当摄像头设置和屏幕共享界面显示以后，不能隐藏工具栏
    @Override
    public void onCameraOrShareDialogStateChanged(boolean isShowing) {
        // Dialog changes are ignored while the bars are hidden, because hiding already stopped the
        // timer.
        if (!isTopOrBottomToolbarVisible()) return;

        // The timer is paused while a camera or share dialog shows, so the bars stay up, and it is
        // started again once the dialog closes.
        if (isShowing) {
            toolbarTimer.stop();
        } else {
            toolbarTimer.start();
        }
    }

    @Override
    public void audioParamChange(AudioParam audioParam) {
        // The icon change is posted to the main thread because it touches the view. A playVolume
        // of 0 or below shows mute, and anything above 0 shows the volume icon.
        HandlerUtils.postToMain(() -> {
            if(audioParam.playVolume > 0) {
                setImageResource(false);
            } else {
                setImageResource(true);
            }
        });
    }
}
