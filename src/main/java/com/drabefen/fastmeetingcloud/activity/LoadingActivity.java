/*
 * Runs the progress screen that turns a launch intent into either a signed-in account session or
 * entry into a meeting room, and finishes itself when the flow fails or is cancelled.
 * getIntentAction picks a flow by the intent action and stores a flow type in updateCallback and a
 * parameter bundle in getServerAddressCallback; both must be set before the entrance-config
 * request, because every later step reads them. The config answer comes back as a handler message.
 * Then server addresses are fetched, and the chain moves through login, user info, update check,
 * network config and judgeType, ending in a PaaS login, the room list or native room startup.
 * Network callbacks post steps to UIHandler, which drops them once the activity is no longer
 * active; room startup reports progress through StartupRoomConfStateNotifyImpl, guarded by a
 * 30-second timeout.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseActivity;
import com.drabefen.fastmeetingcloud.dialog.DialogHelper;
import com.drabefen.fastmeetingcloud.dialog.DoubleButtonDialog;
import com.drabefen.fastmeetingcloud.dialog.InputPasswordDialog;
import com.drabefen.fastmeetingcloud.dialog.PrivateUpdateDialog;
import com.drabefen.fastmeetingcloud.dialog.PublicUpdateDialog;
import com.drabefen.fastmeetingcloud.domain.CurrentUserInfo;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.domain.HttpLoginInfo;
import com.drabefen.fastmeetingcloud.domain.LoginResponse;
import com.drabefen.fastmeetingcloud.domain.MyRoomListManager;
import com.drabefen.fastmeetingcloud.domain.PreRoomInfo;
import com.drabefen.fastmeetingcloud.domain.PreRoomInfoResultDto;
import com.drabefen.fastmeetingcloud.domain.RoomListManager;
import com.drabefen.fastmeetingcloud.model.HstLinkParser;
import com.drabefen.fastmeetingcloud.model.configCenter.ConfigCenterCallBack;
import com.drabefen.fastmeetingcloud.model.configCenter.ConfigModel;
import com.drabefen.fastmeetingcloud.model.configCenter.ConfigNetRequestDto;
import com.drabefen.fastmeetingcloud.model.configCenter.ConfigNetResultDto;
import com.drabefen.fastmeetingcloud.model.configCenter.ServerAddressRequestDto;
import com.drabefen.fastmeetingcloud.model.configCenter.ServerAddressResultDto;
import com.drabefen.fastmeetingcloud.model.login.AccountLoginManager;
import com.drabefen.fastmeetingcloud.model.login.LoginHelper;
import com.drabefen.fastmeetingcloud.model.login.ServerParam;
import com.drabefen.fastmeetingcloud.model.update.CheckUpdateHelper;
import com.drabefen.fastmeetingcloud.model.update.CheckUpdateManager;
import com.drabefen.fastmeetingcloud.model.update.UpdateResponse;
import com.drabefen.fastmeetingcloud.model.updatecenter.UpdateCenterModel;
import com.drabefen.fastmeetingcloud.model.updatecenter.UpdateRequestDto;
import com.drabefen.fastmeetingcloud.model.updatecenter.UpdateResultDto;
import com.drabefen.fastmeetingcloud.okhttp.AnalysisRequest;
import com.drabefen.fastmeetingcloud.okhttp.HttpCallback;
import com.drabefen.fastmeetingcloud.okhttp.HttpRequest;
import com.drabefen.fastmeetingcloud.receiver.HstApplication;
import com.drabefen.fastmeetingcloud.util.ProtocolError;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.fastmeetingcloud.util.WriteLoginParamUtils;
import com.drabefen.fastmeetingcloud.util.XmlUtil;
import com.drabefen.log.Logger;
import com.drabefen.manager.beans.PaasAuthInfoDto;
import com.drabefen.manager.beans.TPRSLoginInfo;
import com.drabefen.manager.beans.TPRSLoginResponse;
import com.drabefen.manager.config.ServerConfig;
import com.drabefen.manager.interfaceclass.UiStartupRoomConfStateNotify;
import com.drabefen.manager.model.ConfigChannelModel;
import com.drabefen.manager.model.EntranceConfigModel;
import com.drabefen.manager.model.Instantmeeting.InstantMeetingModel;
import com.drabefen.fastmeetingcloud.model.login.ServerManager;
import com.drabefen.manager.util.DeviceUtils;
import com.drabefen.manager.util.HandlerUtils;
import com.drabefen.manager.util.LogUtil;
import com.drabefen.manager.util.NetworkXML;
import com.drabefen.manager.util.ShareUtil;
import com.drabefen.manager.util.UiHelper;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.adaptor.PaasOnlineParam;
import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.drabefen.nativeapi.interfaces.ConfConfig;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.interfaces.StartupRoomConfState;
import com.drabefen.nativeapi.interfaces.StartupRoomConfStateNotify;
import com.wbtech.ums.dao.EventDao;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also acts as the PaaS online-state listener: requestLoginPaas registers this instance, and the
 * onOnline and onOffline overrides below continue or end the flow depending on isNumberLogin.
 */
public class LoadingActivity extends BaseActivity implements InstantMeetingModel.OnOnlineStateCallBack {

    private static final String TAG = "Loading2Activity";
    /**
     * Created in initData before any flow starts, because almost every callback moves the flow on
     * by posting a message or runnable to it rather than calling methods directly from network
     * threads.
     */
    UIHandler handler;

    /**
     * 登录类型（0：账户，1：链接账户，2：应用账户，3：链接私有云账户，4：链接私有云房间号，5：房间列表，6：房间搜索，7：试用）
     */
    private int loginType = LOGIN_TYPE_ACCOUNT;
    /**
     * Only the values read by onLoginSuccess, dealSessionFail and handleEnterRoomActionFail change
     * behaviour; the field is set by the intent dispatch and by dealLinkMode.
     */
    private static final int LOGIN_TYPE_ACCOUNT = 0;
    private static final int LOGIN_TYPE_LINK_ACCOUNT = 1;
    private static final int LOGIN_TYPE_APP_ACCOUNT = 2;
    private static final int LOGIN_TYPE_LINK_PRIVATE_ACCOUNT = 3;
    private static final int LOGIN_TYPE_LINK_PRIVATE_ROOM_NUM = 4;
    private static final int LOGIN_TYPE_ROOM_LIST = 5;
    private static final int LOGIN_TYPE_ROOM_SEARCH = 6;
    private static final int LOGIN_TYPE_TRYOUT = 7;
    private HstLinkParser linkParser;
    /**密码输错次数**/
    private int passwordErrorCount = 0;
    /**
     * Index of the next entry of privateServers to try; setPrivateRoomLinkLoginServer reads it and
     * then increments it.
     */
    private int privateRoomLoginServerIndex = 0;

    @BindView(R.id.iv_loading)
    ImageView loadingImageView;
    @BindView(R.id.tv_loading)
    TextView progressTextView;
    @BindView(R.id.tv_cancel)
    TextView cancelTextView;
    private RotateAnimation rotateAnimation;
    private LoadingActivity context;


    /**
     * Message codes handled by UIHandler.handleMessage; the gaps in the numbering have no meaning
     * in this class, and both LOGIN_TPRS codes share the same switch.
     */
    private static final int HANDLER_MSG_LOGIN_SUCCESS = 1;
    private static final int HANDLER_MSG_LOGIN_FAIL = 2;
    private static final int HANDLER_MSG_CHECK_UPDATE = 3;
    private static final int HANDLER_MSG_ENTER_ROOM =4;
    private static final int HANDLER_MSG_SHOW_UPDATE_DIALOG=5;
    private static final int HANDLER_MSG_GET_ROOM_NOT_EXIT=6;
    private static final int HANDLER_MSG_CONFIG_CENTER_ADDRESS =7;
    private static final int HANDLER_MSG_GET_PAAS = 8;
    private static final int HANDLER_MSG_LOGIN_PAAS=9;
    private static final int HANDLER_MSG_VERITY_ROOM =16;
    private static final int HANDLER_MSG_GET_PAAS_FAIL = 17;
    private static final int HANDLER_MSG_ILLEGAL_CONFIGURATION_FAIL = 18;
    private static final int HANDLER_MSG_LOGIN_PAAS_FAIL = 19;
    private static final int LOGIN_TPRS_SUSSCES = 24;
    private static final int LOGIN_TPRS_FAILED = 25;

