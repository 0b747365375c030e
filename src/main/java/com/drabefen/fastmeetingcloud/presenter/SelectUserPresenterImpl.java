package com.drabefen.fastmeetingcloud.presenter;

import android.app.Activity;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.dialog.ContactViewDialog;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.log.Logger;
import com.drabefen.manager.beans.CompanyUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择用户对话框的 Presenter：列出可呼叫的用户，呼叫勾选的用户进入当前会议
 */
public class SelectUserPresenterImpl {

    private static final String TAG = "SelectUserPresenter";

    private Activity activity;
    private ContactViewDialog contactViewDialog;
    private List<CompanyUserInfo> users = new ArrayList<>();

    public SelectUserPresenterImpl(Activity activity, ContactViewDialog contactViewDialog) {
        this.activity = activity;
        this.contactViewDialog = contactViewDialog;
        contactViewDialog.setPresenter(this);
    }

    public void loadUsers() {
        users = queryCallableUsers();
        List<String> names = new ArrayList<>();
        for (CompanyUserInfo user : users) {
            names.add(user.getDisplayName());
        }
        contactViewDialog.setUserNames(names);
    }

    public void callUsers(List<Integer> positions) {
        if (positions.isEmpty()) {
            ToastUtils.shortToast(R.string.ui_no_user_selected);
            return;
        }
        List<CompanyUserInfo> selected = new ArrayList<>();
        for (int position : positions) {
            selected.add(users.get(position));
        }
        inviteUsers(selected);
        contactViewDialog.dismiss();
    }

    /**
     * 可呼叫的用户。即时会议服务尚未提供用户列表（需要 InstantMeetingOperation 的用户列表接口）
     */
    private List<CompanyUserInfo> queryCallableUsers() {
        return new ArrayList<>();
    }

    /**
     * 邀请用户进入当前会议。即时会议服务尚未提供邀请接口（需要 InstantMeetingModel 的邀请接口）
     */
    private void inviteUsers(List<CompanyUserInfo> selected) {
        Logger.info(TAG, "invite " + selected.size() + " users, phoneMeeting = " + contactViewDialog.isPhoneMeeting()
                + ", activity = " + activity.getClass().getSimpleName());
    }
}
