/*
 * Shows the settings screen: it binds its views with ButterKnife, keeps the personal-info panel
 * hidden until a caller changes it through setPersonViewVisible, and has the settings layout
 * refresh its state each time the fragment starts. Tapping the exit button opens a two-button
 * confirmation dialog. Confirming finishes the host activity with a custom transition, clears
 * global data and posts an exit event on the default EventBus. The Unbinder is released in
 * onDestroyView, so the bound fields are only usable between onCreateView and onDestroyView.
 */
package com.drabefen.fastmeetingcloud.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.dialog.DoubleButtonDialog;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.view.RoomListSettingLayout;
import com.drabefen.manager.util.LogUtil;
import com.drabefen.manager.util.UiHelper;

import org.greenrobot.eventbus.EventBus;

public class SettingFragment extends Fragment implements View.OnClickListener {

    @BindView(R.id.ll_person)
    LinearLayout personView;

    @BindView(R.id.nick_name_tv)
    TextView nicknameTv;

    @BindView(R.id.cornet_tv)
    TextView userCornetTv;

    @BindView(R.id.setting_layout)
    RoomListSettingLayout settingLayout;
    @BindView(R.id.btn_exit_login)
    Button btnExit;

    /**
     * Host used to build the exit dialog and to finish on confirm; the one-argument constructor
     * sets it, and onCreateView overwrites it with getActivity().
     */
    private Activity activity;

    // 个人信息界面是否显示
    private boolean isPersonViewShow;

    /**
     * Last exit dialog built; kept so a second tap while it is showing does not stack another, and
     * so both button listeners can dismiss it.
     */
    private DoubleButtonDialog exitRoomListDialog;

    private Unbinder unbinder;



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // With a null root, the root view's XML layout params are not resolved against the
        // container.
        View view = inflater.inflate(R.layout.fragment_setting, null);

        // Binding must happen before initViews and initListeners, because both dereference bound
        // fields that are null until now.
        unbinder = ButterKnife.bind(this, view);
        // A fragment the system recreates comes through the no-argument constructor, so the host is taken here.
        activity = getActivity();

        initViews(view);
        initListeners();
        initValues();
        return view;
    }

    public SettingFragment(){

    }
    /**
     * Lint suppression for a fragment with a non-default constructor; the empty constructor above
     * remains for system recreation.
     */
    @SuppressLint("ValidFragment")
    public SettingFragment(Activity activity){
        this.activity = activity;
    }


    protected void initViews(View settingView) {
        // The panel starts hidden on every view creation, including after the view is recreated.
        personView.setVisibility(View.GONE);
    }


    protected void initValues() {

    }

    protected void initListeners() {
        btnExit.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        LogUtil.i("onHiddenChanged"+hidden);
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE; valid only while the
     * view is bound, because personView is null otherwise.
     */
    public void setPersonViewVisible(int visible){
        personView.setVisibility(visible);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_exit_login:
                showExitRoomListDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so settings changed while the fragment was stopped are shown again.
        settingLayout.updateSettingState();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; calls that touch them after this point fail.
        unbinder.unbind();
    }

    public void showExitRoomListDialog() {
        // Returns early while the previous dialog is still on screen, so repeated taps do not open
        // a second one.
        if (exitRoomListDialog != null && exitRoomListDialog.isShowing()) {
            return;
        }

        // 退出登录提示
        if (UiHelper.isActivityActive(activity)) {
            // The dialog is built only when UiHelper reports the host as active; otherwise the tap
            // does nothing. The left button only dismisses, and the right button leaves.
            exitRoomListDialog = DoubleButtonDialog.initInstance(activity)
                    .setTitle(getString(R.string.hst_login_tip))
                    .setContentData(getString(R.string.hst_exitLoginTip))
                    .setLeftButtonColor(getResources().getColor(R.color.textcolor_28282d))
                    .setLeftButtonText(getString(R.string.hst_cancel))
                    .setRightButtonColor(getResources().getColor(R.color.textcolor_f05b5b))
                    .setRightButtonText(getString(R.string.hst_quit_room))
                    .setListener(new DoubleButtonDialog.IOnClickListener() {
                        @Override
                        public void leftButtonClick(Dialog dialog) {
                            exitRoomListDialog.dismiss();
                        }

                        @Override
                        public void rightButtonClick(Dialog dialog) {
                            // Dismissed before finish so the dialog does not outlive the activity
                            // window it is attached to.
                            exitRoomListDialog.dismiss();
                            activity.finish();
                            activity.overridePendingTransition(R.anim.activity_translate8, R.anim.activity_translate7);

                            // Global data is released before the event is posted, so subscribers
                            // that handle MEETINGACTIVITY_EXIT_TO_ACCOUNT see it already cleared.
                            GlobalData.releaseGlobalData();
                            EventBus.getDefault().post(
                                    new BaseDto(BaseDto.MEETINGACTIVITY_EXIT_TO_ACCOUNT));
                        }
                    });
            // Cancelable, so the back key closes the dialog like the left button; it is shown only
            // after every setter has run.
            exitRoomListDialog.setCancelable(true);
            exitRoomListDialog.initShow();
        }
    }



}
