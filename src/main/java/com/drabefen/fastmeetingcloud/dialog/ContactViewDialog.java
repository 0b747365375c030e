/*
 * Lists user names in a multiple-choice list and hands the checked row positions to a
 * SelectUserPresenterImpl when the call button is pressed. The presenter is not created here.
 * setPresenter must run before show or any click, because show calls presenter.loadUsers and the
 * click calls presenter.callUsers. setUserNames replaces the list contents. The isPhoneMeeting
 * flag only picks the title and is exposed through its getter.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.app.Activity;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseDialog;
import com.drabefen.fastmeetingcloud.presenter.SelectUserPresenterImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择用户对话框：快速呼叫或电话入会时勾选要呼叫的用户
 */
public class ContactViewDialog extends BaseDialog {

    private boolean isPhoneMeeting;
    private TextView titleTextView;
    private ListView userListView;
    private Button callButton;
    private SelectUserPresenterImpl presenter;

    public ContactViewDialog(Activity activity, boolean isPhoneMeeting) {
        super(activity);
        this.isPhoneMeeting = isPhoneMeeting;
        setContentView(R.layout.dialog_contact_view);
        initViews();
        initValues();
        initListener();
    }

    @Override
    protected void initViews() {
        titleTextView = findViewById(R.id.tv_contact_title);
        userListView = findViewById(R.id.lv_contact);
        callButton = findViewById(R.id.btn_call);
    }

    @Override
    protected void initValues() {
        titleTextView.setText(isPhoneMeeting ? R.string.ui_phone_meeting : R.string.ui_select_user);
    }

    @Override
    protected void initListener() {
        callButton.setOnClickListener(v -> presenter.callUsers(getCheckedPositions()));
    }

    public void setPresenter(SelectUserPresenterImpl presenter) {
        this.presenter = presenter;
    }

    public boolean isPhoneMeeting() {
        return isPhoneMeeting;
    }

    @Override
    public void show() {
        super.show();
        // Runs after the window is shown, so every show reloads the list. A null presenter throws
        // NullPointerException here.
        presenter.loadUsers();
    }

    public void setUserNames(List<String> names) {
        // Old checks are indexed by row, so they are cleared first; otherwise they would carry
        // over onto the new names.
        userListView.clearChoices();
        userListView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_multiple_choice, names));
    }

    /**
     * Returns checked row positions in ascending key order. For example, if rows 0, 2 and 3 were
     * checked and row 2 was later unchecked, the result is [0, 3].
     */
    private List<Integer> getCheckedPositions() {
        List<Integer> positions = new ArrayList<>();
        SparseBooleanArray checked = userListView.getCheckedItemPositions();
        for (int i = 0; i < checked.size(); i++) {
            // The checked-position array can keep a row with value false after it is unchecked, so
            // only true entries count.
            if (checked.valueAt(i)) {
                positions.add(checked.keyAt(i));
            }
        }
        return positions;
    }
}
