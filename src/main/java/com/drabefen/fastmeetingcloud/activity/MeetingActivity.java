/*
 * Runs the in-meeting screen: it keeps the screen on, marks the session as not yet exited
 * normally, registers on the EventBus, and builds the toolbar controller and a hidden
 * MoreFragment. Other components drive it by posting BaseDto events, handled on the main thread,
 * to open the exit dialog, the more page or the phone-meeting dialog, or to turn on sensor
 * rotation. Touches and orientation changes are passed to ToolbarController, which decides whether
 * the bars are visible. The exit paths here go through leaveRoom, and onDestroy unregisters from
 * the bus and dismisses any dialog still showing.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.WindowManager;

import butterknife.BindView;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseActivity;
import com.drabefen.fastmeetingcloud.dialog.ContactViewDialog;
import com.drabefen.fastmeetingcloud.dialog.DoubleButtonDialog;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.fragment.MoreFragment;
import com.drabefen.fastmeetingcloud.presenter.MorePresenter;
import com.drabefen.fastmeetingcloud.presenter.SelectUserPresenterImpl;
import com.drabefen.fastmeetingcloud.presenter.ToolbarController;
import com.drabefen.fastmeetingcloud.util.WriteLoginParamUtils;
import com.drabefen.fastmeetingcloud.view.BottomToolBar;
import com.drabefen.fastmeetingcloud.view.InterruptibleRelativeLayout;
import com.drabefen.fastmeetingcloud.view.SettingLayout;
import com.drabefen.log.Logger;
import com.drabefen.manager.util.ScreenUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 会议室界面：顶部和底部工具栏、更多页面，退出会议室
 */
public class MeetingActivity extends BaseActivity {

    private static final String TAG = "MeetingActivity";

    @BindView(R.id.meeting_top_bar)
    InterruptibleRelativeLayout topBarLayout;
    @BindView(R.id.meeting_bottom_toolbar)
    BottomToolBar bottomToolBar;

    private ToolbarController toolbarController;
    /**
     * Created once in initViews and afterwards only shown or hidden, so its state lasts as long as
     * the activity.
     */
    private MoreFragment moreFragment;
    /**
     * Rebuilt each time showExitRoomDialog runs while no instance is showing; kept in a field so
     * the button listeners and onDestroy can dismiss it.
     */
    private DoubleButtonDialog exitRoomDialog;
    /**
     * Created on first request and reused on later ones.
     */
    private ContactViewDialog phoneMeetingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ScreenUtils.setContentViewWithOrientation(this, R.layout.activity_meeting);
        // 0：账户或房间号入会，2：链接或应用拉起入会
        Logger.info(TAG, "roomLoginType:" + getIntent().getIntExtra("roomLoginType", 0));

