/*
 * Base for the app's screens: it registers each created activity with ActivityManager and as the
 * receiver of instant-meeting invitations, binds ButterKnife views whenever content is set, and
 * turns an incoming invite into one of two answer dialogs. onInviteIncome filters invites (same
 * meeting already open, busy), remembers the caller, then shows a DoubleButtonDialog when
 * MeetingActivity is running or a CallInDialog otherwise. Accepting calls acceptInvite and then
 * enterRoom, which opens LoadingActivity. The shared preference "is_call_busy" is true while
 * either dialog is up and is cleared on dismiss, and isBusy reads it to reject overlapping
 * invites. onInviteCanceled closes the open dialog when the canceling caller matches the
 * remembered one.
 */
package com.drabefen.fastmeetingcloud.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.activity.LoadingActivity;
import com.drabefen.fastmeetingcloud.activity.MeetingActivity;
import com.drabefen.fastmeetingcloud.dialog.CallInDialog;
import com.drabefen.fastmeetingcloud.dialog.DoubleButtonDialog;
import com.drabefen.fastmeetingcloud.dialog.StandardDialog.SimpleButtonClickListener;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.receiver.HstApplication;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.log.Logger;
import com.drabefen.manager.application.ActivityManager;
import com.drabefen.manager.beans.CompanyUserInfo;
import com.drabefen.manager.model.Instantmeeting.InstantMeetingModel;
import com.drabefen.manager.model.Instantmeeting.InstantMeetingOperation;
import com.drabefen.manager.model.MeetingInfo;
import com.drabefen.manager.model.MeetingModel;
import com.drabefen.manager.util.LogUtil;
import com.drabefen.manager.util.ScreenDeskUtil;
import com.drabefen.manager.util.ShareUtil;
import com.drabefen.nativeapi.adaptor.InviteData;

import java.lang.ref.WeakReference;

/**
 * Abstract, so only subclasses are created; implementing OnReciverInviteCallBack lets onCreate
 * hand this instance to InstantMeetingModel.
 */
public abstract class BaseActivity extends AppCompatActivity implements InstantMeetingModel.OnReciverInviteCallBack{

    /**
     * Weak handle given to ActivityManager in onCreate and removed with the same object in
     * onDestroy, so the manager's list does not hold the activity strongly.
     */
    protected WeakReference<Activity> activity;
    protected InstantMeetingOperation operation;

    /**
     * Used while MeetingActivity is running; kept in a field so onInviteCanceled and
     * dismissMeetingRecvDialog can close it later.
     */
    protected DoubleButtonDialog callRecDialog;
    /**
     * Used outside a meeting; kept so onInviteCanceled can close it when the caller cancels.
     */
    protected CallInDialog callInDialog;
    //呼入的用户ID
    protected long callUserId;
    private static final String TAG = "BaseActivity";

    /**
     * Empty default hooks for subclasses to override; this class does not call them itself.
     */
    protected void initViews() {

    }

    protected void initListeners() {

    }

