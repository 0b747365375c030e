/*
 * Builds the in-meeting "more" menu as a passive view. Clicks and checkbox changes are forwarded
 * to an IMoreContract presenter, which calls back through the IMoreView methods to set the
 * main-speaker icon and text, share and speaker visibility, the record checkbox and dialogs.
 * setPresenter has to be called before the view is created, because initViews calls
 * presenter.start() during onCreateView. Settings, meeting-info, contact-selection and
 * no-permission dialogs are created and tracked here, and the phone-meeting screen is reached by
 * posting a BaseDto event on the default EventBus. The local user's permissions from UserModel and
 * the login state in GlobalData decide which entries are shown or allowed.
 */
package com.drabefen.fastmeetingcloud.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseFragment;
import com.drabefen.fastmeetingcloud.contract.IMoreContract;
import com.drabefen.fastmeetingcloud.dialog.CallOutDialog;
import com.drabefen.fastmeetingcloud.dialog.ContactViewDialog;
import com.drabefen.fastmeetingcloud.dialog.DoubleButtonDialog;
import com.drabefen.fastmeetingcloud.dialog.MeetingInfoDialog;
import com.drabefen.fastmeetingcloud.dialog.SettingDialog;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.presenter.SelectUserPresenterImpl;
import com.drabefen.fastmeetingcloud.receiver.HstApplication;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.manager.model.BaseUser;
import com.drabefen.manager.model.UserModel;
import com.drabefen.manager.util.FileUtils;
import com.drabefen.manager.util.PermissionUtils;
import com.drabefen.manager.util.ScreenUtils;
import com.drabefen.manager.util.ShareUtil;
import com.wbtech.ums.UmsAgent;

import org.greenrobot.eventbus.EventBus;

/**
 * describe: 更多页面
 */

