/*
 * Start screen offering join-meeting, login and settings buttons, each routed through onClick. It
 * can also move on by itself. rid/utype extras, on creation or in a new intent, open login or join
 * after 500 ms with that room id. A saved login record that shows the meeting room was not left
 * normally reopens the matching screen at once. Both login and join paths end in
 * startLoginOrJoinActivity, which adds a roomId extra only for positive ids.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseActivity;
import com.drabefen.manager.util.HandlerUtils;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.interfaces.ConfConfig;

/**
 * 应用启动后，第一次显示的界面。
 * 主要提供两个按钮 ： 登录 ，加入会议。
 */
public class IssueActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.btn_issue_join_meeting)
    Button btnIssueJoinMeeting;

    @BindView(R.id.btn_issue_login)
    Button btnIssueLogin;

    @BindView(R.id.iv_logo)
    ImageView ivLogo;

    @BindView(R.id.iv_title_setting)
    ImageView ivSetting;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_issue);

        // initValues may already have scheduled a delayed launch from the intent extras;
        // dealCrashLogin can then start a screen immediately.
        initValues();
        dealCrashLogin();
    }

    /**
     * 初始化界面，
     */
    @Override
    protected void initValues() {
        super.initValues();
        btnIssueJoinMeeting.setOnClickListener(this);
        btnIssueLogin.setOnClickListener(this);
        ivLogo.setImageDrawable(getResources().getDrawable(R.drawable.hst_neutral_start_in_logo));
        ivSetting.setOnClickListener(this);

        // The rid/utype extras, such as those forwarded by GuideActivity, are acted on here at
        // creation and in onNewIntent afterwards.
        toLoginORJoin(getIntent());
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 点击事件回调。
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_issue_join_meeting:
                startLoginOrJoinActivity(false);
                break;
            case R.id.btn_issue_login:
                startLoginOrJoinActivity(true);
                break;
            case R.id.iv_title_setting:
                startSettingActivity();
                break;
            default:
                break;
        }
    }

    /**
     * 上次未正常退出会议室时，重新进入登录或加入会议界面。
     */
    private void dealCrashLogin() {
        // Does nothing if the last meeting room was left normally. Otherwise a saved userLoginType
        // of 1 reopens login and 2 reopens join, both without a room id, and any other value does
        // nothing.
        LoginParam loginParam = ConfConfig.getInstance().readLoginParam();

        if (loginParam.exitNormalOnMeetingRoom) {
            return;
        }

        if (loginParam.userLoginType == 1) {
            startLoginOrJoinActivity(true);
        } else if (loginParam.userLoginType == 2) {
            startLoginOrJoinActivity(false);
        }
    }

    /**
     * 点击返回的回调
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Pressing Back finishes the activity, and the event is still passed on to super.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                finish();
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * 启动登录或加入会议Activity。
     * @param isLogin   true 登录， false 加入会议
     */
    private void startLoginOrJoinActivity(boolean isLogin) {
        // Passing room id 0 means no "roomId" extra is added, since only positive ids are.
        startLoginOrJoinActivity(isLogin, 0);
    }

    /**
     * 启动加入会议或者登录会议界面
     */
    private void startLoginOrJoinActivity(boolean isLogin, long roomId) {
        Intent intent;
        if (isLogin) {
            intent = new Intent(IssueActivity.this, LoginActivity.class);
        } else {
            intent = new Intent(this, JoinMeetingActivity.class);
        }
        // A rid of 0 passes the -1 check in toLoginORJoin but is dropped here.
        if (roomId > 0) {
            intent.putExtra("roomId", roomId);
        }
        startActivity(intent);
    }

    /**
     * 启动设置界面。
     */
    private void startSettingActivity() {
        startActivity(new Intent(this, MeetingSettingActivity.class));
        // Applies custom enter and exit animations for the settings screen.
        overridePendingTransition(R.anim.activity_translate6, R.anim.activity_translate5);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Extras in a new intent are handled the same way as at creation.
        toLoginORJoin(intent);

    }

    private void toLoginORJoin(Intent intent) {
        // Missing extras read as -1 and stop the method. For example, rid 123 with utype 2 opens
        // JoinMeetingActivity with roomId 123 after 500 ms on the main thread; utype 1 opens
        // LoginActivity instead, and any other utype opens nothing.
        final long roomId = intent.getLongExtra("rid", -1);
        final int userType = intent.getIntExtra("utype", -1);
        if (roomId == -1 || userType == -1) {
            return;
        }

        HandlerUtils.postDelayedToMain(new Runnable() {
            @Override
            public void run() {
                if (userType == 1) {
                    startLoginOrJoinActivity(true, roomId);
                } else if (userType == 2) {
                    startLoginOrJoinActivity(false, roomId);
                }
            }
        }, 500);
    }
}
