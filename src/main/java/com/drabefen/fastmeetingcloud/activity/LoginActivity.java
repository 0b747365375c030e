/*
 * Runs the login screen. It restores the last typed account and password, enables the login button
 * only while both fields have text, and lets the user pick one of two login types from a popup. A
 * login click saves the typed text, sets the GlobalData test flag, shows a loading dialog and
 * sends an HTTP login request. The callback turns the response into LOGIN_TPRS_SUSSCES or
 * LOGIN_TPRS_FAILED messages for UIHandle. UIHandle either fills GlobalData and opens
 * MainWebActivity, or shows a toast. A kick-out dialog is shown when the activity is started or
 * re-delivered with the forced-exit action.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseActivity;
import com.drabefen.fastmeetingcloud.callback.NoRepeatClickListener;
import com.drabefen.fastmeetingcloud.dialog.NormalLoadingDialog;
import com.drabefen.fastmeetingcloud.dialog.SingleButtonDialog;
import com.drabefen.fastmeetingcloud.dialog.StandardDialog;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.okhttp.HttpCallback;
import com.drabefen.fastmeetingcloud.okhttp.HttpRequest;
import com.drabefen.fastmeetingcloud.util.ProtocolError;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.log.Logger;
import com.drabefen.manager.beans.TPRSLoginInfo;
import com.drabefen.manager.beans.TPRSLoginResponse;
import com.drabefen.manager.util.LogUtil;
import com.drabefen.manager.util.NetUtils;
import com.drabefen.manager.util.ShareUtil;

import java.lang.ref.WeakReference;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @ClassName: LoginActivity
 * @Description: 登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, NormalLoadingDialog.ICancelListener {

	private static final String TAG = "LoginActivity";

	@BindView(R.id.btn_back)
	Button btnBack;
	@BindView(R.id.edtTxt_account)
	EditText edtTxtUsername;
	@BindView(R.id.edtTxt_password)
	EditText edtTxtPassword;
	@BindView(R.id.btn_login)
	Button btnLogin;
	@BindView(R.id.btn_login_test)
	Button btnTest;
	@BindView(R.id.iv_title_setting)
	ImageView settingBtn;
	@BindView(R.id.tv_login_type_value)
	TextView loginTypeTextView;
	@BindView(R.id.layout_login_type)
	RelativeLayout loginTypeLayout;
	@BindView(R.id.tv_email_end)
	TextView emailEndTV;
	/**
	 * Replaced by a new HttpRequest on every tpLogin call; onDialogCancel acts on whichever
	 * request was started last.
	 */
	private HttpRequest httpRequest;
	private NormalLoadingDialog loadingDialog;
	private boolean isCancel;
	private SingleButtonDialog userKickoutDialog;
	/**
	 * Keys under which getTPRSAccountPassword and savaTPRSAccoutPassword read and write the last
	 * typed credentials.
	 */
	private static final String SHARED_PREFERENCES_TPRS_ACCOUNT = "TPRS_ACCOUNT";
	private static final String SHARED_PREFERENCES_TPRS_PASSWORD = "TPRS_PASSWORD";
	/**
	 * Login type codes, sent as loginType to loginTPRequest. The default is the field-service
	 * type, so the username gets no suffix until back office is picked.
	 */
	private static final int LOGIN_TYPE_BACK_OFFICE = 120;
	private static final int LOGIN_TYPE_FIELD_SERVICE = 104;
	private int loginType = LOGIN_TYPE_FIELD_SERVICE;

	/**
	 * Taken from the launching intent's "roomId" extra, with -1 when it is absent. It is passed on
	 * once and then reset to -1, so a later login does not reuse it.
	 */
	private long roomId;
	/**
	 * Message codes that tpLoginRequestCallback posts and UIHandle.handleMessage switches on.
	 */
	private static final int LOGIN_TPRS_SUSSCES = 24;
	private static final int LOGIN_TPRS_FAILED = 25;
	private UIHandle handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tprs_login);
		initData();
		handleUserKick(getIntent());
	}


	private void initData() {
		btnBack.setOnClickListener(noRepeatClickListener);
		btnLogin.setOnClickListener(noRepeatClickListener);
		btnTest.setOnClickListener(noRepeatClickListener);
		// The test-login button is shown only when GlobalData already has the test flag set.
		btnTest.setVisibility(GlobalData.isLoginTest() ? View.VISIBLE:View.GONE);
		loginTypeLayout.setOnClickListener(noRepeatClickListener);
		settingBtn.setOnClickListener(noRepeatClickListener);
		edtTxtUsername.addTextChangedListener(inputWatcher);
		edtTxtPassword.addTextChangedListener(inputWatcher);
		// Each field accepts at most 256 characters.
		edtTxtUsername.setFilters(new InputFilter[]{new InputFilter.LengthFilter(256)});
		edtTxtPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(256)});

		// The watchers are attached before the saved text is restored, so restoring it also runs
		// afterTextChanged and sets the login button's enabled state to match.
		getTPRSAccountPassword();
		GlobalData.setIsOldPrivateServer(false);
		roomId = getIntent().getLongExtra("roomId", -1L);
		// Created on the thread running onCreate, so messages posted from the HTTP callback are
		// handled on that thread's looper.
		handler = new UIHandle(this);
		loadingDialog = new NormalLoadingDialog(this, getString(R.string.hst_loading));
		// Cancelling the loading dialog calls onDialogCancel on this activity.
		loadingDialog.setOnCancelListener(this);
	}

	@Override
	public void onClick(View v) {

	}

	private void startSettingActivity() {
		Intent intent = new Intent(this, MeetingSettingActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.activity_translate6, R.anim.activity_translate5);
	}

	private void getTPRSAccountPassword() {
		String account = ShareUtil.getString(this, SHARED_PREFERENCES_TPRS_ACCOUNT, "");
		String password = ShareUtil.getString(this, SHARED_PREFERENCES_TPRS_PASSWORD, "");
		edtTxtUsername.setText(account);
		edtTxtPassword.setText(password);
	}

	/**
	 * Stores the untrimmed text exactly as typed, on every login click, before the server has
	 * accepted the login.
	 */
	private void savaTPRSAccoutPassword(String account, String password) {
		ShareUtil.setShare(this, SHARED_PREFERENCES_TPRS_ACCOUNT, account);
		ShareUtil.setShare(this, SHARED_PREFERENCES_TPRS_PASSWORD, password);
	}

	/**
	 * Routes clicks by view id. The two login buttons differ only in the value written to
	 * GlobalData.setLoginTest before tpLogin runs.
	 */
	private NoRepeatClickListener noRepeatClickListener = new NoRepeatClickListener() {
		@Override
		protected void onNoRepeatClick(View v) {
			switch (v.getId()){
				case R.id.btn_back:
					finish();
					overridePendingTransition(R.anim.activity_translate8, R.anim.activity_translate7);
					break;
				case R.id.iv_title_setting:
					startSettingActivity();
					break;
				case R.id.tv_login_type_value:
				case R.id.layout_login_type:
					showLoginTypeMenu(v);
					break;
				case R.id.btn_login_test:
					GlobalData.setLoginTest(true);
					savaTPRSAccoutPassword(edtTxtUsername.getText().toString(), edtTxtPassword.getText().toString());
					tpLogin();
					break;
				case R.id.btn_login:
					GlobalData.setLoginTest(false);
					savaTPRSAccoutPassword(edtTxtUsername.getText().toString(), edtTxtPassword.getText().toString());
					tpLogin();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Builds a fresh popup on each call. Its width is the type label's width plus the margin, and
	 * it is shifted left by the margin. For example, a 200px label at x=300 with a 16px margin
	 * gives a 216px popup dropped at x offset 284 under the clicked view.
	 */
	private void showLoginTypeMenu(View v) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View popupView = inflater.inflate(R.layout.layout_login_type, null, false);
		int margin = (int) getResources().getDimension(R.dimen.marginMin_16);
		int popupWidth = loginTypeTextView.getWidth() + margin;
		PopupWindow popupWindow = new PopupWindow(popupView, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setContentView(popupView);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true);
		popupWindow.showAsDropDown(v, (int) loginTypeTextView.getX()-margin, 0);

		TextView backOffice = popupView.findViewById(R.id.tv_login_type_back_office);
		TextView fieldService = popupView.findViewById(R.id.tv_login_type_field_service);
		ImageView backOfficeArrow = popupView.findViewById(R.id.iv_back_office_arrow);
		ImageView fieldServiceArrow = popupView.findViewById(R.id.iv_field_service_arrow);
		// The arrow and the highlight colour mark whichever type loginType currently holds.
		backOfficeArrow.setVisibility(loginType == LOGIN_TYPE_BACK_OFFICE ? View.VISIBLE : View.GONE);
		fieldServiceArrow.setVisibility(loginType == LOGIN_TYPE_FIELD_SERVICE ? View.VISIBLE : View.GONE);
		backOffice.setTextColor(loginType == LOGIN_TYPE_BACK_OFFICE ?
				getResources().getColor(R.color.textcolor_2C82E2)
				:getResources().getColor(R.color.textcolor_28282d));
		fieldService.setTextColor(loginType == LOGIN_TYPE_FIELD_SERVICE ?
				getResources().getColor(R.color.textcolor_2C82E2)
				:getResources().getColor(R.color.textcolor_28282d));
		backOffice.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Picking back office shows emailEndTV, whose text tpLogin appends to the
				// username; picking field service hides it again.
				loginTypeTextView.setText(backOffice.getText().toString());
				loginType = LOGIN_TYPE_BACK_OFFICE;
				emailEndTV.setVisibility(View.VISIBLE);
				popupWindow.dismiss();
			}
		});
		fieldService.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loginTypeTextView.setText(fieldService.getText().toString());
				loginType = LOGIN_TYPE_FIELD_SERVICE;
				emailEndTV.setVisibility(View.GONE);
				popupWindow.dismiss();
			}
		});

	}

	private TextWatcher inputWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// The button is enabled only while both fields hold at least one character. A field
			// holding only spaces still enables it, but tpLogin trims that field to empty and
			// returns without sending anything.
			boolean isEnabled = true;
			if(edtTxtUsername.length() < 1){
				isEnabled = false;
			}
			if(edtTxtPassword.length() < 1){
				isEnabled = false;
			}
			if(isEnabled){
				btnLogin.setEnabled(true);
			}else{
				btnLogin.setEnabled(false);
			}
		}
	};

	private HttpCallback tpLoginRequestCallback = new HttpCallback() {
		@Override
		public void success(Call call, Response response) {
			// A null response, or an empty body, posts a failure with no text, so UIHandle shows
			// the generic login-failed string.
			if (response == null) {
				handler.sendEmptyMessage(LOGIN_TPRS_FAILED);
				return;
			}
			try {
				String userString = response.body().string();
				if(TextUtils.isEmpty(userString)){
					handler.sendEmptyMessage(LOGIN_TPRS_FAILED);
					return;
				}
				// the response body carries the password, so only its length is logged
				Logger.info(TAG, "示例登录返回：" + userString.length());

				Gson gson = new Gson();
				TPRSLoginResponse loginResponse = gson.fromJson(userString, TPRSLoginResponse.class);

				if (loginResponse != null) {
					// Success needs the status string to equal "200" and data to be present. Any
					// other status forwards the server's msg as the toast text. A null status
					// throws here and lands in the catch below.
					if (loginResponse.getStatus().equals("200") && loginResponse.getData() != null) {
						Message message = handler.obtainMessage();
						message.what = LOGIN_TPRS_SUSSCES;
						message.obj = loginResponse.getData();
						handler.sendMessage(message);
					} else {
						Message message = handler.obtainMessage();
						message.what = LOGIN_TPRS_FAILED;
						message.obj = loginResponse.getMsg();
						handler.sendMessage(message);
					}
				}else {
					handler.sendEmptyMessage(LOGIN_TPRS_FAILED);
				}
			}catch (Exception exception){
				Logger.error(TAG, "catch exception");
				handler.sendMessage(handler.obtainMessage(LOGIN_TPRS_FAILED, getString(R.string.hst_uknowError)));
			}
		}

		@Override
		public void fail(Call call, int errorCode) {
			// Transport failures log errorCode and post a failure with no text, which is shown as
			// the generic login-failed message.
			Logger.error(TAG, "登录失败" +errorCode);
			handler.sendEmptyMessage(LOGIN_TPRS_FAILED);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result codes 400 or 8449 show the check-input toast for any request code. Otherwise, for
		// request code 0, any non-zero result is turned into a message by
		// ProtocolError.switchResult. A result of 0 shows nothing.
		if(resultCode == 400 || resultCode == 8449) {
			ToastUtils.shortToast(getString(R.string.hst_checkInput));
		} else {
			if (requestCode == 0 && resultCode != 0) {
				ToastUtils.shortToast(ProtocolError.switchResult(this, resultCode));
			}
		}
	}

	private void startTPLogin(){
		String email = "";
		if (loginType == LOGIN_TYPE_BACK_OFFICE) {
			email = emailEndTV.getText().toString();
		}

		String username = edtTxtUsername.getText().toString().trim() + email;
		String password = edtTxtPassword.getText().toString().trim();
		LogUtil.i("username " + username);
		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
			return;
		}

		if(!NetUtils.isNetworkAvailable()){
			ToastUtils.shortToast(R.string.hst_netError);
			return;
		}

		Intent loadingIntent = new Intent(LoginActivity.this, LoadingActivity.class);
		loadingIntent.setAction("INTENT_TPRS_LOGING");
		loadingIntent.putExtra("INTENT_EXTRA_ACCOUNT_LOGING_USERNAME", username);
		loadingIntent.putExtra("INTENT_EXTRA_ACCOUNT_LOGING_PASSWORD", password);
		loadingIntent.putExtra("INTENT_EXTRA_ACCOUNT_LOGING_USERCATE", loginType);
		loadingIntent.putExtra("roomId", roomId);
		roomId = -1L;
		startActivityForResult(loadingIntent, 0);
		overridePendingTransition(R.anim.activity_translate6, R.anim.activity_translate5);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleUserKick(intent);
	}

	private void handleUserKick(Intent intent) {
		String action = intent.getStringExtra("action");
		LogUtil.i("onNewIntent" + action);
		String msg = intent.getStringExtra("message");

		// Only the exact forced-exit action string shows the dialog; the "message" extra becomes
		// its text.
		if (!TextUtils.isEmpty(action) && action.equals("com.drabefen.hst.android.FORCED_EXIT")) {
			showUserKickDialog(msg);
		}
	}

	private class UIHandle extends Handler {
	    private WeakReference<LoginActivity> weakReference;

	    public UIHandle(LoginActivity activity) {
	        weakReference = new WeakReference<>(activity);
	    }

	    @Override
	    public void handleMessage(Message msg) {
		    switch (msg.what) {
			    case LOGIN_TPRS_SUSSCES:
				    dismissLoadingDialog();
				    // On success, obj is the TPRSLoginInfo attached by the callback. An empty user
				    // id leaves the stored local id unchanged, and a non-numeric id makes
				    // Long.valueOf throw.
				    TPRSLoginInfo tprsLoginInfo = (TPRSLoginInfo) msg.obj;
				    if(!TextUtils.isEmpty(tprsLoginInfo.getUserid())) {
					    GlobalData.setLocalUserId(Long.valueOf(tprsLoginInfo.getUserid()));
				    }
				    GlobalData.setNickName(tprsLoginInfo.getDisplayName());
				    GlobalData.setUserName(tprsLoginInfo.getUserName());
				    GlobalData.setManager(tprsLoginInfo.isManager());
				    GlobalData.setPassword(tprsLoginInfo.getPassword());
				    turnToRoomListActivity();

				    break;
			    case LOGIN_TPRS_FAILED: {
				    dismissLoadingDialog();
				    // obj is null for empty messages, or else holds the server or unknown-error
				    // text; null or empty falls back to hst_login_fail.
				    String errorMsg = (String) msg.obj;
				    ToastUtils.shortToast(TextUtils.isEmpty(errorMsg) ? getString(R.string.hst_login_fail) : errorMsg);
			    }
			    break;
			    default:
				    break;
		    }
	    }
    }

    public void showUserKickDialog(String msg) {
        // Returns early while a kick-out dialog is already visible, so repeated kicks do not stack
        // dialogs. A blank message falls back to the default kick-out tip.
        if (isUserKickoutDialogShowing()) {
            return;
        }

        if (TextUtils.isEmpty(msg)) {
            msg = getResources().getString(R.string.user_kickout_tip);
        }
        userKickoutDialog = new SingleButtonDialog(this, StandardDialog.DialogLayout.WRAP_HEIGHT);
        userKickoutDialog.setMsgText(msg);
        userKickoutDialog.show();
    }

    private boolean isUserKickoutDialogShowing() {
        return userKickoutDialog !=null && userKickoutDialog.isShowing();
    }

	/**
	 * Builds the username from the trimmed account plus, for back office only, the emailEndTV
	 * text. For example, "alice" becomes "alice" followed by that suffix. It returns silently if
	 * either value is empty, and shows a toast without sending if there is no network. The loading
	 * dialog is shown before the request is sent.
	 */
	private void tpLogin() {
		String email = "";
		if (loginType == LOGIN_TYPE_BACK_OFFICE) {
			email = emailEndTV.getText().toString();
		}

		String username = edtTxtUsername.getText().toString().trim() + email;
		String password = edtTxtPassword.getText().toString().trim();
		LogUtil.i("username " + username);
		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
			return;
		}

      if(!NetUtils.isNetworkAvailable()){
          ToastUtils.shortToast(R.string.hst_netError);
          return;
      }
      showLoadingDialog(R.string.hst_loading);
	  httpRequest = new HttpRequest(this);
      httpRequest.loginTPRequest(loginType, username, password, tpLoginRequestCallback);


	}

	@Override
	public void onDialogCancel() {
		dismissLoadingDialog();
		httpRequest.removeCallBack();
	}

	private void turnToRoomListActivity() {

		Intent mainIntent = new Intent(LoginActivity.this, MainWebActivity.class);
		mainIntent.putExtra("rid", roomId);
		mainIntent.putExtra("utype", 1);
		startActivity(mainIntent);
		overridePendingTransition(R.anim.activity_translate6, R.anim.activity_translate5);
		roomId = -1L;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the loading dialog so it is not left showing for a destroyed activity.
		dismissLoadingDialog();
	}

	private void showLoadingDialog(int resId) {
        showLoadingDialog(getString(resId));
    }
	private void showLoadingDialog(String content) {
        // If the dialog is already open, only its text is updated; otherwise it is shown with the
        // new text.
        if (loadingDialog != null) {
            loadingDialog.setMessage(content);
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }
	private void dismissLoadingDialog() {
        // Does nothing when the dialog is null or hidden, so success, failure, cancel and destroy
        // paths can all call it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

}