    /**
     * Lower-case brand substrings; isNormalDevice returns false for a brand containing any of
     * them, which skips the custom transition and delays meeting start by 400 ms.
     */
    private static final String[] SPECIAL_DEVICES = {"oppo"};
    private List<ServerParam> privateServers;
    /**
     * Starts true and is set false only while an AccountLoginManager login is in flight;
     * cancelLogin uses it to route a back press to cancelPrivateAccountLogin.
     */
    private boolean isPrivateAccountLoginFinished = true;
    /**
     * Once set by setLoginCancelingAndCancelingText it stays true, so repeated back presses or
     * cancel taps during teardown return at once.
     */
    private boolean isLoginCanceling = false;
    /**
     * When true, startRoomListActivity does nothing; the class only reads this flag.
     */
    private boolean isForceLogin = false;
    /**
     * Only cleared in onDestroy; no dialog is assigned to it in this class.
     */
    private DoubleButtonDialog loginTipDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flags and layout are applied before the bound views are used by initData, and
        // the EventBus registration here is paired with the unregister in onDestroy.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_loding);
        EventBus.getDefault().register(this);
        context = this;
        // initData must precede getIntentAction: the dispatch can post to handler and write to
        // progressTextView straight away.
        initData();
        getIntentAction();
    }

    @Override
    protected void onDestroy() {
        // Stops the endless spin and releases any native room startup still held, so it cannot
        // report into a destroyed activity.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        rotateAnimation.cancel();
        if (loginTipDialog != null) {
            loginTipDialog = null;
        }
        if (startupRoomConfState != null) {
            startupRoomConfState.release();
            startupRoomConfState = null;
        }

    }

    /**
     * EventBus 事件订阅，当前不做处理
     *
     * @param dto 自定义数据bean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void runOnMainThread(BaseDto dto) {
    }

    /**
     * Wires the cancel text to the same cancelLogin path that the back key uses.
     */
    private void initData() {
        handler = new UIHandler(this);
        initSuspendAnim();
        cancelTextView.setOnClickListener(view -> cancelLogin());
    }

    /**
     * Ten full turns over 20 seconds is 180 degrees per second around the image centre; the
     * infinite repeat keeps it spinning until onDestroy cancels it.
     */
    private void initSuspendAnim() {
        rotateAnimation = new RotateAnimation(0, 10 * 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(20*1000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        loadingImageView.startAnimation(rotateAnimation);
    }

    /**
     * Static, so the value outlives this activity instance; startMeetingActivity reads it to
     * choose roomLoginType 2 for link, app or third-party launches and 0 otherwise.
     */
    private static boolean isThirdLogin = false;
    /**
     * True for guest or room-number entry; it makes onOnline continue room startup instead of
     * reporting account login success, sends failed PaaS lookups on into the meeting, and marks
     * the PaaS user as unregistered.
     */
    private boolean isNumberLogin = false;

    /**
     * Creates the native startup state lazily and only once per attempt; the notifier is wrapped
     * with a weak reference to this activity so the native side does not keep a finished screen
     * alive. releaseStartUpRoom nulls the state so a later call builds a fresh one.
     */
    private void initStartupRoomConfState() {
        if (startupRoomConfState == null) {
            startupRoomConfState = new StartupRoomConfState();
            if (startupRoomCallback == null) {
                startupRoomCallback = new UiStartupRoomConfStateNotify(new StartupRoomConfStateNotifyImpl(), new
                        WeakReference<>(this));
            }
            startupRoomConfState.initAction(startupRoomCallback);
        }
    }

    private void finishByIntentNull(Intent intent) {
        if (intent == null) {
            finishWithAnimation();
            return;
        }
    }

    /**
     * A null action and any action not listed below both finish the screen, so only the named
     * entry points start a flow.
     */
    private void getIntentAction() {
        Intent intent = getIntent();
        finishByIntentNull(intent);
        String action = intent.getAction();
        if (action == null) {
            finishWithAnimation();
            return;
        }
        LogUtil.i("getIntentAction() action=" + action);
        switch (action) {
            // Link launch: other screens are told a meeting entry is starting, then the URI
            // decides between account and guest login.
            case Intent.ACTION_VIEW:
                // 从链接进行启动
                isThirdLogin = true;
                sendEnterMeetingBroadcast();
                dealLinkMode(intent);
                break;
            // Third-party login needs no bundle; the TENCENT_LOGIN type makes
            // ServerAddressCallback call requestQqWeChatLogin after addresses are loaded.
            case "INTENT_QQ_WX_LOGIN":
                isThirdLogin = true;
                progressTextView.setText(getString(R.string.hst_waiting));
                updateCallback.setType(UpdateHttpCallback.TENCENT_LOGIN);
                EntranceConfigModel.getInstance().requestEntranceConfig(new ConfigCenterCallBack(handler,HANDLER_MSG_CONFIG_CENTER_ADDRESS));
                break;
            // App launch with credentials: any existing PaaS session is logged out first so the
            // new account does not run beside it.
            case "intent_app_action":
                isThirdLogin = true;
                InstantMeetingModel.getInstance().logoutPaas();
                sendEnterMeetingBroadcast();
                if (!dealAPPMode(intent.getExtras())) {
                    // app拉起，参数错误
                    finishWithAnimation();
                }
                break;
            case "INTENT_ACCOUNT_AND_PASSWORD_LOGING":
                isThirdLogin = false;
                loginByAccountPassword(intent);
                break;
            // Trial entry sets loginType before starting, because handleEnterRoomActionFail checks
            // LOGIN_TYPE_TRYOUT when remapping a failure code.
            case "INTENT_ACTION_TRYOUT_MEETING":
                isThirdLogin = false;
                loginType = LOGIN_TYPE_TRYOUT;
                tryoutEnterMeeting();
                break;
            case "INTENT_ACTION_JOIN_MEETING":
                isThirdLogin = false;
                roomNumberEnterMeeting(intent);
                break;
            // App launch straight into a room; it shares the PaaS logout and broadcast with the
            // credential launch, but enters through roomNumberEnterMeeting.
            case "intent_app_room_action":
                isThirdLogin = true;
                InstantMeetingModel.getInstance().logoutPaas();
                sendEnterMeetingBroadcast();
                if (!dealAppRoomMode(intent)) {
                    // app拉起，参数错误
                    finishWithAnimation();
                }
                break;
            case "INTENT_ACTION_ROOM_LIST_JOIN_MEETING":
                roomNumberEnterMeeting(intent);
                break;
            // Search and room-list joins differ only in loginType, which later selects the failure
            // code shown for a missing room.
            case "INTENT_ACTION_SEARCH_ROOM":
                loginType = LOGIN_TYPE_ROOM_SEARCH;
                accountEnterMeeting(intent);
                break;
            case "INTENT_ACTION_ROOM_LIST":
                loginType = LOGIN_TYPE_ROOM_LIST;
                accountEnterMeeting(intent);
                break;
            // Third-party account login goes straight to an HTTP request without the config-center
            // chain; its result reaches the handler as LOGIN_TPRS messages.
            case "INTENT_TPRS_LOGING":
                tpLogin(intent);
                break;
            default:
                // 启动模式错误
                finishWithAnimation();
                break;
        }
    }

    /**
     * Reads the credentials from the intent extras, marks the flow as a plain account login and
     * starts the config-center chain through requestAccountLogin.
     */
    private void loginByAccountPassword(Intent intent) {
        String userName = intent.getStringExtra("INTENT_EXTRA_ACCOUNT_LOGING_USERNAME");
        String userPassword = intent.getStringExtra("INTENT_EXTRA_ACCOUNT_LOGING_PASSWORD");
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userPassword)) {
            // 用户名或密码不应为空
            finishWithAnimation();
        }
        progressTextView.setText(getString(R.string.hst_loging));
        loginType = LOGIN_TYPE_ACCOUNT;
        requestAccountLogin(userName, userPassword);
    }

    /**
     * Same steps as the intent overload, for credentials already held as strings.
     */
    private void loginByAccountPassword(String userName, String userPassword) {
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userPassword)) {
            // 用户名或密码不应为空
            finishWithAnimation();
        }
        progressTextView.setText(getString(R.string.hst_loging));
        loginType = LOGIN_TYPE_ACCOUNT;
        requestAccountLogin(userName, userPassword);
    }

    /**
     * The bundle and type are stored on the shared callbacks before the request is sent, because
     * ServerAddressCallback.success and enterOldPrivateCloudMeeting read them when the answers
     * arrive; changing the order would make the flow act on the previous values.
     */
    private void transferTypeByNextAction(int type, Bundle bundle, boolean isTransferToConfig) {
        getServerAddressCallback.setBundle(bundle);
        updateCallback.setType(type);
        if (isTransferToConfig) {
            EntranceConfigModel.getInstance().requestEntranceConfig(new ConfigCenterCallBack(handler,HANDLER_MSG_CONFIG_CENTER_ADDRESS,bundle));
        }else {
            EntranceConfigModel.getInstance().requestEntranceConfig(new ConfigCenterCallBack(handler,HANDLER_MSG_CONFIG_CENTER_ADDRESS));
        }
    }

    /**
     * An empty name or password returns without any request, leaving the spinner showing.
     */
    private void requestAccountLogin(String username, String password) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("INTENT_EXTRA_ACCOUNT_LOGING_USERNAME", username);
        bundle.putString("INTENT_EXTRA_ACCOUNT_LOGING_PASSWORD", password);
        transferTypeByNextAction(UpdateHttpCallback.ACCOUNT_LOGIN, bundle, true);
    }

    @Override
    protected void onPause() {
        Logger.error(TAG, "on Pause");
        super.onPause();
    }

    /**
     * Runs on a PaaS thread, so the work is posted to the main thread. A guest continues the room
     * startup that was waiting for PaaS, creating the startup state if it was released; an account
     * login reports success to the handler.
     */
    @Override
    public void onOnline() {
        Logger.verbose("Online", "onOnline");
        GlobalData.setLoginPass(true);
        HandlerUtils.postToMain(() -> {
            if (isNumberLogin) {
                if (startupRoomConfState == null) {
                    initStartupRoomConfState();
                }
                startupRoomConfState.startupMeetingRoomWhenUserSelectedRoom();
            } else {
                handler.sendEmptyMessage(HANDLER_MSG_LOGIN_SUCCESS);
            }
        });
    }

    /**
     * A guest gets a toast only for a non-zero code and then the screen finishes through
     * HANDLER_MSG_LOGIN_PAAS_FAIL.
     */
    @Override
    public void onOffline(int errorCode) {
        Logger.verbose("Online", "onOffline" + errorCode);
        GlobalData.setLoginPass(false);
        HandlerUtils.postToMain(() -> {
            if (isNumberLogin) {
                if (errorCode != 0) {
                    ToastUtils.shortToast(R.string.hst_loading_login_paas_fail);
                }
                handler.sendEmptyMessage(HANDLER_MSG_LOGIN_PAAS_FAIL);
            } else {
                // When a meeting is running, the dialog's action marks the session online again;
                // otherwise its action leaves the room list.
                if (errorCode == 36) {  // 强制登录登出
                    if (InstantMeetingModel.getInstance().isInMeeting()) {
                        DialogHelper.showForceFailByMeeting(context, () -> InstantMeetingModel.getInstance().setOnlineState(true));
                    } else {
                        DialogHelper.showForceLoginDialog(context, this::exitRoomList);
                    }
                } else {
                    if (errorCode != 0) {
                        ToastUtils.shortToast(R.string.hst_loading_login_paas_fail);
                    }
                    handler.sendEmptyMessage(HANDLER_MSG_LOGIN_PAAS_FAIL);
                }
            }
        });
    }

    @Override
    public void onReadyReconnect() {
        Logger.verbose("Online", "onReadyReconnect");
    }

    /**
     * Reconnect start and success toggle the global login flag, so code that checks
     * GlobalData.getLoginPass sees the session as down while reconnecting.
     */
    @Override
    public void onReconnectStart() {
        Logger.verbose("Online", "onReconnectStart");
        GlobalData.setLoginPass(false);
    }

    @Override
    public void onReconnectSuccess() {
        Logger.verbose("Online", "onReconnectSuccess");
        GlobalData.setLoginPass(true);
    }

    @Override
    public void onReconnectFail(int reason) {
        Logger.verbose("Online", "onReconnectFail :" + reason);
    }

    /**
     * Reconnect has stopped for good: tell the user and leave the room list on the main thread.
     */
    @Override
    public void onStopReconnect() {
        HandlerUtils.postToMain(() -> {
            ToastUtils.shortToast(R.string.hst_loading_relogin);
            exitRoomList(false);
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Writes account credentials into the shared login cache and persists it; empty name or
     * password leaves the cache untouched. userLoginType 1 with loginWithUnRegister false matches
     * what accountEnterMeeting writes, as opposed to 2 and true on the guest path.
     */
    private void setLoginInfoToCache(String lastLoginUserName, String userPassword) {
        if (TextUtils.isEmpty(lastLoginUserName) || TextUtils.isEmpty(userPassword)) return;
        LoginParam loginInfoFromCache = ConfDataContainer.getInstance().getLoginInfoFromCache();
        loginInfoFromCache.lastUserName = lastLoginUserName;
        loginInfoFromCache.userPassword = userPassword;
        loginInfoFromCache.saveUserPassword = false;
        loginInfoFromCache.userLoginType = 1;
        loginInfoFromCache.loginWithUnRegister = false;
        // Keeps the stored exit flag from the persisted parameters rather than the cached copy.
        loginInfoFromCache.exitNormalOnMeetingRoom = ConfConfig.getInstance().readLoginParam()
                .exitNormalOnMeetingRoom;
        ConfDataContainer.getInstance().setLoginInfoToCache(loginInfoFromCache);
        ConfDataContainer.getInstance().saveLoginParamFromCache();
    }

    /**
     * 判断当前系统网络错误配置：此处如果没有配置FSP，那么非法的配置为：配置了SS服务
     */
    private boolean isIllegalConfiguration() {
        // Example: FSP off and SS on gives true, and judgeType then ends the flow with the
        // illegal-configuration toast; FSP on gives false whatever the SS state.
        ConfigChannelModel configChannelModel = ConfigChannelModel.getInstance();
        return !configChannelModel.getFspConfigState() && configChannelModel.getSSConfigState();
    }

    private boolean isUseSSServer() {
        ConfigChannelModel configChannelModel = ConfigChannelModel.getInstance();
        Logger.error(TAG, "是否走SS服务器：" + (configChannelModel.getFspConfigState() ||
                configChannelModel.getSSConfigState()));
        return configChannelModel.getFspConfigState() || configChannelModel.getSSConfigState();
    }

    /**
     * The error code travels in arg1; UIHandler passes it to finishForLoginFailResult, which may
     * hand it back to the caller as the activity result.
     */
    private void sendAccountLoginFailMsg(int errorCode) {
        Message message = handler.obtainMessage();
        message.arg1 = errorCode;
        message.what = HANDLER_MSG_LOGIN_FAIL;
        handler.sendMessage(message);
    }

    /**
     * The listener is registered before login so that onOnline and onOffline reach this screen.
     * When FSP is enabled, a false return fails the flow at once with arg1 left at 0, which
     * becomes the activity result.
     */
    private void requestLoginPaas(boolean isAnony) {
        InstantMeetingModel.getInstance().setOnOnlineStateCallBack(this);
        boolean isLogin = InstantMeetingModel.getInstance().loginPaas(GlobalData.getPaasInfo(), isAnony);
        if (ConfigChannelModel.getInstance().getFspConfigState() && !isLogin) {
            handler.sendEmptyMessage(HANDLER_MSG_LOGIN_FAIL);
        }

    }

    /**
     * The 400 ms delay lets the UI settle; the activity is checked again before launching, because
     * it may have been cancelled meanwhile.
     */
    private void startRoomListActivity() {
        if (!isForceLogin) {
            handler.postDelayed(() -> {
                if (UiHelper.isActivityActive(context)) {
                    turnToRoomListActivity();
                }
            }, 400);
        }
    }

    /**
     * Passes the roomId field, which only tpLogin sets; for every other flow it is 0.
     */
    private void turnToRoomListActivity() {
        Intent intent = new Intent(LoadingActivity.this, MainWebActivity.class);
        intent.putExtra("roomId", roomId);
        startActivity(intent);
        overridePendingTransition(R.anim.activity_translate6, R.anim.activity_translate5);
        finish();
    }

    /**
     * Trial entry reads a fixed room id from local XML. An id that cannot be parsed leaves 0,
     * which is then used as the room id as it stands; an empty value returns with the spinner left
     * running.
     */
    private void tryoutEnterMeeting() {
        String xmlString = NetworkXML.getTryoutRoomId(this);
        xmlString = xmlString.trim();
        if (TextUtils.isEmpty(xmlString)) {
            return;
        }
        long loginRoomID = 0L;
        try {
            loginRoomID = Long.parseLong(xmlString);
        } catch (NumberFormatException e) {
            Logger.error(TAG, "", e);
        }
        // nextInt(899) yields 0 to 898, so the suffix runs from 100 to 998; for example, 57 gives
        // a nickname ending in 157.
        int random = new Random().nextInt(899) + 100;
        String lastNickName = Build.MODEL + "用户" + random;
        // The guest parameters are written first; the cached object is then fetched again so the
        // fixed trial room password is saved on top of them.
        setLoginParamForRoomIdLogin(loginRoomID, lastNickName);
        LoginParam loginInfoFromCache = ConfDataContainer.getInstance().getLoginInfoFromCache();
        loginInfoFromCache.roomPassword = "111111";
        setLoginParam(loginInfoFromCache);
        if (!setCurrentRoomInfo(loginRoomID)) return;
        ConfDataContainer.getInstance().setLoginInfoToCache(loginInfoFromCache);
        ConfDataContainer.getInstance().saveLoginParamFromCache();
        Bundle bundle = new Bundle();
        bundle.putLong("roomId", loginRoomID);
        transferTypeByNextAction(UpdateHttpCallback.ROOM_NUMBER_LOGIN, bundle, false);
    }

    /**
     * Returns the container's answer; every caller stops its flow when this is false.
     */
    private boolean setCurrentRoomInfo(long loginRoomID) {
        RoomInfo cacheRoomInfo = new RoomInfo();
        cacheRoomInfo.roomID = loginRoomID;
        return ConfDataContainer.getInstance().setCurrentRoomInfo(cacheRoomInfo);
    }

    /**
     * For a private-link guest, each session failure tries the next saved server with a new
     * 30-second timeout. Example: with three servers, dealLinkMode already used index 0, so
     * failures retry index 1 and then 2; a third failure finds the list used up and finishes with
     * a network error.
     */
    private void dealSessionFail() {
        if ((loginType == LOGIN_TYPE_LINK_PRIVATE_ROOM_NUM) && setPrivateRoomLinkLoginServer()) {
            Logger.info(TAG, "private link login room, so try other address");
            // The old timeout is removed before the new one is posted, so only one is pending at a
            // time.
            handler.removeCallbacks(timeoutRunnable);
            startupRoomConfState.startupMeetingRoom();
            handler.postDelayed(timeoutRunnable, TO_TIME);
        } else {
            Logger.info(TAG, "startup timeout  cancelLogin startup");
            // Marking a normal exit before finishing keeps the stored parameters from treating
            // this attempt as an interrupted meeting.
            WriteLoginParamUtils.setNormalExitToCacheAndLocal(true);
            finishForEnterRoomFailResult(HttpRequest.ERROR_NETWORK);
        }
    }

    /**
     * Posted by requestEnterMeeting and removed when startup reaches state 3. A null startup state
     * means the attempt was already released, so a late firing does nothing.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (startupRoomConfState == null) {
                return;
            }
            dealSessionFail();
        }
    };

    /**
     * Clears the join password so it is not retried, marks the PaaS session online and releases
     * the startup state before finishing; the transition is skipped on devices listed in
     * SPECIAL_DEVICES.
     */
    private void turnToMeetingActivityAndFinish(Intent intent) {
        startActivity(intent);
        meetingPasswordByJoinMeeting = "";

        InstantMeetingModel.getInstance().setOnlineState(true);

        if (isNormalDevice()) {
            overridePendingTransition(R.anim.activity_translate6, R.anim.activity_translate5);
        }
        if (startupRoomConfState != null) {
            startupRoomConfState.release();
        }
        finish();
    }

    /**
     * 按房间号登录时，设置登录参数
     *
     * @param loginRoomID     登录的房间号
     * @param lastLoginNickName 用户昵称
     */
    private void setLoginParamForRoomIdLogin(long loginRoomID, String lastLoginNickName) {
        if (TextUtils.isEmpty(lastLoginNickName)) {
            return;
        }
        LoginParam loginInfoFromCache = ConfDataContainer.getInstance().getLoginInfoFromCache();
        if (GlobalData.getLoginPass() && InstantMeetingModel.getInstance().getInviteId() != -1) {
            loginInfoFromCache.userLoginType = 1;
            loginInfoFromCache.loginWithUnRegister = false;
            InstantMeetingModel.getInstance().setInviteId(-1L);
        } else {
            loginInfoFromCache.userLoginType = 2;
            loginInfoFromCache.loginWithUnRegister = true;
        }
        loginInfoFromCache.loginRoomID = loginRoomID;
        loginInfoFromCache.lastNickName = lastLoginNickName;
        loginInfoFromCache.roomPassword = null;
        loginInfoFromCache.exitNormalOnMeetingRoom = true;

        // The cache is saved only after the container accepts the room, so a rejected room id
        // leaves the stored parameters as they were.
        if (!setCurrentRoomInfo(loginRoomID))return;
        ConfDataContainer.getInstance().setLoginInfoToCache(loginInfoFromCache);
        ConfDataContainer.getInstance().saveLoginParamFromCache();
    }

    /**
     * A null argument is ignored; otherwise the object replaces the cached parameters and is
     * persisted at once.
     */
    private void setLoginParam(LoginParam loginParam) {
        if (loginParam == null) return;
        ConfDataContainer.getInstance().setLoginInfoToCache(loginParam);
        ConfDataContainer.getInstance().saveLoginParamFromCache();
    }

    /**
     * Pushes the local config file into the frame core first, so the native startup sees it; a
     * failure there is only logged and startup still runs. The 30-second timeout is armed after
     * startup begins.
     */
    private void requestEnterMeeting() {
        try {
            Logger.info("Config", "Get " + new Gson().toJson(ConfigChannelModel.getInstance().getConfigMap()));
            ConfigModel.getInstance().setToFrameCore(ConfigModel.getInstance().getLocalConfigFromFile());
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
        initStartupRoomConfState();
        startupRoomConfState.startupMeetingRoom();
        handler.postDelayed(timeoutRunnable, TO_TIME);
    }

    /**
     * Same config push as requestEnterMeeting, but asks the native side to verify the user and
     * arms no timeout; a later state 11 with FSP on moves a guest to the anonymous PaaS step.
     */
    private void verityUser(){
        initStartupRoomConfState();
        try {
            Logger.info("Config", "Get " + new Gson().toJson(ConfigChannelModel.getInstance().getConfigMap()));
            ConfigModel.getInstance().setToFrameCore(ConfigModel.getInstance().getLocalConfigFromFile());
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
        startupRoomConfState.veriyfyUser();
    }

    /**
     * 邀请号进入会议
     *
     * @param intent 页面继承上带的参数
     */
    private String meetingPasswordByJoinMeeting;

    /**
     * The anony extra defaults to true, so a caller that omits it is treated as a guest. A missing
     * nickname or a room id of -1 finishes the screen.
     */
    private void roomNumberEnterMeeting(Intent intent) {
        finishByIntentNull(intent);
        meetingPasswordByJoinMeeting = intent.getStringExtra("meetingPassword");
        long idMeeting = intent.getLongExtra("roomId", -1);
        String nickName = intent.getStringExtra("nickname");
        isNumberLogin = intent.getBooleanExtra("anony", true);
        if (TextUtils.isEmpty(nickName) || idMeeting == -1) {
            finishWithAnimation();
            return;
        }
        setLoginParamForRoomIdLogin(idMeeting, nickName);
        Bundle bundle = new Bundle();
        bundle.putLong("roomId", idMeeting);
        transferTypeByNextAction(UpdateHttpCallback.ROOM_NUMBER_LOGIN, bundle, false);
    }

    /**
     * 用户进入会议
     *
     * @param intent
     */
    private void accountEnterMeeting(Intent intent) {
        finishByIntentNull(intent);
        long roomId = intent.getLongExtra("roomId", -1);
        if (roomId == -1) {
            finishWithAnimation();
            return;
        }
        LoginParam loginInfoFromCache = ConfDataContainer.getInstance().getLoginInfoFromCache();
        loginInfoFromCache.userLoginType = 1;
        loginInfoFromCache.loginWithUnRegister = false;
        loginInfoFromCache.loginRoomID = roomId;
        String inviteCode = intent.getStringExtra("roomNodeId");

        if (inviteCode == null) {
            if (!setCurrentRoomInfo(roomId)) {
                finish();
                return;
            }
        } else {
            if (!ConfDataContainer.getInstance().setCurrentRoomInfoByRoomID(roomId, inviteCode)) {
                finish();
                return;
            }
        }
        // The cache is saved once here and saved again below only when FM-server credentials are
        // copied in, so the stored copy always matches the final object.
        setLoginParam(loginInfoFromCache);
        // FM3.0服务用户名密码处理
        CurrentUserInfo info = GlobalData.getCurrentUserInfo();
        LoginResponse reponse = GlobalData.getBindingLoginResponse();
        if (info != null && reponse != null && ServerManager.getInstance().isCurFMServer()) {
            loginInfoFromCache.lastUserName = info.getUserName();
            loginInfoFromCache.userPassword = info.getPassword();
            setLoginParam(loginInfoFromCache);
        }

        Bundle bundle = new Bundle();
        bundle.putLong("roomId", roomId);
        transferTypeByNextAction(UpdateHttpCallback.ROOM_LIST_JOIN, bundle, false);
    }

    /**
     * Saves the password into the cached login parameters before asking native startup to retry;
     * an empty password is ignored and no retry happens.
     */
    private void startUpRoomWithPassword(String password) {
        if (!TextUtils.isEmpty(password)) {
            LoginParam loginInfoFromCache = ConfDataContainer.getInstance().getLoginInfoFromCache();
            loginInfoFromCache.roomPassword = password;
            setLoginParam(loginInfoFromCache);
            initStartupRoomConfState();
            startupRoomConfState.startupMeetingRoomWhenInputRoomPassWord();
        }
    }

    /**
     * 链接方式进入会议
     *
     * @param intent
     * @return
     */
    private boolean dealLinkMode(Intent intent) {
        finishByIntentNull(intent);
        Uri uri = intent.getData();
        linkParser = new HstLinkParser();
        if (!linkParser.parserUri(uri)) {
            Intent intentGuide = new Intent(this, GuideActivity.class);
            intentGuide.putExtra("utype",linkParser.getUserType());
            intentGuide.putExtra("rid",linkParser.getRoomId());
            LogUtil.i(TAG,"链接启动用户类型："+linkParser.getUserType());
            startActivity(intentGuide);
            finish();
            return false;
        }
        ConfigModel.getInstance().freshFeatureVersion();
        List<ServerParam> serverInfo = linkParser.getServers();
        if (linkParser.isPrivateServer()) {
            ServerManager.getInstance().setCurServer(serverInfo.get(0).serverAddress, serverInfo.get(0).serverPort);
        } else {  // 设置默认的服务器
            ServerManager.getInstance().setCurDefaultFmServer();
        }
        long roomId = linkParser.getRoomId();
        String userName = linkParser.getUserName();

        // Account links hand the whole private server list to AccountLoginManager, and the room
        // must be accepted before the login request starts.
        if (linkParser.isAccountLogin()) {
            Logger.info(TAG, "accountLogin now");
            if (linkParser.isPrivateServer()) {
                AccountLoginManager.getInstance().setServers(serverInfo);
            }
            loginType = LOGIN_TYPE_LINK_ACCOUNT;
            if (!setCurrentRoomInfo(roomId)) return false;
            requestAccountLogin(userName, linkParser.getUserPassword());
        } else if (linkParser.isGuestLogin()) {

            Logger.info(TAG, "GuestLogin now");
            isNumberLogin = true;
            setLoginParamForRoomIdLogin(roomId, userName);
            if (linkParser.isPrivateServer()) {
                loginType = LOGIN_TYPE_LINK_PRIVATE_ROOM_NUM;
                // 链接登录私有云
                privateServers = serverInfo;
                // Selects entry 0 and moves the index to 1, so later retries start with the second
                // server.
                setPrivateRoomLinkLoginServer();
            }
            Bundle bundle = new Bundle();
            bundle.putLong("roomId", roomId);
            transferTypeByNextAction(UpdateHttpCallback.ROOM_NUMBER_LOGIN, bundle, false);
        } else {
            Logger.info(TAG, "loginType error");
            return false;
        }
        progressTextView.setText(getString(R.string.hst_loging));
        return true;
    }

    /**
     * Points ServerManager at the next unused private server and advances the index; returns false
     * when the list is empty or every entry has been tried, which ends the retries in
     * dealSessionFail.
     */
    private boolean setPrivateRoomLinkLoginServer() {
        if (!privateServers.isEmpty() && privateRoomLoginServerIndex < privateServers.size()) {
            ServerParam info = privateServers.get(privateRoomLoginServerIndex);
            ServerManager.getInstance().setCurServer(info.serverAddress, info.serverPort);
            privateRoomLoginServerIndex++;
            return true;
        }
        return false;
    }

    /**
     * Room password given by an app launch; inputRoomPassword tries it on the first prompt when no
     * join password exists.
     */
    private String startMiddleTierPassword;

    /**
     * Returns false, which finishes the screen, for a missing bundle, a room id of 0 or an empty
     * nickname; otherwise roomNumberEnterMeeting reads the same extras again and carries out the
     * entry.
     */
    private boolean dealAppRoomMode(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return false;
        }
        long roomId = bundle.getLong("roomId",0);
        String nickName = bundle.getString("nickname",null);
        if (intent.getStringExtra("roomPassword") != null) {
            startMiddleTierPassword = intent.getStringExtra("roomPassword");
        }
        if (roomId == 0 || TextUtils.isEmpty(nickName)) return false;
        roomNumberEnterMeeting(intent);
        return true;
    }

    /**
     * All four values are required; the server is made current before the login request so the
     * config-center chain runs against it.
     */
    private boolean dealAPPMode(Bundle bundle) {
        if (bundle == null) {
            return false;
        }
        String userName = bundle.getString("userName", null);
        String password = bundle.getString("userPwd", null);
        String svrAddress = bundle.getString("svrAddress", null);
        String svrPort = bundle.getString("svrPort", null);
        if (TextUtils.isEmpty(userName) ||
                TextUtils.isEmpty(password) ||
                TextUtils.isEmpty(svrAddress) ||
                TextUtils.isEmpty(svrPort)) {
            return false;
        }
        ServerManager.getInstance().setCurServer(svrAddress, svrPort);

        requestAccountLogin(userName, password);

        progressTextView.setText(getString(R.string.hst_loging));
        return true;
    }

    /**
     * Shows the protocol message for the code, then goes through the same teardown as a user
     * cancel.
     */
    private void finishForEnterRoomFailResult(int resultCode) {
        ToastUtils.shortToast(ProtocolError.switchResult(this, resultCode));
        cancelRoomLogin();
    }

    /**
     * Only link and app-credential launches get a toast here. A 400 failure is shown as 8449; for
     * example, failCode 400 shows the text for 8449 while 500 is shown as 500. Returns whether a
     * toast was shown.
     */
    private boolean showLinkedOrThirdLoginFailToast(int failCode) {
        String action = getIntent().getAction();
        if (Intent.ACTION_VIEW.equals(action) || "intent_app_action".equals(action)) {
            int resultCode = failCode == 400 ? 8449 : failCode;
            ToastUtils.shortToast(ProtocolError.switchResult(this, resultCode));
            return true;
        }
        return false;
    }

    /**
     * Other components receiving this broadcast learn that a meeting entry is starting.
     */
    private void sendEnterMeetingBroadcast() {
        Intent intent = new Intent("BROADCAST_INTENT_ENTER_MEETING");
        sendBroadcast(intent);
    }

    /**
     * 0-cookie
     * 1-connect server
     * 2-create server Session
     * 3-run server Session
     * 4-compare server Session
     * 5-login AS Server
     * 6-get server Code
     * 7-get DiSer Address
     * 8-Authority
     * 9-create meeting
     * 10- init All Manager
     */
    private String getEnterMeetingProgress(int enterRoomState) {
        String result = "hst_loading";
        switch (enterRoomState) {
            case 0:
                result = getString(R.string.hst_enterProgess0);
                break;
            case 1:
                result = getString(R.string.hst_enterProgess1);
                break;
            case 2:
                result = getString(R.string.hst_enterProgess2);
                break;
            case 3:
                result = getString(R.string.hst_enterProgess3);
                break;
            case 4:
                result = getString(R.string.hst_enterProgess4);
                break;
            case 5:
                result = getString(R.string.hst_enterProgess5);
                break;
            case 6:
                result = getString(R.string.hst_enterProgess6);
                break;
            case 7:
                result = getString(R.string.hst_enterProgess7);
                break;
            case 8:
                result = getString(R.string.hst_enterProgess8);
                break;
            case 9:
                result = getString(R.string.hst_enterProgess9);
                break;
            case 10:
                result = getString(R.string.hst_enterProgess10);
                break;
            case 11:
                result = getString(R.string.roomlist_verity_user);
                break;
            case 12:
                result = getString(R.string.roomlist_verity_roominfo);
                break;
            default:
                break;
        }
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return cancelLogin();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Last progress state reported by native startup; from state 5 onward, cancelLogin ignores the
     * request.
     */
    private int enterRoomState = 0;

    /**
     * Checks in order: a cancel already running, a private account login in flight, a room startup
     * in progress, and otherwise an immediate finish. It always returns true, so the back key is
     * consumed.
     */
    private boolean cancelLogin() {
        if (isLoginCanceling) return true;

        if (!isPrivateAccountLoginFinished) {
            cancelPrivateAccountLogin();
            return true;
        }

        if (startupRoomConfState != null) {
            // Once startup reaches state 5 the press is swallowed and entry continues.
            if (enterRoomState >= 5) return true;
            setNormalExitAndCancelRoomLogin();
            return true;
        }

        resetHandlerAndFinish();
        return true;

    }

    /**
     * Marks the exit as normal before tearing down, so the stored parameters do not record an
     * interrupted meeting.
     */
    private void setNormalExitAndCancelRoomLogin() {
        WriteLoginParamUtils.setNormalExitToCacheAndLocal(true);
        cancelRoomLogin();
    }

    /**
     * On an FM server there is nothing to cancel remotely, so the screen finishes at once;
     * otherwise the finish waits for AccountLoginManager to confirm the cancel.
     */
    private void cancelPrivateAccountLogin() {
        setLoginCancelingAndCancelingText();
        if (ServerManager.getInstance().isCurFMServer()) {
            resetHandlerAndFinish();
        } else {
            AccountLoginManager.getInstance().cancelLogin(LoadingActivity.this::resetHandlerAndFinish);
        }
    }

    /**
     * Releases native startup and, for a guest that reached PaaS, logs out and clears the global
     * flag. The finish is posted instead of called, so messages already queued run first and
     * resetHandlerAndFinish then drops anything posted after them.
     */
    private void cancelRoomLogin() {
        setLoginCancelingAndCancelingText();
        releaseStartUpRoom();
        if (isNumberLogin && GlobalData.getLoginPass()) {
            InstantMeetingModel.getInstance().logoutPaas();
            GlobalData.setLoginPass(false);
        }
        handler.post(LoadingActivity.this::resetHandlerAndFinish);
    }

    private void setLoginCancelingAndCancelingText() {
        isLoginCanceling = true;
        progressTextView.setText(R.string.hst_cancel_login_tip);
    }

    /**
     * Clearing every pending message and runnable, including the startup timeout, keeps stale
     * steps from running while the activity finishes.
     */
    private void resetHandlerAndFinish() {
        handler.removeCallbacksAndMessages(null);
        finishWithAnimation();
    }

    /**
     * Cancel comes before release, and the field is nulled, so the timeout runnable and later
     * lookups see no active attempt.
     */
    private void releaseStartUpRoom() {
        if (startupRoomConfState != null) {
            startupRoomConfState.cancelStartup();
        }
        if (startupRoomConfState != null) {
            startupRoomConfState.release();
        }
        startupRoomConfState = null;
    }

    /**
     * Case-insensitive substring match; for example, a brand that contains any SPECIAL_DEVICES
     * entry in any capitalisation counts as special.
     */
    private boolean isNormalDevice() {
        String deviceBrand = Build.BRAND;
        for (String specialDevice : SPECIAL_DEVICES) {
            if (deviceBrand.toLowerCase().contains(specialDevice)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Stores the room id for turnToRoomListActivity; the user category defaults to 0 when the
     * extra is absent.
     */
    private void tpLogin(Intent intent) {
        String username = intent.getStringExtra("INTENT_EXTRA_ACCOUNT_LOGING_USERNAME");
        String password = intent.getStringExtra("INTENT_EXTRA_ACCOUNT_LOGING_PASSWORD");
        roomId = intent.getLongExtra("roomId", -1);
        int userCate = intent.getIntExtra("INTENT_EXTRA_ACCOUNT_LOGING_USERCATE", 0);

        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            // 用户名或密码不应为空
            finishWithAnimation();
            return;
        }
        new HttpRequest(this).loginTPRequest(userCate, username, password, tpLoginRequestCallback);
    }

    private void tploginSuccess(String userName, String password) {
        saveAccountPassword(userName, password);
        isThirdLogin = false;
        loginByAccountPassword(userName, password);
    }

    /**
     * 保存帐号,密码
     */
    private void saveAccountPassword(String name, String password) {
        AccountLoginManager.getInstance().saveUserNameAndPassword(name, password);
    }

    /**
     * Shared by every flow: its type field, set by the intent dispatch, decides what
     * ServerAddressCallback, enterOldPrivateCloudMeeting and judgeType do.
     */
    protected UpdateHttpCallback updateCallback = new UpdateHttpCallback();

    /**
     * 版本更新请求回调
     */
    class UpdateHttpCallback implements HttpCallback {
        /**
         * The default 0 matches no case, so judgeType and ServerAddressCallback do nothing until
         * setType is called.
         */
        private int type = 0;
        public static final int ACCOUNT_LOGIN = 1;
        public static final int ROOM_NUMBER_LOGIN = 2;
        public static final int TENCENT_LOGIN =3;
        public static final int ROOM_LIST_JOIN=4;

        @Override
        public void success(Call call, Response response) {
            Logger.info(TAG, "checkupte success ");
            UpdateResultDto updateResultDto = null;
            try {
                String result = response.body().string();
                Logger.info(TAG, "UpdateHttpCallback (616): " + result);
                Gson gson = new Gson();
                updateResultDto = gson.fromJson(result, UpdateResultDto.class);
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
            if (updateResultDto == null) {
                new AnalysisRequest().getNetConfigFromConfigCenter(configCenterCallback, new ConfigNetRequestDto(GlobalData.getCompanyId()));
                return;
            }
            if (updateResultDto.isHasNewVersion()) {
                Message message = new Message();
                message.what = HANDLER_MSG_SHOW_UPDATE_DIALOG;
                message.obj = updateResultDto;
                handler.sendMessage(message);
            } else {
                new AnalysisRequest().getNetConfigFromConfigCenter(configCenterCallback, new ConfigNetRequestDto(GlobalData.getCompanyId()));
            }
            // Reached only with a parsed result, since the null case returned above.
            CheckUpdateHelper.setUpdatable(updateResultDto.isHasNewVersion());
        }

        @Override
        public void fail(Call call, int errorCode) {
            Logger.info(TAG, "checkupte fail " + errorCode);
            new AnalysisRequest().getNetConfigFromConfigCenter(configCenterCallback, new ConfigNetRequestDto(GlobalData.getCompanyId()));
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Example: for ACCOUNT_LOGIN with FSP on, the next step is HANDLER_MSG_GET_PAAS; with FSP
         * off, login is reported as successful straight away. Room entry types start native
         * startup directly.
         */
        public void judgeType() {
            if (isIllegalConfiguration()) {
                handler.sendEmptyMessage(HANDLER_MSG_ILLEGAL_CONFIGURATION_FAIL);
            } else {
                switch (type) {
                    case ACCOUNT_LOGIN:
                    case TENCENT_LOGIN:
                        if (ConfigChannelModel.getInstance().getFspConfigState()) {
                            handler.sendEmptyMessage(HANDLER_MSG_GET_PAAS);
                        } else {
                            handler.sendEmptyMessage(HANDLER_MSG_LOGIN_SUCCESS);
                        }
                        break;
                    case ROOM_NUMBER_LOGIN:
                    case ROOM_LIST_JOIN:
                        requestEnterMeeting();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 配置中心网络配置请求回调
     */
    private HttpCallback configCenterCallback = new HttpCallback() {
        @Override
        public void success(Call call, Response response) {
            try {
                String result = response.body().string();
                Gson gson = new Gson();
                ConfigNetResultDto dto = gson.fromJson(result, ConfigNetResultDto.class);
                LogUtil.i("Config", "Set " + gson.toJson(dto.resultToMap()));
                ConfigChannelModel configChannelModel = ConfigChannelModel.getInstance();
                Map<String, String> configMap = dto.resultToMap();
                configChannelModel.clear();
                configChannelModel.setConfigByMap(configMap);
            } catch (Exception ex) {
                Logger.error(TAG, ex);
            }
            updateCallback.judgeType();
        }

        @Override
        public void fail(Call call, int errorCode) {
            updateCallback.judgeType();
        }
    };

    /**
     * 腾讯微信登录回调
     */
    private HttpCallback qqWeChatCallback = new HttpCallback() {
        @Override
        public void success(Call call, Response response) {
            try {
                String result = response.body().string();
                Gson gson = new Gson();
                HttpLoginInfo info = gson.fromJson(result, HttpLoginInfo.class);
                GlobalData.setHttpLoginInfo(info);
                new HttpRequest(LoadingActivity.this).getCurrentUserInfoRequest(getCurrentUserCallback);
            } catch (Exception e) {
                Logger.error(TAG, e);
                sendAccountLoginFailMsg(HttpRequest.ERROR_NETWORK);
            }
        }

        @Override
        public void fail(Call call, int errorCode) {
            if (errorCode == 400) {
                Intent intent = new Intent(LoadingActivity.this, MainWebActivity.class);
                startActivity(intent);
                finishWithAnimation();
            } else {
                sendAccountLoginFailMsg(errorCode);
            }
        }
    };

    /**
     * 查询用户登录信息请求
     */
    private HttpCallback getCurrentUserCallback = new HttpCallback() {
        @Override
        public void success(Call call, Response response) {
            try {
                String result = response.body().string();
                Logger.info(TAG, "getCurrentUserCallback result received");
                Gson gson = new Gson();
                CurrentUserInfo currentUserResponse = gson.fromJson(result, CurrentUserInfo.class);
                CurrentUserInfo userInfo = currentUserResponse.getUserInfo();
                GlobalData.setCurrentUserInfo(userInfo);
                // 保存当前用户的用户id到paas中
                PaasOnlineParam paasOnlineParam = GlobalData.getPaasInfo();
                paasOnlineParam.setUserId(Integer.valueOf(userInfo.getUserId()));
                paasOnlineParam.setCompanyId(userInfo.getCompanyId());
                GlobalData.setPaasInfo(paasOnlineParam);
                XmlUtil.saveUserName(LoadingActivity.this, userInfo.getUserName());
                XmlUtil.saveUserId(LoadingActivity.this, userInfo.getUserId());
                XmlUtil.saveUserLevel(LoadingActivity.this, userInfo.getUserLevel());
                // The private-account flag is set only when the server is neither the old private
                // kind nor an FM server.
                if (GlobalData.isOldPrivateServer() || ServerManager.getInstance().isCurFMServer()) {
                } else {
                    GlobalData.setPrivateAccountLogin(true);
                }
                handler.sendEmptyMessage(HANDLER_MSG_CHECK_UPDATE);
            } catch (Exception e) {
                Logger.error(TAG, e);
                handler.sendEmptyMessage(HANDLER_MSG_CHECK_UPDATE);
            }
        }

        @Override
        public void fail(Call call, int errorCode) {
            handler.sendEmptyMessage(HANDLER_MSG_CHECK_UPDATE);
        }
    };

    /**
     * 通过网络登录请求，获取的登录信息
     */
    private HttpCallback httpCallback = new HttpCallback() {
        @Override
        public void success(Call call, Response response) {
            try {
                String result = response.body().string();
                Gson gson = new Gson();
                HttpLoginInfo info = gson.fromJson(result, HttpLoginInfo.class);
                GlobalData.setHttpLoginInfo(info);
                new HttpRequest(LoadingActivity.this).getCurrentUserInfoRequest(getCurrentUserCallback);
            } catch (Exception e) {
                Logger.error(TAG, e);
                handler.sendEmptyMessage(HANDLER_MSG_LOGIN_FAIL);
            }
        }

        @Override
        public void fail(Call call, int errorCode) {
            sendAccountLoginFailMsg(errorCode);
        }
    };

    /**
     * Fills the PaaS parameters from the auth answer plus the device id and the FSP access
     * address. Without an exclusion group the mutex terminal falls back to the literal "2". Guests
     * are marked unregistered. A parse or request failure sends GET_PAAS_FAIL, where guests still
     * continue into the meeting.
     */
    private HttpCallback getPaasCallBack = new HttpCallback() {
        @Override
        public void success(Call call, Response response) {
            try {
                String result = response.body().string();
                Gson gson = new Gson();
                PaasAuthInfoDto authResult = gson.fromJson(result, PaasAuthInfoDto.class);
                PaasOnlineParam paasOnlineParam = GlobalData.getPaasInfo();
                paasOnlineParam.setAppId(authResult.getResult().getAppId());
                paasOnlineParam.setToken(authResult.getResult().getToken());
                paasOnlineParam.setTerminalType(23);
                if (authResult.getResult().getExclusionGroup() != null) {
                    paasOnlineParam.setMutexTerminal(String.valueOf(authResult.getResult().getExclusionGroup().getTerminalAndroid()));
                } else {
                    paasOnlineParam.setMutexTerminal("2");
                }
                paasOnlineParam.setDeviceId(DeviceUtils.getDeviceId(getApplicationContext()));
                paasOnlineParam.setServerAddrLink(ServerConfig.getAddress("FSP_ACCESS"));
                if (isNumberLogin) {
                    paasOnlineParam.setRegisterUser(false);
                } else {
                    paasOnlineParam.setRegisterUser(true);
                }
                GlobalData.setPaasInfo(paasOnlineParam);
                handler.sendEmptyMessage(HANDLER_MSG_LOGIN_PAAS);
            } catch (Exception e) {
                Logger.info(TAG, Log.getStackTraceString(e.fillInStackTrace()));
                handler.sendEmptyMessage(HANDLER_MSG_GET_PAAS_FAIL);
            }
        }

        @Override
        public void fail(Call call, int errorCode) {
            Logger.error(TAG, "get Paas auth info error : " + errorCode);
            handler.sendEmptyMessage(HANDLER_MSG_GET_PAAS_FAIL);
        }
    };

    /**
     * A result code of 20401 ends the flow as a missing room. A response without room info stores
     * an empty PreRoomInfo, so later reads of GlobalData get an object and not null; other
     * outcomes move on to the update check.
     */
    private HttpCallback getRoomInfoCallback = new HttpCallback() {
        @Override
        public void success(Call call, Response response) {
            try {
                String result = response.body().string();
                LogUtil.i(TAG, result);
                Gson gson = new Gson();
                PreRoomInfoResultDto roomInfoResponse = gson.fromJson(result, PreRoomInfoResultDto.class);
                if (roomInfoResponse.getResCode() == 20401L) {
                    handler.sendEmptyMessage(HANDLER_MSG_GET_ROOM_NOT_EXIT);
                    return;
                }
                PreRoomInfo roomInfo = roomInfoResponse.getRoomInfo();
                GlobalData.setPreRoomInfo(roomInfo == null ? new PreRoomInfo() : roomInfo);
                handler.sendEmptyMessage(HANDLER_MSG_CHECK_UPDATE);
            } catch (Exception e) {
                Logger.error(TAG, e);
                handler.sendEmptyMessage(HANDLER_MSG_CHECK_UPDATE);
            }
        }

        @Override
        public void fail(Call call, int errorCode) {
            handler.sendEmptyMessage(HANDLER_MSG_CHECK_UPDATE);
        }
    };

    /**
     * 第三方账号登录请求回调
     */
    private HttpCallback tpLoginRequestCallback = new HttpCallback() {
        @Override
        public void success(Call call, Response response) {
            if (response == null) {
                handler.sendEmptyMessage(LOGIN_TPRS_FAILED);
                return;
            }
            try {
                String result = response.body().string();
                if (TextUtils.isEmpty(result)) {
                    handler.sendEmptyMessage(LOGIN_TPRS_FAILED);
                    return;
                }
                Logger.info(TAG, "Contoso登录返回");
                Gson gson = new Gson();
                TPRSLoginResponse loginResponse = gson.fromJson(result, TPRSLoginResponse.class);
                if (loginResponse == null) {
                    handler.sendEmptyMessage(LOGIN_TPRS_FAILED);
                    return;
                }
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
            } catch (Exception e) {
                Logger.error(TAG, "catch exception");
                handler.sendMessage(handler.obtainMessage(LOGIN_TPRS_FAILED, getString(R.string.hst_uknowError)));
            }
        }

        @Override
        public void fail(Call call, int errorCode) {
            Logger.error(TAG, "登录失败" + errorCode);
            handler.sendEmptyMessage(LOGIN_TPRS_FAILED);
        }
    };

    /**
     * Holds the activity weakly, so queued messages do not keep a closed screen alive; messages
     * that arrive after the activity stops being active are dropped.
     */
    class UIHandler extends Handler {
        private WeakReference<LoadingActivity> weakReference;

        public UIHandler(LoadingActivity activity) {
            weakReference = new WeakReference<LoadingActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LoadingActivity activity = weakReference.get();
            if (UiHelper.isActivityActive(activity)) {
                switch (msg.what) {
                    case HANDLER_MSG_LOGIN_SUCCESS:
                        onLoginSuccess(activity);
                        break;
                    case HANDLER_MSG_LOGIN_FAIL:
                        finishForLoginFailResult(msg.arg1);
                        break;
                    case HANDLER_MSG_CHECK_UPDATE:
                        onCheckUpdate();
                        break;
                    case HANDLER_MSG_ENTER_ROOM:
                        if (!GlobalData.getLoginPass() && ConfigChannelModel.getInstance().getFspConfigState()) {
                            verityUser();
                        } else {
                            requestEnterMeeting();
                        }
                        break;
                    case HANDLER_MSG_SHOW_UPDATE_DIALOG:
                        onShowUpdateDialog(msg);
                        break;
                    case HANDLER_MSG_GET_ROOM_NOT_EXIT:
                        finishForEnterRoomFailResult(8450);
                        break;
                    case HANDLER_MSG_CONFIG_CENTER_ADDRESS:
                        onConfigCenterCallback(msg);
                        break;
                    // PaaS needs the FSP access address from the server list; without it, login
                    // ends with the PaaS failure toast.
                    case HANDLER_MSG_GET_PAAS:
                        if (TextUtils.isEmpty(ServerConfig.getAddress("FSP_ACCESS"))) {
                            ToastUtils.shortToast(R.string.hst_loading_login_paas_fail);
                            finishWithAnimation();
                        } else {
                            requestGetPaas();
                        }
                        break;
                    case HANDLER_MSG_LOGIN_PAAS:
                        requestLoginPaas(false);
                        break;
                    case HANDLER_MSG_VERITY_ROOM:
                        if (TextUtils.isEmpty(ServerConfig.getAddress("FSP_ACCESS"))) {
                            ToastUtils.shortToast(R.string.hst_loading_login_paas_fail);
                            finishWithAnimation();
                        } else {
                            requestGetAnonymousPaas();
                        }
                        break;
                    // Guests fall back to entering the room without PaaS, while account logins end
                    // here.
                    case HANDLER_MSG_GET_PAAS_FAIL:
                        if (isNumberLogin) {
                            requestEnterMeeting();
                        } else {
                            ToastUtils.shortToast(R.string.hst_loading_login_paas_fail);
                            finishWithAnimation();
                        }
                        break;
                    case HANDLER_MSG_LOGIN_PAAS_FAIL:
                        finishWithAnimation();
                        break;
                    case HANDLER_MSG_ILLEGAL_CONFIGURATION_FAIL:
                        ToastUtils.shortToast(R.string.load_illegal_configuration_tip);
                        finishWithAnimation();
                        break;
                    // The user id is parsed as a long only when present; the profile values go to
                    // GlobalData before the room list opens with the stored roomId.
                    case LOGIN_TPRS_SUSSCES:
                        TPRSLoginInfo tprsLoginInfo = (TPRSLoginInfo) msg.obj;
                        if (!TextUtils.isEmpty(tprsLoginInfo.getUserid())) {
                            GlobalData.setLocalUserId(Long.valueOf(tprsLoginInfo.getUserid()));
                        }
                        GlobalData.setNickName(tprsLoginInfo.getDisplayName());
                        GlobalData.setUserName(tprsLoginInfo.getUserName());
                        GlobalData.setManager(tprsLoginInfo.isManager());
                        GlobalData.setPassword(tprsLoginInfo.getPassword());
                        turnToRoomListActivity();
                        break;
                    case LOGIN_TPRS_FAILED:
                        String fialString = (String) msg.obj;
                        ToastUtils.shortToast(TextUtils.isEmpty(fialString) ? getString(R.string.hst_login_fail) : fialString);
                        finishWithAnimation();
                        break;
                    default:
                        break;
                }
            }
        }

        /**
         * The code becomes the activity result only when no toast was shown, so a caller that
         * started this screen for a result receives the code for non-link launches.
         */
        private void finishForLoginFailResult(int failResult) {
            boolean isShowed = showLinkedOrThirdLoginFailToast(failResult);
            if (!isShowed) {
                setResult(failResult);
            }
            finishWithAnimation();
        }

        /**
         * Whatever the user chooses, the dismiss callback resumes the old private-cloud path.
         */
        private void showUpdateDialog(UpdateResponse updateResponse) {
            if (!isFinishing() && !isDestroyed()) {
                PrivateUpdateDialog dialog = new PrivateUpdateDialog(context,
                        R.style.inputRoomPasswordDialog, new PrivateUpdateDialogDismissCallback());
                dialog.setUpdateResponse(updateResponse);
                dialog.show();
            }
        }

        /**
         * When the config center fails, an FM server ends with a network error. Any other server
         * is treated as an old private cloud: the flag is saved, an update check runs, and every
         * outcome except an offered update resumes through enterOldPrivateCloudMeeting, as the
         * dialog's dismissal does.
         */
        private void onConfigCenterCallback(Message msg) {
            Logger.info(TAG, "ConfigCenterCallback");
            if (msg == null) {
                return;
            }
            Bundle bundle = msg.getData();
            boolean isSuccess = bundle.getBoolean("isSuccess");
            Logger.info(TAG, "ConfigCenterCallback isSuccess:" + isSuccess);
            if (!isSuccess) {
                if (ServerManager.getInstance().isCurFMServer()) {
                    sendAccountLoginFailMsg(HttpRequest.ERROR_NETWORK);
                } else {
                    /* 配置中心请求出错时进入老版本私有云 */
                    GlobalData.setIsOldPrivateServer(true);
                    ShareUtil.setShare(HstApplication.getContext(), "server_private_setting", true);
                    CheckUpdateManager.checkUpdate(new CheckUpdateManager.CheckUpdateCallBack() {
                        @Override
                        public void checkSuccess(UpdateResponse updateResponse) {
                            showUpdateDialog(updateResponse);
                        }

                        @Override
                        public void checkFail(CheckUpdateManager.CheckUpdateState failState) {
                            getServerAddressCallback.enterOldPrivateCloudMeeting();
                            Logger.info(TAG, "onCheckFail() errorCode=" + failState);
                        }

                        @Override
                        public void checkCanceled() {
                            getServerAddressCallback.enterOldPrivateCloudMeeting();
                            Logger.info(TAG, "checkCanceled()");
                        }
                    });
                }
                return;
            } else {
                GlobalData.setIsOldPrivateServer(false);
                ShareUtil.setShare(HstApplication.getContext(),"server_private_setting", false);
            }
            // A public config answer for a non-FM server records the last used server address as a
            // public cloud server.
            if ("public".equals(bundle.getString("server")) && !ServerManager.getInstance().isCurFMServer()) {
                LoginParam cacheInfo = ConfDataContainer.getInstance().getLoginInfoFromCache();
                ServerConfig.addPublicCloudServer(LoadingActivity.this, cacheInfo.lastServerAddr);
            }
            // Addresses are separated by semicolons and tried in order; for example, "a;b"
            // requests a first, and ServerAddressCallback.fail moves on to b.
            String addressStr = bundle.getString("address");
            String[] urls = addressStr.split(";");
            getServerAddressCallback.setUrls(urls);
            String firstUrl = urls[0];
            new AnalysisRequest().getServerAddress(getServerAddressCallback, new ServerAddressRequestDto(), firstUrl);
        }

        /**
         * Public update dialog; its dismiss callback decides whether the flow continues.
         */
        private void onShowUpdateDialog(Message msg) {
            UpdateResultDto updateResultDto = (UpdateResultDto) msg.obj;
            PublicUpdateDialog dialog = new PublicUpdateDialog(LoadingActivity.this, R.style.inputRoomPasswordDialog);
            dialog.setDismissCallback(new PublicUpdateDialogDismissCallback());
            dialog.setUpdateResponse(updateResultDto);
            dialog.show();
        }

        /**
         * The request is built from the current company id; the answer goes to updateCallback,
         * which continues the chain either way.
         */
        private void onCheckUpdate() {
            AnalysisRequest analysisRequest = new AnalysisRequest();
            UpdateRequestDto updateRequestDto = UpdateCenterModel.getInstance().getUpdateRequestDto(GlobalData.getCompanyId());
            Logger.info(TAG, "onCheckUpdate (1035): " + updateRequestDto.getCurversion() + "  companyId:" + GlobalData.getCompanyId());
            analysisRequest.getUpdateRequest(updateCallback, updateRequestDto);
        }

        private void requestGetPaas() {
            HttpRequest request = new HttpRequest();
            request.getPaasAuthInfo(getPaasCallBack);
        }

        /**
         * Anonymous PaaS auth uses the container's local user id, cast to int, for the PaaS
         * parameters; the answer is parsed by the same getPaasCallBack as account auth.
         */
        private void requestGetAnonymousPaas() {
            Logger.info(TAG, "requestGetAnonymousPaas");
            long currentUserId = ConfDataContainer.getInstance().getLocalUserId();
            PaasOnlineParam paasOnlineParam = GlobalData.getPaasInfo();
            paasOnlineParam.setUserId((int) currentUserId);
            GlobalData.setPaasInfo(paasOnlineParam);
            HttpRequest request = new HttpRequest();
            request.getAnonymousPaasAuthInfo(currentUserId, getPaasCallBack);
        }

        /**
         * Both room list caches are emptied before any screen uses them. A plain account opens the
         * room list; an account link enters the room directly unless its room id is -1. Other
         * login types do nothing here.
         */
        private void onLoginSuccess(LoadingActivity activity) {
            RoomListManager.clearAll();
            MyRoomListManager.clearAll();
            GlobalData.setIsAccountLogin(true);
            if (activity.loginType == LOGIN_TYPE_ACCOUNT) {
                // 打开房间列表
                activity.startRoomListActivity();
            } else if (activity.loginType == LOGIN_TYPE_LINK_ACCOUNT) {
                if (activity.linkParser != null) {
                    if (activity.linkParser.getRoomId() == -1) {
                        activity.startRoomListActivity();
                    } else {
                        activity.requestEnterMeeting();
                    }
                }
            } else if (activity.loginType == LOGIN_TYPE_APP_ACCOUNT) {
                activity.startRoomListActivity();
            }
        }
    }

    /**
     * Receives the server address list and then branches on updateCallback.type. The bundle is
     * consumed after a successful answer, and urls with index drive the fallback to the next
     * address.
     */
    class ServerAddressCallback implements HttpCallback {

        Bundle bundle = null;
        String[] urls = null;
        int index = 0;

        /**
         * Finishes silently when no binding login response, open id, token or type is available.
         * Each of the two third-party types maps to its own marker string; any other type sends an
         * empty one.
         */
        private void requestQqWeChatLogin() {
            LoginResponse response = GlobalData.getBindingLoginResponse();
            if (response == null) {
                finishWithAnimation();
                return;
            }
            String strId = response.getOpenId();
            String strToken = response.getToken();
            LoginResponse.LoginType type = response.getType();
            if (TextUtils.isEmpty(strId) || TextUtils.isEmpty(strToken) || type == null) {
                finishWithAnimation();
                return;
            }

            String strThird = "";
            if (type == LoginResponse.LoginType.QQ) {
                strThird = "third_party_qq";
            } else if (type == LoginResponse.LoginType.WeChat) {
                strThird = "third_party_wx";
            }
            new HttpRequest(context).loginRequest(strId, strToken, strThird, 0, qqWeChatCallback);
        }

        /**
         * Credentials are cached before the request. A link may ask for a different password
         * encoding through its key value, and other flows send 0.
         */
        private void fmAccountLogin(String userName, String password) {
            setLoginInfoToCache(userName, password);
            int umd5Pass = 0;
            if (linkParser != null) {
                umd5Pass = linkParser.getKeyUmd5Pwd();
            }
            new HttpRequest(context).loginRequest(userName, password, "password", umd5Pass, httpCallback);
        }

        public void setBundle(Bundle bundle) {
            this.bundle = bundle;
        }

        /**
         * Resetting index means a new address list always starts from its first entry.
         */
        public void setUrls(String[] urls) {
            this.urls = urls;
            this.index = 0;
        }

        /**
         * Each service type keeps only the first URL of its address list, and types without
         * addresses are skipped; for example, a type with two addresses maps to the first one. Any
         * parse failure ends with a network error before the flow branches.
         */
        @Override
        public void success(Call call, Response response) {
            try {
                String responseResult = response.body().string();
                Log.i("ConfigCenter", responseResult);
                Gson gson = new Gson();
                ServerAddressResultDto dto = gson.fromJson(responseResult, ServerAddressResultDto.class);

                Map<String, String> serverMap = new HashMap<>();

                for (ServerAddressResultDto.Result result : dto.getResult()) {
                    if (result.getAddresses() != null && !result.getAddresses().isEmpty()) {
                        serverMap.put(result.getType(), result.getAddresses().get(0).getUrl());
                    }
                }
                ServerConfig.updateAddress(LoadingActivity.this, serverMap);
                EventDao.setEventUrl(ServerConfig.getAddress("ANALYSIS_POST_EVENT"));
            } catch (Exception ex) {
                Logger.error(TAG, ex);
                sendAccountLoginFailMsg(HttpRequest.ERROR_NETWORK);
                return;
            }
            Logger.info(TAG, "updateCallback.type" + updateCallback.type);

            ConfigModel configModel = ConfigModel.getInstance();
            // The branches below start the type-specific step; each ends in the update check or
            // network config, except that third-party and account logins go through their login
            // callbacks first.
            switch (updateCallback.type) {
                case UpdateHttpCallback.TENCENT_LOGIN:
                    configModel.obtainLocalConfig();
                    requestQqWeChatLogin();
                    break;
                case UpdateHttpCallback.ACCOUNT_LOGIN:
                    if (bundle == null) {
                        return;
                    }
                    String userName = bundle.getString("INTENT_EXTRA_ACCOUNT_LOGING_USERNAME");
                    String password = bundle.getString("INTENT_EXTRA_ACCOUNT_LOGING_PASSWORD");
                    if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
                        return;
                    }
                    configModel.obtainLocalConfig();

                    // Old private servers, or servers without an OAuth token address, log in only
                    // through AccountLoginManager. Otherwise the HTTP login runs, and non-FM
                    // servers also log in privately in parallel; PrivateLoginCallback then does
                    // not report success, leaving that to the HTTP chain.
                    if (GlobalData.isOldPrivateServer() || ServerConfig.getAddressList("OAUTH_GET_TOKEN") == null) {
                        isPrivateAccountLoginFinished = false;
                        AccountLoginManager.getInstance().login(userName, password, new PrivateLoginCallback());
                    } else {
                        fmAccountLogin(userName, password);
                        if (!ServerManager.getInstance().isCurFMServer()) {
                            isPrivateAccountLoginFinished = false;
                            AccountLoginManager.getInstance().login(userName, password, new PrivateLoginCallback());
                        }
                    }

                    break;
                // A missing bundle or a room id of 0 or less stops the flow here, leaving the
                // spinner running.
                case UpdateHttpCallback.ROOM_NUMBER_LOGIN:
                    if (bundle == null) {
                        return;
                    }
                    long roomId = bundle.getLong("roomId");
                    if (roomId <= 0) {
                        return;
                    }
                    if (ServerManager.getInstance().isCurFMServer()) {
                        configModel.obtainLocalConfig();
                        // 使用房间号登录FM3.0时，获取房间信息
                        new HttpRequest(LoadingActivity.this).getRoomInfo(getRoomInfoCallback, roomId + "");
                    } else {
                        configModel.obtainLocalConfig();
                        new AnalysisRequest().getNetConfigFromConfigCenter(configCenterCallback, new ConfigNetRequestDto(GlobalData.getCompanyId()));
                    }
                    break;
                case UpdateHttpCallback.ROOM_LIST_JOIN:
                    new AnalysisRequest().getNetConfigFromConfigCenter(configCenterCallback, new ConfigNetRequestDto(GlobalData.getCompanyId()));
                    break;
                default:
                    break;
            }
            // Nulled only after a successful answer; the old private-cloud path runs when this
            // callback never succeeded, so enterOldPrivateCloudMeeting still finds the bundle set.
            bundle = null;
        }

        /**
         * Example: two URLs with index 0 retries URL 1; a second failure finds length 2 not
         * greater than 2 and reports a network error. An FM server never retries.
         */
        @Override
        public void fail(Call call, int errorCode) {
            if (ServerManager.getInstance().isCurFMServer() || !hasNextUrl()) {
                Logger.info("ConfigCenter", "getServerAddressCallback errorCode: " + errorCode);
                sendAccountLoginFailMsg(HttpRequest.ERROR_NETWORK);
            } else {
                index++;
                new AnalysisRequest().getServerAddress(getServerAddressCallback, new ServerAddressRequestDto(), urls[index]);
            }
        }

        private boolean hasNextUrl() {
            return urls != null && urls.length > index + 1;
        }

        /**
         * Old private-cloud path: third-party login stops here, account login runs the private
         * login, and room entry starts native startup directly.
         */
        public void enterOldPrivateCloudMeeting() {
            switch (updateCallback.type) {
                case UpdateHttpCallback.TENCENT_LOGIN:
                    break;
                case UpdateHttpCallback.ACCOUNT_LOGIN:
                    String userName = bundle.getString("INTENT_EXTRA_ACCOUNT_LOGING_USERNAME");
                    String password = bundle.getString("INTENT_EXTRA_ACCOUNT_LOGING_PASSWORD");
                    if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
                        break;
                    }
                    isPrivateAccountLoginFinished = false;
                    AccountLoginManager.getInstance().login(userName, password, new PrivateLoginCallback());
                    break;
                case UpdateHttpCallback.ROOM_NUMBER_LOGIN:
                case UpdateHttpCallback.ROOM_LIST_JOIN:
                    requestEnterMeeting();
                    break;
                default:
                    break;
            }
        }
    }

    private ServerAddressCallback getServerAddressCallback = new ServerAddressCallback();

    /**私有云账号登录*/
    private class PrivateLoginCallback implements AccountLoginManager.OnLoginCallback {
        @Override
        public void onLoginSuccess() {
            Logger.info(TAG, "private hst_loading is success");
            isPrivateAccountLoginFinished = true;
            GlobalData.setPrivateAccountLogin(true);
            // Success is reported only when the HTTP login chain is not also running, which is the
            // case checked in ServerAddressCallback.success.
            if (!GlobalData.isOldPrivateServer() && ServerConfig.getAddressList("OAUTH_GET_TOKEN") != null) {
            } else {
                handler.sendEmptyMessage(HANDLER_MSG_LOGIN_SUCCESS);
            }
        }

        @Override
        public void onLoginFailed(int errorCode) {
            Logger.info(TAG, "private hst_loading is fail, code = " + errorCode);
            isPrivateAccountLoginFinished = true;
            sendAccountLoginFailMsg(errorCode);
        }
    }

    /**
     * Receives native startup events and turns them into UI progress, password prompts, retries
     * and the final switch to MeetingActivity.
     */
    private class StartupRoomConfStateNotifyImpl implements StartupRoomConfStateNotify {

        /**
         * Style depends on API level: below M uses the room password style, and newer levels use
         * NormalDialog. Confirming saves the password and retries startup; cancelling ends the
         * attempt as a normal exit.
         */
        private InputPasswordDialog getInputPasswordDialog() {
            InputPasswordDialog inputPasswordDialog;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                inputPasswordDialog = new InputPasswordDialog(context, R.style
                        .inputRoomPasswordDialog);
            } else {
                inputPasswordDialog = new InputPasswordDialog(context, R.style
                        .NormalDialog);
            }
            inputPasswordDialog.addButtonCallback(new InputPasswordDialog.ButtonCallback() {
                @Override
                public void okOnClick(String password) {
                    LoginHelper.saveRoomPasswordByInputPasswordDialog(password);
                    startUpRoomWithPassword(password);
                }

                @Override
                public void cancelOnClick() {
                    setNormalExitAndCancelRoomLogin();
                }
            });
            return inputPasswordDialog;
        }

        /**
         * The room password is cleared from the cache before leaving, so it is not stored with the
         * login parameters. Devices in SPECIAL_DEVICES switch after 400 ms and only if the
         * activity is still active.
         */
        private void startMeetingActivity() {
            GlobalData.setIsMeetingEnter(true);
            LoginParam loginInfoFromCache = ConfDataContainer.getInstance().getLoginInfoFromCache();
            loginInfoFromCache.roomPassword = null;
            setLoginParam(loginInfoFromCache);

            int roomLoginType = LoadingActivity.isThirdLogin ? 2 : 0;
            final Intent intent = new Intent(context, MeetingActivity.class);
            intent.putExtra("roomLoginType", roomLoginType);
            if (isNormalDevice()) {
                turnToMeetingActivityAndFinish(intent);
            } else {
                handler.postDelayed(() -> {
                    if (UiHelper.isActivityActive(getActivity())) {
                        getActivity().turnToMeetingActivityAndFinish(intent);
                    }
                }, 400);
            }
        }

        @Override
        public void onUserCancel() {
            Logger.info(TAG, "OnUserCancel()");
        }

        /**
         * State 3 cancels the startup timeout. State 11 for a guest with FSP enabled starts
         * anonymous PaaS auth, whose success leads to onOnline continuing startup.
         */
        @Override
        public void onState(int state) {
            Logger.info(TAG, "OnState() state=" + state);
            LoadingActivity.this.enterRoomState = state;
            if (state == 3) {
                handler.removeCallbacks(timeoutRunnable);
            }
            Logger.info(TAG,"verity room isNumberLogin:"+isNumberLogin);
            Logger.info(TAG,"verity room fsp state:"+ConfigChannelModel.getInstance().getFspConfigState());
            if ((state == 11) && isNumberLogin && ConfigChannelModel.getInstance().getFspConfigState()){
                handler.sendEmptyMessage(HANDLER_MSG_VERITY_ROOM);
            }

            String strStatus = getEnterMeetingProgress(state);
            progressTextView.setText(strStatus);
        }

        @Override
        public void onSessionCreateFailed() {
            Logger.info(TAG, "OnSessionCreateFailed()");
            dealSessionFail();
        }

        @Override
        public void onSessionClosed() {
            Logger.info(TAG, "OnSessionClosed()");
            dealSessionFail();
        }

        /**
         * Both optional and forced updates are passed over, and startup continues as if the user
         * chose to update later.
         */
        @Override
        public void onNeedUpdate(boolean isForceUpdate, String strUpgradeVersion, String[] strUpgradeDetails) {
            Logger.info(TAG, "OnNeedUpdate() mustUpdate=" + isForceUpdate + " strUpgradeVersion=" + strUpgradeVersion);
            startupRoomConfState.startupMeetingRoomWhenUpdateLater();
        }

        /**
         * Result 0 opens the meeting. Any other result detaches the online listener first, so
         * later PaaS events do not reach a screen that is finishing.
         */
        @Override
        public void onActionResult(int actionResult) {
            Logger.info(TAG, "OnActionResult() result=" + actionResult);
            if (actionResult == 0) {
                startMeetingActivity();
            } else {
                InstantMeetingModel.getInstance().setOnOnlineStateCallBack(null);
                handleEnterRoomActionFail(actionResult);
            }
        }

        /**
         * Sources are tried in order: join password, app password, link password, each only on the
         * first prompt. Example: a wrong join password triggers a second prompt, the count becomes
         * 2, and the dialog opens with the error text.
         */
        @Override
        public void inputRoomPassword(String lastErrorPassword) {
            Logger.info(TAG, "InputRoomPassword()");
            passwordErrorCount++;
            if (meetingPasswordByJoinMeeting != null && !meetingPasswordByJoinMeeting.isEmpty() && passwordErrorCount <=
                    1) {
                startUpRoomWithPassword(meetingPasswordByJoinMeeting);
            } else if (startMiddleTierPassword != null && !startMiddleTierPassword.isEmpty() && passwordErrorCount <= 1) {
                startUpRoomWithPassword(startMiddleTierPassword);
            } else if (linkParser != null && linkParser.getRoomPassword() != null && passwordErrorCount <=
                    1) {
                startUpRoomWithPassword(linkParser.getRoomPassword());
            } else {
                InputPasswordDialog inputPasswordDialog = getInputPasswordDialog();
                inputPasswordDialog.show();
                if (passwordErrorCount > 1) {
                    inputPasswordDialog.setError(getString(R.string.hst_passwordError));
                }
            }
        }

        /**
         * For room-list, search and trial entries, result 8450, the code the room-not-found
         * message uses, is shown as 8469; other results and login types are shown unchanged.
         */
        private void handleEnterRoomActionFail(int result) {
            WriteLoginParamUtils.setNormalExitToCacheAndLocal(true);
            int finalResult = result;
            if ((loginType == LOGIN_TYPE_ROOM_LIST || loginType == LOGIN_TYPE_ROOM_SEARCH || loginType == LOGIN_TYPE_TRYOUT) && finalResult == 8450) {
                finalResult = 8469;
            }
            finishForEnterRoomFailResult(finalResult);
        }
    }

    /**
     * Gives the delayed lambda in startMeetingActivity a way to reach this activity from inside
     * the notifier class.
     */
    private LoadingActivity getActivity() {
        return this;
    }

    private StartupRoomConfStateNotify startupRoomCallback;
    private StartupRoomConfState startupRoomConfState;
    /**
     * 30 seconds, in the milliseconds postDelayed expects, for the startup timeout.
     */
    private static final int TO_TIME = 30 * 1000;
    private long roomId;

    /**
     * The private update dialog's dismissal always resumes the old private-cloud entry path.
     */
    class PrivateUpdateDialogDismissCallback implements PrivateUpdateDialog.DialogDismissCallback {
        @Override
        public void dismiss() {
            getServerAddressCallback.enterOldPrivateCloudMeeting();
        }
    }

    /**
     * Continuing requests the network config, which leads to judgeType; declining finishes the
     * screen without a toast.
     */
    class PublicUpdateDialogDismissCallback implements PublicUpdateDialog.DismissCallback {
        @Override
        public void canContinueAfterDismiss(boolean isContinue) {
            if (isContinue) {
                new AnalysisRequest().getNetConfigFromConfigCenter(configCenterCallback, new ConfigNetRequestDto(GlobalData.getCompanyId()));
            } else {
                finish();
            }
        }
    }
}
