/*
 * Settings panel built from view_setting_layout that wires each row to a click handler and leaves
 * screen-specific behavior to subclasses through abstract hooks. Construction runs initView to
 * look up the rows, then initData to apply the subclass visibility hooks, attach listeners, build
 * the receive-video dialog and hide rows based on ServerManager and GlobalData state.
 * updateSettingState refreshes the server label, the receive-video label and the feedback row from
 * stored settings, and can be called again whenever those change. The rotation checkbox writes two
 * static flags shared by every instance and, when switched on, broadcasts an EventBus event.
 */
package com.drabefen.fastmeetingcloud.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.activity.ServerSettingActivity;
import com.drabefen.fastmeetingcloud.dialog.CallSettingDialog;
import com.drabefen.fastmeetingcloud.dialog.ReceiveDialog;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.model.login.ServerManager;
import com.drabefen.fastmeetingcloud.util.Constant;
import com.drabefen.fastmeetingcloud.util.XmlUtil;
import com.drabefen.log.Logger;
import com.drabefen.manager.config.ServerConfig;
import com.drabefen.manager.util.ScreenUtils;
import com.wbtech.ums.UmsAgent;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置界面布局
 *
 */

public abstract class SettingLayout extends RelativeLayout implements View.OnClickListener {

    private static final String TAG = "Setting";
    public Context context;
    /**
     * Static, so it is shared across all instances; initData resets it to true on each
     * construction, and the rotation checkbox overwrites it with its checked state.
     */
    public static boolean screenRotateIsOpen = true;
    /**
     * Only the checkbox listener writes this, so unlike screenRotateIsOpen it keeps the last user
     * choice when a new layout is created.
     */
    public static boolean lastScreenRotateIsOpen = true;
    private RelativeLayout rlFeedback;
    private RelativeLayout rlAbout;
    public RelativeLayout rlMyDevice;
    public RelativeLayout rlMyCallSetting;
    public RelativeLayout rlSetServer;
    public RelativeLayout rlScreenRotate;
    public RelativeLayout rlTokenLogin;
    private RelativeLayout rlReceiveVideo;
    private CheckBox screenRotateCheckBox;
    private TextView tvSetServer;
    private TextView tvReceiveVideo;

    /**
     * Default only until initData replaces it with the value read by XmlUtil.getReceiveVideo; it
     * is read again in updateSettingState and before the dialog opens.
     */
    private int receiveVideoType = Constant.VIDEO_RECEIVE_WIFI_DATA;

    /**
     * Built once per layout and reused, so showReceiveVideoTypeDialog can toggle the same instance
     * open and shut.
     */
    private ReceiveDialog receiveVideoTypeDialog;

    public SettingLayout(Context context) {
        this(context, null);
    }

    public SettingLayout(Context context, AttributeSet attrs) {
        // context must be stored before initView, which inflates with it, and initView must run
        // before initData, which uses every row it finds. The abstract hooks called from initData
        // run inside this constructor, before any subclass field initializers have run.
        super(context, attrs);
        this.context = context;
        initView();
        initData();
    }

    private void initView() {
        // With attachToRoot true, inflate returns this layout itself, so the lookups below search
        // the rows just added as its children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_setting_layout, this, true);
        rlSetServer = view.findViewById(R.id.rl_set_server);
        rlScreenRotate = view.findViewById(R.id.rl_screen_rotate);
        rlReceiveVideo = view.findViewById(R.id.rl_receive_video);
        rlMyDevice = view.findViewById(R.id.rl_my_device);
        rlMyCallSetting = view.findViewById(R.id.rl_my_call);
        rlAbout = view.findViewById(R.id.rl_about);

        tvSetServer = view.findViewById(R.id.tv_set_server);
        tvReceiveVideo = view.findViewById(R.id.tv_receive_video);
        rlFeedback = view.findViewById(R.id.rl_feedback);
        screenRotateCheckBox = view.findViewById(R.id.screen_setting_rotate);
        rlTokenLogin = view.findViewById(R.id.rl_login_token);
    }