        // 未正常退出会议室时，下次启动由 IssueActivity 重新进入
        WriteLoginParamUtils.setNormalExitToCacheAndLocal(false);
        // Paired with unregister in onDestroy; without this registration none of the cases in
        // onMeetingEvent would ever run.
        EventBus.getDefault().register(this);
        initViews();
    }

    @Override
    protected void initViews() {
        toolbarController = new ToolbarController(topBarLayout, bottomToolBar);
        toolbarController.initViews();
        // Applies the current orientation at once, because onConfigurationChanged only reports
        // later changes.
        toolbarController.updateViewsWithOrientation(getResources().getConfiguration().orientation);

        // The presenter must be set before the fragment creates its view.
        moreFragment = new MoreFragment();
        new MorePresenter(this, moreFragment);
        // Adding and hiding in one transaction creates the fragment from the start but keeps it
        // invisible until showMoreFragment(true).
        getSupportFragmentManager().beginTransaction()
                .add(R.id.more_container, moreFragment)
                .hide(moreFragment)
                .commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        toolbarController.onDestroy();
        // Dialogs still showing are dismissed so they do not outlive the activity's window.
        if (exitRoomDialog != null && exitRoomDialog.isShowing()) {
            exitRoomDialog.dismiss();
        }
        if (phoneMeetingDialog != null && phoneMeetingDialog.isShowing()) {
            phoneMeetingDialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMeetingEvent(BaseDto dto) {
        // Unknown types fall to default and are ignored, so other BaseDto events on the bus do
        // nothing here.
        switch (dto.getType()) {
            case BaseDto.MEETINGACTIVITY_SHOW_EXIT_ROOM_DIALOG:
                showExitRoomDialog();
                break;
            case BaseDto.MEETINGACTIVITY_TURN_TO_MORE_FRAGMENT:
                showMoreFragment(true);
                break;
            case BaseDto.MEETINGACTIVITY_TURN_TO_PHONE_MEETING_FRAGMENT:
                showPhoneMeetingDialog();
                break;
            case BaseDto.SCREEN_ROTATE_OPENED:
                // 设置中打开了屏幕旋转，跟随传感器
                if (SettingLayout.screenRotateIsOpen) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        toolbarController.updateViewsWithOrientation(newConfig.orientation);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A tap between the bars hides them; a tap while they are hidden shows them again.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && !isMoreFragmentShowing()) {
            if (toolbarController.shouldHideTopAndBottomToolbar(ev)) {
                EventBus.getDefault().post(new BaseDto(BaseDto.MEETINGACTIVITY_HIDE_TOOLBAR));
            } else if (!toolbarController.isTopOrBottomToolbarVisible()) {
                EventBus.getDefault().post(new BaseDto(BaseDto.MEETINGACTIVITY_SHOW_TOOLBAR));
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // Back first closes the more page; only when that page is hidden does it ask whether to
        // leave the room.
        if (isMoreFragmentShowing()) {
            showMoreFragment(false);
        } else {
            showExitRoomDialog();
        }
    }

    /**
     * 显示或隐藏更多页面
     */
    public void showMoreFragment(boolean show) {
        // commit is asynchronous, so isMoreFragmentShowing can still report the old state right
        // after this returns.
        if (show) {
            getSupportFragmentManager().beginTransaction().show(moreFragment).commit();
        } else {
            getSupportFragmentManager().beginTransaction().hide(moreFragment).commit();
        }
    }

    private boolean isMoreFragmentShowing() {
        // isAdded is checked so that a fragment not yet attached counts as not showing.
        return moreFragment != null && moreFragment.isAdded() && !moreFragment.isHidden();
    }

    private void showPhoneMeetingDialog() {
        if (phoneMeetingDialog == null) {
            phoneMeetingDialog = new ContactViewDialog(this, true);
            // The presenter is created only once, together with the dialog it serves.
            new SelectUserPresenterImpl(this, phoneMeetingDialog);
        }
        phoneMeetingDialog.show();
    }

    private void showExitRoomDialog() {
        // This guard stops a second exit dialog from stacking on the first, e.g. when back is
        // pressed while one is already open.
        if (exitRoomDialog != null && exitRoomDialog.isShowing()) {
            return;
        }
        exitRoomDialog = DoubleButtonDialog.initInstance(this)
                .setTitle(getString(R.string.hst_login_tip))
                .setContentData(getString(R.string.hst_exit_room_tip))
                .setLeftButtonColor(getResources().getColor(R.color.textcolor_28282d))
                .setLeftButtonText(getString(R.string.hst_cancel))
                .setRightButtonColor(getResources().getColor(R.color.textcolor_f05b5b))
                .setRightButtonText(getString(R.string.hst_quit_room))
                .setListener(new DoubleButtonDialog.IOnClickListener() {
                    @Override
                    public void leftButtonClick(Dialog dialog) {
                        exitRoomDialog.dismiss();
                    }

                    @Override
                    public void rightButtonClick(Dialog dialog) {
                        exitRoomDialog.dismiss();
                        // The dialog is dismissed before leaving, so it is closed before the
                        // activity finishes.
                        leaveRoom();
                    }
                });
        exitRoomDialog.setCancelable(true);
        exitRoomDialog.initShow();
    }

    /**
     * 接听邀请进入另一会议室时，先离开当前会议室
     */
    @Override
    public void enterRoom(long inviteCode, boolean anonymity) {
        super.enterRoom(inviteCode, anonymity);
        // Runs after the superclass has handled the invite, then marks the current room as left
        // normally and closes it.
        leaveRoom();
    }

    /**
     * 离开会议室，记录为正常退出
     */
    private void leaveRoom() {
        Logger.info(TAG, "leave room");
        // Reverses the false written in onCreate; in this class only this path sets it to true.
        WriteLoginParamUtils.setNormalExitToCacheAndLocal(true);
        GlobalData.setIsMeetingEnter(false);
        finishWithAnimation();
    }
}
