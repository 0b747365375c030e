/*
 * Fetches the company's users for the contact dialog and invites the users the dialog reports as
 * checked. loadUsers asks the instant-meeting service for the list, keeps it in users and gives
 * the dialog only the display names, in the same order. callUsers maps the dialog's checked
 * positions back through that stored list, so each position is an index into the list from the
 * last reply.
 */
package com.drabefen.fastmeetingcloud.presenter;

import android.app.Activity;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.dialog.ContactViewDialog;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.log.Logger;
import com.drabefen.manager.beans.CompanyUserInfo;
import com.drabefen.manager.model.Instantmeeting.InstantMeetingModel;
import com.drabefen.manager.model.Instantmeeting.InstantMeetingOperation;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择用户对话框的 Presenter：列出可呼叫的用户，呼叫勾选的用户进入当前会议
 */
public class SelectUserPresenterImpl {

    private static final String TAG = "SelectUserPresenter";

    private ContactViewDialog contactViewDialog;
    /**
     * Replaced as a whole by each reply. Its order matches the names passed to the dialog.
     */
    private List<CompanyUserInfo> users = new ArrayList<>();

    public SelectUserPresenterImpl(Activity activity, ContactViewDialog contactViewDialog) {
        this.contactViewDialog = contactViewDialog;
        // Registers itself with the dialog so the dialog's actions reach this presenter.
        contactViewDialog.setPresenter(this);
    }

    public void loadUsers() {
        InstantMeetingOperation.getInstance().requestCompanyUsers(GlobalData.getCompanyId(), companyUsers -> {
            users = companyUsers;
            List<String> names = new ArrayList<>();
            for (CompanyUserInfo user : users) {
                names.add(user.getDisplayName());
            }
            contactViewDialog.setUserNames(names);
        });
    }

    /**
     * With no positions, only a toast is shown and the dialog stays open. Otherwise the ids are
     * invited and the dialog is closed.
     */
    public void callUsers(List<Integer> positions) {
        if (positions.isEmpty()) {
            ToastUtils.shortToast(R.string.ui_no_user_selected);
            return;
        }
        List<Integer> userIds = new ArrayList<>();
        for (int position : positions) {
            userIds.add(users.get(position).getUserId());
        }
        Logger.info(TAG, "call " + userIds + ", phoneMeeting = " + contactViewDialog.isPhoneMeeting());
        InstantMeetingModel.getInstance().inviteUsers(userIds);
        contactViewDialog.dismiss();
    }
}