    private void initData() {
        // Reset on every construction; lastScreenRotateIsOpen is left as it was.
        screenRotateIsOpen = true;
        setServerVisibility();
        setRotateVisibility();
        // setMyDeviceVisibility runs first, but the row is forced to GONE further down, so
        // whatever visibility this hook sets is overridden.
        setMyDeviceVisibility();
        setLoginTokenVisibility();

        rlSetServer.setOnClickListener(this);
        rlReceiveVideo.setOnClickListener(this);
        rlMyDevice.setOnClickListener(this);
        rlMyCallSetting.setOnClickListener(this);
        rlAbout.setOnClickListener(this);
        rlFeedback.setOnClickListener(this);
        rlTokenLogin.setOnClickListener(this);
        screenRotateCheckBox.setOnCheckedChangeListener(new RotateCheckStateListener());
        // The orientation at construction time is passed to the dialog; the dialog is not rebuilt
        // here if the screen later rotates.
        receiveVideoTypeDialog = new ReceiveDialog(context, ScreenUtils.isPortrait(getContext()));
        receiveVideoTypeDialog.setLayout(SettingLayout.this);
        // The stored type preselects the matching radio button, so the dialog opens showing the
        // saved choice.
        receiveVideoType = XmlUtil.getReceiveVideo(context);
        receiveVideoTypeDialog.setRadioButtonCheck(receiveVideoType);

        // 机器人隐藏
        rlMyDevice.setVisibility(GONE);

        // The call-setting row is hidden only when both hold: the current server is not the FM
        // server and getLoginPass() is false; if either is true the row keeps its inflated
        // visibility.
        if (!ServerManager.getInstance().isCurFMServer() && !GlobalData.getLoginPass()) {
            rlMyCallSetting.setVisibility(GONE);
        }

        Logger.info(TAG, "isStartRobotService:true");
    }

    public void updateSettingState() {
        // The label reflects whether ServerManager reports a user-chosen server setting at the
        // moment of this call.
        if (ServerManager.getInstance().isUserServerSetting()) {
            tvSetServer.setText(context.getString(R.string.hst_setting_server_opened));
        } else {
            tvSetServer.setText(context.getString(R.string.hst_setting_server_closed));
        }

        /** 观看端接收视频类型的显示 */
        receiveVideoType = XmlUtil.getReceiveVideo(context);
        // The freshly read value is passed, so the label matches storage rather than the field's
        // earlier value.
        displayReceiveVideoType(receiveVideoType);

        // Both branches set the visibility, so calling this again after a server switch shows or
        // hides feedback to match; it is shown only for the FM server.
        if (!ServerManager.getInstance().isCurFMServer()) {
            rlFeedback.setVisibility(GONE);
        } else {
            rlFeedback.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //设置
            case R.id.rl_set_server:
                // The transition override below casts context to Activity, so this branch requires
                // the layout to be created with an Activity context; any other Context throws
                // ClassCastException after the activity has started.
                Intent serverSetting = new Intent(context, ServerSettingActivity.class);
                context.startActivity(serverSetting);
                ((Activity) context).overridePendingTransition(R.anim.activity_translate6, R.anim.activity_translate5);
                break;
            //观看端接收视频类型
            case R.id.rl_receive_video:
                UmsAgent.onEvent(context, "setting_receive");
                showReceiveVideoTypeDialog();
                break;
            //机器人设置
            case R.id.rl_my_device:
                UmsAgent.onEvent(context, "setting_myDevice");
                showMyDeviceView();
                break;
            // 呼叫设置
            case R.id.rl_my_call:
                UmsAgent.onEvent(context, "setting_calling");
                // A new dialog is created on each click instead of reusing one.
                new CallSettingDialog(context).show();
                break;
            //意见反馈
            case R.id.rl_feedback:
                UmsAgent.onEvent(context, "setting_feedback");
                showFeedBackView();
                break;
            //关于
            case R.id.rl_about:
                UmsAgent.onEvent(context, "setting_about");
                showAboutView();
                break;
            case R.id.rl_login_token: {
                startTokenLogin();
            }
            break;
        }
    }