    protected void initValues() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes this activity the invite receiver; onDestroy later passes that role to whatever
        // activity ActivityManager reports on top.
        InstantMeetingModel.getInstance().setOnReciverInviteCallBack(this);
        activity = new WeakReference<Activity>(this);
        ActivityManager.getInstance().addActivity(activity);
        operation = InstantMeetingOperation.getInstance();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Every setContentView overload binds the @BindView fields right after the content is set,
        // so subclass fields are ready once setContentView returns.
        ButterKnife.bind(this);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManager.getInstance().removeActivity(activity);
        // Invitations go back to the newest activity still open, so this destroyed one is not kept.
        InstantMeetingModel.getInstance().setOnReciverInviteCallBack((BaseActivity) ActivityManager.getInstance().getTopActivity());
    }

    public void exitRoomList(boolean isAuxiliary){

        // Only clears the account-login flag in GlobalData.
        GlobalData.setIsAccountLogin(false);

    }


    /**
     * Busy if the "callSetting" preference (true when never set) is on while MeetingActivity
     * exists, or if "is_call_busy" was set by an open answer dialog. For example, with callSetting
     * unset and a meeting open, the first clause is true and the invite is dropped.
     */
    private boolean isBusy(){

        return (ShareUtil.getBoolean(this,"callSetting",true)
                && HstApplication.getInstance().isSpecifiedActivity(MeetingActivity.class)
        ) || ShareUtil.getBoolean(this,"is_call_busy",false);
    }



    protected void showMeetingRecvDialog(long callUserId,long inviteCode,InviteData inviteData){
        // Returns early when this dialog is already visible, so a second invite does not replace
        // the one the user is answering.
        if(callRecDialog != null && callRecDialog.isShowing()){
            Logger.verbose("Online","callRecDialog is Showing ");
            return;
        }
        callRecDialog = new DoubleButtonDialog(this);
        // Clears the busy flag however the dialog closes, including after the accept and refuse
        // buttons, which both dismiss it.
        callRecDialog.setOnDismissListener(dialog -> {
            ShareUtil.setShare(HstApplication.getContext(),"is_call_busy",false);
        });
        callRecDialog.setTitle(getString(R.string.hst_invitation))
                .setContentData(String.format(getString(R.string.hst_invitation_call),inviteData.getInviter().getUserName()))
                .setLeftButtonText(getString(R.string.hst_call_refuse))
                .setRightButtonText(getString(R.string.hst_call_answer))
                .setListener(new SimpleButtonClickListener(){
                    @Override
                    public void onRightButtonClick(View view) {
                        super.onRightButtonClick(view);
                        LogUtil.i("Online","accept button click");
                        // Replies to the inviter before leaving for the room; enterRoom takes the
                        // code from inviteData rather than the inviteCode argument.
                        InstantMeetingModel.getInstance().acceptInvite(callUserId, inviteCode, true);
                        enterRoom(inviteData.getInviteCode(),false);
                        callRecDialog.dismiss();

                    }
                    //取消(按钮)
                    @Override
                    public void onLeftButtonClick(View view) {
                        LogUtil.i("Online","refuse button click");
                        InstantMeetingModel.getInstance().acceptInvite(callUserId, inviteCode, false);
                        callRecDialog.dismiss();
                    }
                })
                .openTimer(true)
                .openVibrator(true).
                initShow();
        // Set after the dialog is shown; isBusy reads it, so further invites are ignored until the
        // dismiss listener clears it.
        ShareUtil.setShare(this,"is_call_busy",true);
    }


    /**
     * Closes the meeting-side invite dialog if open; its dismiss listener then resets the busy
     * flag.
     */
    protected void dismissMeetingRecvDialog(){
        if(callRecDialog != null && callRecDialog.isShowing()){
            callRecDialog.dismiss();
        }
    }



    protected void showRoomListRecvDialog(long callUserId, long inviteCode, InviteData inviteData) {
        // Wraps the inviter in a CompanyUserInfo for CallInDialog; the long user id is cast to
        // int, so only its low 32 bits are kept.
        CompanyUserInfo companyUserInfo=new CompanyUserInfo();
        companyUserInfo.setUserId((int) inviteData.getInviter().getUserId());
        companyUserInfo.setDisplayName(inviteData.getInviter().getUserName());
        // The dialog is attached to the top activity from ActivityManager, not necessarily to this
        // one.
        callInDialog = new CallInDialog(ActivityManager.getInstance().getTopActivity(),companyUserInfo);
        callInDialog.setCallName(companyUserInfo.getDisplayName());
        callInDialog.setWayChangeListener(new CallInDialog.CallWayChangeListener() {
            @Override
            public void refuse() {
                LogUtil.i("Online","refuse button click");
                InstantMeetingModel.getInstance().acceptInvite(callUserId, inviteCode, false);
                callInDialog.dismiss();

            }

            @Override
            public void answer() {
                LogUtil.i("Online","accept button click");
                InstantMeetingModel.getInstance().acceptInvite(callUserId, inviteCode, true);
                enterRoom(inviteData.getInviteCode(), false);
                callInDialog.dismiss();
            }

        });
        // Same busy-flag handling as the meeting dialog: cleared on any dismiss, set right after
        // show.
        callInDialog.setOnDismissListener(dialog -> {
            ShareUtil.setShare(HstApplication.getContext(),"is_call_busy",false);
        });

        callInDialog.show();
        ShareUtil.setShare(this,"is_call_busy",true);

    }


    /**
     * Starts LoadingActivity with the join action, passing the invite code as roomId, the
     * anonymity flag, and a nickname taken from the local user or, when there is none, from
     * GlobalData's current user; the request code is 1.
     */
    public void enterRoom(long inviteCode,boolean anonymity){
        Intent intent = new Intent(this, LoadingActivity.class);
        intent.putExtra("roomId", inviteCode);
        intent.putExtra("anony", anonymity);
        intent.putExtra("nickname", InstantMeetingOperation.getInstance().getLocalUser()!=null ?
                InstantMeetingOperation.getInstance().getLocalUser().getDisplayName() : GlobalData.getCurrentUserInfo().getDisplayName());
        intent.setAction("INTENT_ACTION_JOIN_MEETING");
        startActivityForResult(intent, 1);
        overridePendingTransition(R.anim.activity_translate6, R.anim.activity_translate5);
    }

    @Override
    public void onInviteIncome(long callUserId, long inviteCode, InviteData inviteData) {
        Logger.verbose("Online","onInviteIncome :"+callUserId);

        // If ScreenDeskUtil's isBackDesk flag is set, returnApp is called with this class name
        // before any filtering or dialog.
        if(ScreenDeskUtil.isBackDesk)
            ScreenDeskUtil.returnApp(this,getClass().getName());

        // Inside a meeting, an invite whose code equals the current meeting's inviteCode is
        // ignored; the long is compared as a string, e.g. 12345 against "12345".
        if(HstApplication.getInstance().isSpecifiedActivity(MeetingActivity.class)){
            MeetingInfo meetingInfo =  MeetingModel.getInstance().getMeetingInfo();

            if (meetingInfo.inviteCode != null && meetingInfo.inviteCode.equals(String.valueOf(inviteData.getInviteCode()))) {
                Logger.verbose("Online","the inviteCode is null ? ->"+(meetingInfo.inviteCode != null));
                return;
            }
        }

        if(isBusy()){
            Logger.verbose("Online","Quick Call In, But I am busy!");
            return;
        }

        // Stored so onInviteCanceled can tell whether a cancel belongs to the invite now on
        // screen.
        this.callUserId = callUserId;

        // The dialog type follows whether MeetingActivity is present, the same test
        // onInviteCanceled uses to pick which dialog to close.
        if(!HstApplication.getInstance().isSpecifiedActivity(MeetingActivity.class)){
            Logger.verbose("Online","Quick Call In, I want to show Call In Dialog!");
            showRoomListRecvDialog(callUserId,inviteCode,inviteData);
        } else {
            Logger.verbose("Online","Quick Call In, I want to show Meeting Call In Dialog!");
            showMeetingRecvDialog(callUserId,inviteCode,inviteData);
        }
    }


    @Override
    public void onInviteCanceled(long callUserId, long inviteCode, int reason) {
        Logger.verbose("Online","onInviteCanceled :"+reason);
        if(HstApplication.getInstance().isSpecifiedActivity(MeetingActivity.class)){

            // A cancel closes a dialog only when its callUserId matches the stored one and the
            // dialog for the current context is showing; the toast follows the dismissal.
            if(this.callUserId == callUserId && callRecDialog != null && callRecDialog.isShowing()){
                callRecDialog.dismiss();
                toastByReason(callUserId,reason);
            }
        } else if(this.callUserId == callUserId && callInDialog != null && callInDialog.isShowing()){
            callInDialog.dismiss();
            toastByReason(callUserId,reason);
        }
    }

    /**
     * Maps the cancel reason to feedback: 0 shows the call-finished toast, 1 shows its toast only
     * when callUserId is non-zero, 2 is only logged, and any other value shows the unknown-error
     * toast.
     */
    private void toastByReason(long callUserId,int reason){
        switch (reason) {
            case 0:
                ToastUtils.shortToast(R.string.hst_main_call_user_call_finsh);
                break;
            case 1:

                if(callUserId != 0)
                    ToastUtils.shortToast(R.string.hst_global_other_ter_confim);
                break;
            case 2:
                Logger.info(TAG,"NORMAL_LOCAL_TIMEOUT");
                break;
            default:
                ToastUtils.shortToast(R.string.hst_uknowError);
                break;
        }

    }





    /**
     * 关闭界面
     * 有Finish过渡动画
     */
    public void finishWithAnimation() {
      finish();
      // Called right after finish so this exit uses these animations instead of the default
      // transition.
      overridePendingTransition(R.anim.activity_translate8, R.anim.activity_translate7);
    }



}