public class MoreFragment extends BaseFragment implements IMoreContract.IMoreView, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.back_imageview)
    ImageView backImageView;
    @BindView(R.id.title_textview)
    TextView titleTextView;

    @BindView(R.id.layout_share)
    RelativeLayout shareLayout;

    @BindView(R.id.layout_info)
    RelativeLayout meetingInfoLayout;

    @BindView(R.id.layout_main)
    LinearLayout mainSpeakerLayout;

    @BindView(R.id.iv_more_main)
    ImageView mainImageView;

    @BindView(R.id.tv_more_main)
    TextView mainTextView;


    @BindView(R.id.layout_record)
    RelativeLayout recordLayout;
    @BindView(R.id.tv_record)
    TextView recordTextView;

    @BindView(R.id.cb_record_enter)
    CheckBox recordCheckBox;

    @BindView(R.id.layout_setting)
    RelativeLayout settingLayout;

    MeetingInfoDialog meetingInfoDialog;

    @BindView(R.id.layout_quick_call)
    RelativeLayout quickCallInfoLayout;//快速呼叫菜单

    @BindView(R.id.layout_phone_meeting)
    RelativeLayout phoneMeetingLayout;

    //呼叫窗口
    private CallOutDialog callOutDialog;
    private ContactViewDialog contactViewDialog;//选择用户对话

    @BindView(R.id.toolbar_more)
    Toolbar moreToolBar;

    private IMoreContract.IMorePresenter presenter;
    SettingDialog settingDialog;

    DoubleButtonDialog notPermissionDialog;//无权限提示框

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * The order matters. initViews starts the presenter, and initValues sets the record checkbox
     * while no listener is attached. Only then does initListeners wire the clicks and
     * onCheckedChanged, so the initial setRecordCheckBox call does not start or stop a recording.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initViews(view);
        initValues();
        initListeners();
        return view;
    }

    @Override
    protected View loadLayout(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.fragment_more, null);
    }

    @Override
    protected void initViews(View view) {
        titleTextView.setText(R.string.hst_title_more);
        presenter.start();
    }

    @Override
    protected void initValues() {
        // Adjusted here only on phones, while onConfigurationChanged adjusts the toolbar on every
        // device.
        if (ScreenUtils.isPhone())
            setToolBarHeight();
        // Built once with the orientation at this moment. On rotation only its toolbar height is
        // updated, unlike the meeting-info dialog, which is rebuilt.
        settingDialog = new SettingDialog(getContext(), ScreenUtils.isPortrait(getContext()));
        // Disabled, so touches on the box do not toggle it; in this class its state changes only
        // through setRecordCheckBox.
        recordCheckBox.setEnabled(false);
        // Restores the saved meeting_record flag, which defaults to false. If it is true but the
        // local user lacks the highest permission, setRecordCheckBox leaves the box unchecked and
        // shows a toast.
        if (ShareUtil.getBoolean(getContext(), "meeting_record", false)) {
            setRecordCheckBox(true);
        } else {
            setRecordCheckBox(false);
        }

        showQuickLayoutVisibility();
    }

    @Override
    protected void initListeners() {
        mainImageView.setOnClickListener(this);
        mainTextView.setOnClickListener(this);
        meetingInfoLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        backImageView.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        quickCallInfoLayout.setOnClickListener(this);
        phoneMeetingLayout.setOnClickListener(this);
        recordCheckBox.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_info:
                presenter.onMeetingInfo();
                break;
            case R.id.layout_share:
                presenter.onShare();
                break;

            case R.id.back_imageview:
                presenter.onBack();
                break;

            case R.id.iv_more_main:
            case R.id.tv_more_main:
                presenter.onMainSpeaker();
                break;

            case R.id.layout_setting:
                showSettingDialog();
                break;
            case R.id.layout_quick_call://快速呼叫菜单
                UmsAgent.onEvent(HstApplication.getContext(), "setting_teleinvestigation");

                // The contact picker opens only for users with online invitation enabled or for
                // the chair. Others get the no-permission dialog with the chair-only message.
                BaseUser localUser = UserModel.getInstance().getLocalUser();
                if (localUser.isEnableOnlineInvitation() || localUser.isChair()) {
                    showSelectContactDialog();
                } else {
                    showNotPermissionDialog(false);
                }
                break;
            case R.id.layout_phone_meeting://电话入会
                // Without purchased servers the phone-meeting screen opens at once. With them,
                // users lacking phone-meeting permission get the call-permission dialog. The rest
                // need READ_CONTACTS, which is requested with code 1000 if it is not yet granted,
                // and otherwise the screen opens directly.
                if (presenter.checkBuyServers()) {
                    //已经购买服务器
                    if (presenter.checkPMPermissions()) {
                        if (!PermissionUtils.checkPermissions(getContext(), Manifest.permission.READ_CONTACTS)) {
                            //没有权限申请权限
                            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 1000);
                        } else {
                            gotoPhoneMeetingDialog();
                        }
                    } else {
                        showNotPermissionDialog(true);
                    }
                } else {
                    gotoPhoneMeetingDialog();
                }
                break;
            default:
                break;
        }
    }

    /*进入会议电话布局*/
    private void gotoPhoneMeetingDialog() {
        // Switching to the phone-meeting fragment is left to subscribers of this event on the
        // default EventBus; the fragment does not navigate itself.
        EventBus.getDefault().post(new BaseDto(BaseDto.MEETINGACTIVITY_TURN_TO_PHONE_MEETING_FRAGMENT));
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The presenter receives visibility, the inverse of the hidden flag.
        presenter.onMoreViewVisible(!hidden);
    }

    /**
     * Any permission result delivered to this fragment leads to the phone-meeting screen, whatever
     * its request code. A new permission request added to this fragment would open that screen as
     * well.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        //权限请求返回后直接进入电话入会
        gotoPhoneMeetingDialog();
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setToolBarHeight();
        // MeetingInfoDialog takes the orientation in its constructor, so an open one is closed and
        // rebuilt for the new orientation. Nulling the field first lets showMeetingInfoDialog
        // create the replacement.
        if (isMeetingInfoDialogShowing()) {
            meetingInfoDialog.dismiss();
            meetingInfoDialog = null;
            showMeetingInfoDialog();
        }
        if (isSettingDialogShowing()) {
            settingDialog.setToolBarHeight();
        }
    }

    private void setToolBarHeight() {
        // Uses toolbarHeight in portrait and toolbarHeightLand otherwise, reading the orientation
        // from the context on each call.
        if (ScreenUtils.isPortrait(getContext())) {
            ViewGroup.LayoutParams layoutParams = moreToolBar.getLayoutParams();
            layoutParams.height = (int) getResources().getDimension(R.dimen.toolbarHeight);
            moreToolBar.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = moreToolBar.getLayoutParams();
            layoutParams.height = (int) getResources().getDimension(R.dimen.toolbarHeightLand);
            moreToolBar.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void setPresenter(IMoreContract.IMorePresenter presenter) {
        // Must be set before onCreateView runs, since initViews calls presenter.start() right
        // away.
        this.presenter = presenter;
    }

    @Override
    public void setShareLayoutEnable(boolean enable) {
        shareLayout.setEnabled(enable);
    }

    @Override
    public void setMainSpeakerLayoutVisibility(boolean visibility) {
        mainSpeakerLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setShareLayoutVisibility(boolean visibility) {
        shareLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setMainSpeakerLayoutNone() {
        setMainSpeakerState(R.drawable.hst_more_speaker, R.string.hst_title_mainspeck);
    }

    @Override
    public void setMainSpeakerLayoutWait() {
        setMainSpeakerState(R.drawable.hst_more_speaker_applying, R.string.hst_title_mainspeck_appling);
    }

    @Override
    public void setMainSpeakerLayoutDone() {
        setMainSpeakerState(R.drawable.hst_more_speaker_applied, R.string.hst_title_mainspeck_applied);
    }

    @Override
    public void showMeetingInfo() {
        showMeetingInfoDialog();
    }

    @Override
    public void showShare(String content) {
        // Appends the presenter-supplied content to the localized invite text and offers it as
        // plain text through an ACTION_SEND chooser.
        String text = getString(R.string.hst_invite_msg) + content;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, getString(R.string.hst_share_to)));
    }

    @Override
    public void showMissSpaceDialog() {
        // Stops recording through the presenter with false, the same argument used when the box is
        // unchecked, then tells the user where recorded video is saved.
        presenter.onRecordStop(false);
        ToastUtils.shortToast("内存不足，已自动停止录制，当前录制视频保存目录为：" + FileUtils.SD_DCIM_DIR);
    }

    @Override
    public boolean getCallOutDialogShowState() {
        // True only while a call-out dialog exists and is showing; false when none has been
        // created.
        return callOutDialog != null && callOutDialog.isShowing();
    }

    private void setMainSpeakerState(int iconId, int strId) {
        mainImageView.setImageResource(iconId);
        mainTextView.setText(strId);
    }

    /**
     * 显示快速呼叫按钮
     */
    private void showQuickLayoutVisibility() {
        // getPaasInfo never returns null, so no check is needed here. This runs only from
        // initValues, so visibility is not refreshed while the fragment lives.
        if (GlobalData.getLoginPass() && GlobalData.getPaasInfo().isRegisterUser()) {
            quickCallInfoLayout.setVisibility(View.VISIBLE);
        } else {
            quickCallInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 进入会议选择用户
     */
    private void showSelectContactDialog() {
        // The contact dialog and its SelectUserPresenterImpl are created once and reused on later
        // taps. The presenter is not kept in a field here.
        if (contactViewDialog == null) {
            contactViewDialog = new ContactViewDialog(getActivity(),false);
            // 初始化 新的选人 dialog
            new SelectUserPresenterImpl(getActivity(), contactViewDialog);
        }
        contactViewDialog.show();

    }

    private void showMeetingInfoDialog() {
        // A call while the dialog is already open does nothing.
        if (!isMeetingInfoDialogShowing()) {
            meetingInfoDialog = new MeetingInfoDialog(getContext(), ScreenUtils.isPortrait(getContext()));
            meetingInfoDialog.setOnDismissListener(dialog -> {
                // The identity check matters on rotation. onConfigurationChanged dismisses the old
                // dialog and assigns a new one, and the old dialog's dismiss callback can arrive
                // after that. Without the check, that callback would null the new dialog's
                // reference.
                if (dialog == meetingInfoDialog) {
                    meetingInfoDialog = null;
                }
            });
            meetingInfoDialog.setToolBarHeight();
            meetingInfoDialog.show();
        }
    }

    @Override
    public void setRecordCheckBox(boolean isChecked) {
        // Refuses to check the box for a local user without the highest permission, showing a
        // toast and leaving box and label unchanged. Unchecking passes this guard in every case.
        if (isChecked && !UserModel.getInstance().getLocalUser().checkHighestPermission()) {
            ToastUtils.shortToast(R.string.hst_no_permission_to_record);
            return;
        }
        // Once listeners are attached, a change of checked state here also runs onCheckedChanged,
        // so the presenter is asked to start or stop recording. The label then reads stop-record
        // while checked and open-record otherwise.
        if (recordCheckBox != null) {
            recordCheckBox.setChecked(isChecked);
            if (isChecked && UserModel.getInstance().getLocalUser().checkHighestPermission()) {
                recordTextView.setText(R.string.hst_stop_record);
            } else {
                recordTextView.setText(R.string.hst_open_record);
            }
        }
    }

    private void showSettingDialog() {
        // Keeps the single settings dialog from being shown twice.
        if (!isSettingDialogShowing()) {
            settingDialog.show();
        }
    }

    private boolean isMeetingInfoDialogShowing() {
        return meetingInfoDialog != null && meetingInfoDialog.isShowing();
    }

    private boolean isSettingDialogShowing() {
        return settingDialog != null && settingDialog.isShowing();
    }


    public void showNotPermissionDialog(boolean isCallPermission) {
        // Built once with only a right button, which dismisses it. Later calls replace just the
        // message text, so a call while it is showing updates the text in place instead of opening
        // a second dialog.
        if (notPermissionDialog == null) {
            notPermissionDialog = new DoubleButtonDialog(getContext())
                    .setTitle(getString(R.string.hst_login_tip))
                    .setRightButtonColor(getResources().getColor(R.color.textcolor_f05b5b))
                    .setRightButtonText(getString(R.string.hst_sure))
                    .hideLeftButton()
                    .setListener(
                            new DoubleButtonDialog.IOnClickListener() {
                                @Override
                                public void rightButtonClick(Dialog dialog) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void leftButtonClick(Dialog dialog) {

                                }
                            });
        }
        // True selects the call-permission message used by the phone-meeting entry, and false
        // selects the chair-only message used by quick call.
        if (isCallPermission) {
            notPermissionDialog.setContentData(getString(R.string.hst_no_permission_to_call));
        } else {
            notPermissionDialog.setContentData(getString(R.string.hst_only_by_chair));
        }
        if (!notPermissionDialog.isShowing()) {
            notPermissionDialog.initShow();
        }
    }

    @Override
    public void dismissPhonePremissionDialog() {
        // Closes the shared no-permission dialog, whichever message it is showing.
        if (notPermissionDialog != null && notPermissionDialog.isShowing()) {
            notPermissionDialog.dismiss();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking starts recording only for a user with the highest permission; otherwise a toast
        // is shown and the presenter is not called. Unchecking asks the presenter to stop with
        // false in every case.
        if (isChecked) {
            if (UserModel.getInstance().getLocalUser().checkHighestPermission()) {
                presenter.onRecordStart();
            } else {
                ToastUtils.shortToast(R.string.hst_no_permission_to_record);
                return;
            }
        } else {
            presenter.onRecordStop(false);
        }
    }


}