    private void startTokenLogin() {
        // Produces "<WS_USER_CENTER address>?accessToken=<token>&origin=android", with the token
        // taken from GlobalData at click time.
        String url = ServerConfig.getAddress("WS_USER_CENTER") + "?accessToken=" + GlobalData.getAccessToken() + "&origin=android";
        Logger.error(TAG, ServerConfig.getAddress("WS_USER_CENTER"));
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // ACTION_VIEW hands the URI to whichever app handles it; startActivity throws
        // ActivityNotFoundException if none can.
        context.startActivity(intent);
    }

    private void showReceiveVideoTypeDialog() {
        // A second click while the dialog is open closes it instead of opening it again.
        if (receiveVideoTypeDialog.isShowing()) {
            receiveVideoTypeDialog.dismiss();
        } else {
            // The saved type is re-read so the radio selection matches storage each time the
            // dialog opens.
            receiveVideoType = XmlUtil.getReceiveVideo(context);
            UmsAgent.onEvent(context, "setting_receive_load");
            receiveVideoTypeDialog.setRadioButtonCheck(receiveVideoType);
            receiveVideoTypeDialog.show();
        }
    }

    public void displayReceiveVideoType(int receiveVideoType) {
        // Maps the three known constants to their labels; any other value leaves the text
        // unchanged.
        switch (receiveVideoType) {
            /** 不接收视频 */
            case Constant.VIDEO_RECEIVE_NULL:
                tvReceiveVideo.setText(context.getString(R.string.hst_receive_video_no));
                break;

            /** 仅在wifi环境接收视频 */
            case Constant.VIDEO_RECEIVE_WIFI_ONLY:
                tvReceiveVideo.setText(context.getString(R.string.hst_receive_video_wifi));
                break;

            /** WIFI和数据流量均接收视频 */
            case Constant.VIDEO_RECEIVE_WIFI_DATA:
                tvReceiveVideo.setText(context.getString(R.string.hst_receive_video_wifi_and_data));
                break;
            default:
                break;
        }
    }

    /**
     * Public callback for a newly chosen receive-video type; the dialog holds this layout through
     * setLayout in initData.
     */
    public abstract void receiveVideoTypeChanged(int receiveVideoType);

    /**
     * The visibility hooks run from the constructor through initData, so implementations cannot
     * rely on subclass fields being initialized yet.
     */
    protected abstract void setServerVisibility();

    protected abstract void setRotateVisibility();

    protected abstract void setMyDeviceVisibility();

    protected abstract void setLoginTokenVisibility();

    /**
     * The show hooks run from onClick, one each for the my-device, feedback and about rows.
     */
    protected abstract void showMyDeviceView();

    protected abstract void showFeedBackView();

    protected abstract void showAboutView();


    /*
     * 设置屏幕旋转开关
     */
    private class RotateCheckStateListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Both static flags take the new state, so every instance sees it.
            screenRotateIsOpen = isChecked;
            lastScreenRotateIsOpen = screenRotateIsOpen;
            if (screenRotateIsOpen) {
                // Only switching on posts SCREEN_ROTATE_OPENED, 100 ms later on the main looper;
                // switching off posts no event.
                new Handler(Looper.getMainLooper()).postDelayed(
                        () -> EventBus.getDefault().post(new BaseDto(BaseDto.SCREEN_ROTATE_OPENED)), 100);
                UmsAgent.onEvent(context, "Setting_Screen_Rotate_Open");

            } else {
                // When switched off, only an analytics event for the current orientation is
                // recorded.
                if (ScreenUtils.isPortrait(context)) {
                    UmsAgent.onEvent(context, "Setting_Screen_Vertical");
                } else {
                    UmsAgent.onEvent(context, "Setting_Screen_Horizontal");
                }
            }
        }
    }

}
