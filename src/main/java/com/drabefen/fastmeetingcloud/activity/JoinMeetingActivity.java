/*
 * Collects a room number, a nickname and a password (which may be empty), checks them, and starts
 * LoadingActivity with the join-meeting action. initValues prefills the room field from the
 * launching intent, or from the cached login parameters when that extra is absent or not positive,
 * and fills the nickname from the cache. joinMeeting checks its inputs in order: not empty, digits
 * only, then greater than zero. It then saves the inputs and checks the network before launching.
 * onActivityResult turns a network-error result from that launch into a toast.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseActivity;
import com.drabefen.fastmeetingcloud.model.login.LoginHelper;
import com.drabefen.fastmeetingcloud.okhttp.HttpRequest;
import com.drabefen.fastmeetingcloud.util.Constant;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.fastmeetingcloud.util.Tools;
import com.drabefen.log.Logger;
import com.drabefen.manager.util.NetUtils;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;

/**
 * 加入会议界面：输入会议室号、昵称和会议室密码后进入会议室
 */
public class JoinMeetingActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "JoinMeetingActivity";
    /**
     * Request code that onActivityResult matches to recognise the result of the LoadingActivity
     * started by joinMeeting.
     */
    private static final int REQUEST_CODE_JOIN = 1;

    @BindView(R.id.btn_back)
    Button btnBack;
    @BindView(R.id.et_room_number)
    EditText etRoomNumber;
    @BindView(R.id.et_nickname)
    EditText etNickname;
    @BindView(R.id.et_room_password)
    EditText etRoomPassword;
    @BindView(R.id.btn_join)
    Button btnJoin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_meeting);
        initValues();
    }

    @Override
    protected void initValues() {
        btnBack.setOnClickListener(this);
        btnJoin.setOnClickListener(this);

        // 带入的会议室号优先，否则显示上次入会的会议室号和昵称
        LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        // A missing extra reads as 0, so the cached room is used instead; e.g. extra 0 and cached
        // 12345 shows 12345, and if both are 0 the field is left empty.
        long roomId = getIntent().getLongExtra(Constant.INTENT_EXTRA_ROOMID, 0);
        if (roomId <= 0) {
            roomId = loginParam.loginRoomID;
        }
        if (roomId > 0) {
            etRoomNumber.setText(String.valueOf(roomId));
        }
        etNickname.setText(loginParam.lastNickName);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finishWithAnimation();
                break;
            case R.id.btn_join:
                // Room number and nickname are trimmed, but the password is passed exactly as
                // typed, so spaces in it are kept.
                joinMeeting(etRoomNumber.getText().toString().trim(), etRoomPassword.getText().toString(),
                        etNickname.getText().toString().trim());
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finishWithAnimation();
    }

    private void joinMeeting(String roomId, String password, String nickName) {
        if (TextUtils.isEmpty(roomId) || TextUtils.isEmpty(nickName)) {
            ToastUtils.shortToast(R.string.hst_checkInput);
            return;
        }
        // 数字判断
        if (!Tools.isNumeric(roomId)) {
            ToastUtils.shortToast(R.string.hst_room_number_only_digits);
            return;
        }
        // 0判断
        try {
            // "0000" passes the digit check but parses to 0 and is rejected here; a digit string
            // too long for a long makes parseLong throw, which is only logged and stops the join
            // without a toast.
            if (Long.parseLong(roomId) <= 0) {
                ToastUtils.shortToast(R.string.hst_room_number_not_zero);
                return;
            }
        } catch (Exception e) {
            Logger.error(TAG, e);
            return;
        }

        // Inputs are saved before the network check, so they are kept even when the join stops for
        // lack of network.
        LoginHelper.saveRoomNumAndNickname(roomId, nickName, password);
        if (!NetUtils.isNetworkAvailable()) {
            ToastUtils.shortToast(R.string.hst_netError);
            return;
        }

        Intent intent = new Intent(this, LoadingActivity.class);
        // Parsing again cannot fail here, because the try block above already parsed the same
        // string to a positive value.
        intent.putExtra(Constant.INTENT_EXTRA_ROOMID, Long.parseLong(roomId));
        intent.putExtra("nickname", nickName);
        intent.putExtra("meetingPassword", password);
        intent.setAction(Constant.INTENT_ACTION_JOIN_MEETING);
        startActivityForResult(intent, REQUEST_CODE_JOIN);
        overridePendingTransition(R.anim.activity_translate6, R.anim.activity_translate5);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 加入会议时网络错误
        if (requestCode == REQUEST_CODE_JOIN && resultCode == HttpRequest.ERROR_NETWORK) {
            ToastUtils.shortToast(R.string.hst_netError);
        }
    }
}
