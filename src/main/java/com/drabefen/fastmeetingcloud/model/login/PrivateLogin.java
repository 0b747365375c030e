/*
 * Runs a login against private servers through a native LoginConfState, falling back to each
 * configured server in turn. login and loginByLastCache put the credentials in the
 * ConfDataContainer cache, arm a 30-second timeout on the main looper and start an update check.
 * Both update-check callbacks restart the timeout and call loginServer, and the action-result
 * callbacks end the attempt. A failed or closed session, or a timeout, moves to the next entry in
 * serverParams through failIndex and reports a network error only when no entry is left.
 * isFinalize marks an ended attempt; failure and cancel release the native state on a pool thread
 * and then call back on the main thread.
 */
package com.drabefen.fastmeetingcloud.model.login;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.okhttp.HttpRequest;
import com.drabefen.fastmeetingcloud.receiver.HstApplication;
import com.drabefen.log.Logger;
import com.drabefen.manager.model.ThreadPoolManager;
import com.drabefen.manager.util.ShareUtil;
import com.drabefen.manager.util.UiHelper;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.interfaces.LoginConfState;
import com.drabefen.nativeapi.interfaces.LoginConfStateNotify;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 私有化登录
 */
public class PrivateLogin extends BaseLogin implements LoginConfStateNotify {
    private static final String TAG = "PrivateLogin";

    private static final String XML_PRIVATE_USER_NAME = "private_user_name";
    private static final String XML_PRIVATE_PASSWORD = "private_password";

    /**
     * Per-server window in milliseconds; every switch to a new server arms it again.
     */
    private static final int TIMEOUT = 30 * 1000;

    /**
     * True while a timeout is armed; loginTimeout acts only while it is still set, so a timeout
     * that was reset is ignored.
     */
    private volatile boolean isTimeout = false;

    /**
     * Set once the attempt has ended in success, failure or cancel; releaseAndInvokeCallBack
     * checks it so only one failure or cancel callback runs.
     */
    private volatile boolean isFinalize = false;

    private volatile Handler timeoutHandler;
    private volatile Handler uiHandler;

    private volatile LoginParam loginParam;

    /**
     * Index of the next server to fall back to. login sets it to 1 after using entry 0;
     * loginByLastCache leaves it as it is, so its first fallback is entry 0.
     */
    private volatile AtomicInteger failIndex = new AtomicInteger(0);

    /**
     * Static, so it is shared by every instance; success sets it, and resetParams clears it.
     */
    private static volatile boolean isLogined;

    private volatile LoginConfState loginConfState;

    PrivateLogin() {
        loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        // Both handlers use the main looper, so the timeout runnable and the posted callbacks run
        // on the UI thread.
        timeoutHandler = new Handler(Looper.getMainLooper());
        uiHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    protected void login(String name, String pwd) {
        // Empty input throws instead of being reported through loginCallback.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd)) {
            throw new NullPointerException("用户名/密码不能传空!");
        }

        // The server is chosen before the credentials are cached and the timeout is armed.
        initServerFromServersIfNotEmpty();

        initParamsAndSaveLoginInfo(name, pwd);

        if (loginConfState != null) {
            // Starts the chain; onNeedUpdate and onNotNeedUpdate both continue to loginServer.
            loginConfState.cheakUpdate();
        }
    }

    @Override
    protected void loginByLastCache() {
        // Missing cached credentials report 8449 without starting anything, posting to the main
        // thread when called from another thread.
        if (TextUtils.isEmpty(loginParam.lastUserName) || TextUtils.isEmpty(loginParam.userPassword)) {
            if (UiHelper.isUiThread()) {
                onLoginFailed(8449);
            } else {
                uiHandler.post(() -> onLoginFailed(8449));
            }
            return;
        }
        Logger.info(TAG, "NAEM = " + loginParam.lastUserName + "\n" +
                "PW = ***\n" +
                "address = " + loginParam.lastServerAddr + "\n" +
                "bsetAddress = " + loginParam.setServerAddr);
        initParamsAndSaveLoginInfo(loginParam.lastUserName, loginParam.userPassword);
        if (loginConfState != null) {
            loginConfState.cheakUpdate();
        }
    }

    @Override
    protected void saveUserNameAndPassword(String name, String pwd) {
        // Read back by getLastUserNameAndPassword, which uses "" when a key is absent.
        ShareUtil.setShare(HstApplication.getContext(), XML_PRIVATE_USER_NAME, name);
        ShareUtil.setShare(HstApplication.getContext(), XML_PRIVATE_PASSWORD, pwd);
    }

    @Override
    protected String[] getLastUserNameAndPassword() {
        String name = ShareUtil.getString(HstApplication.getContext(), XML_PRIVATE_USER_NAME, "");
        String pwd = ShareUtil.getString(HstApplication.getContext(), XML_PRIVATE_PASSWORD, "");
        return new String[]{name, pwd};
    }


    @Override
    protected void cancelLogin(AccountLoginManager.OnLoginCanceledCallback canceledCallback) {
        Logger.info(TAG, "cancelLogin is called!!");
        this.loginCanceledCallback = canceledCallback;
        // An attempt that has already ended only runs the cancel callback, with no release;
        // otherwise -10004 goes through releaseAndInvokeCallBack, which routes it to
        // onCanceledLogin.
        if (isFinalize && loginCanceledCallback != null) {
            if (UiHelper.isUiThread()) {
                onCanceledLogin();
            } else {
                uiHandler.post(this::onCanceledLogin);
            }
            return;
        }
        releaseAndInvokeCallBack(-10004);
    }

    @Override
    public boolean isLogin() {
        return isLogined;
    }

    @Override
    boolean isFinalize() {
        return isFinalize;
    }

    @Override
    public void onSessionClosed() {
        // 连接关闭
        Logger.info(TAG, "pte OnSessionClosed");
        // checkNewServerWhenFailed returns true only when no server is left; otherwise it has
        // already switched servers and restarted, so nothing is reported.
        if (checkNewServerWhenFailed()) {
            onLoginFailAndRelease(HttpRequest.ERROR_NETWORK);
        }

    }

    @Override
    public void onSessionCreateFailed() {
        // 连接创建失败
        Logger.info(TAG, "OnSessionCreateFailed");
        if (checkNewServerWhenFailed()) {
            onLoginFailAndRelease(HttpRequest.ERROR_NETWORK);
        }
    }

    @Override
    public void onNotNeedUpdate() {
        // 无需升级，直接登录
        Logger.info(TAG, "OnNotNeedUpdate");
        resetTimeOutAndStartLogin();
    }

    @Override
    public void onNeedUpdate(boolean bMustUpdate, String strUpgradeVersion, String[] lsDownloadUrl) {
        // 该函数在checkUpdate的时候回调，此处不做升级处理，继续登录
        Logger.info(TAG, "OnNeedUpdate bMustUpdate:" + bMustUpdate +
                " strUpgradeVersion:" + strUpgradeVersion + " lsDownloadUrl:" + lsDownloadUrl[0]);

        resetTimeOutAndStartLogin();
    }

    @Override
    public void onActionResult(int result) {
        Logger.info(TAG, "OnActionResult, result = " + result);
        if (result == 0) {
            onLoginSuccessAndRelease();
        } else {
            // Native result 4101 is passed on as 8449, the same code loginByLastCache reports for
            // missing credentials.
            if (result == 4101) {
                result = 8449;
            }
            onLoginFailAndRelease(result);
        }
    }

    @Override
    public void onFrontLoginActionResult(int result, int enableCreateRoom, int deleteRight, int changeRight,
                                         long token, String nickName) {

        Logger.info(TAG, "onFrontLoginActionResult, result = " + result + " enableCreateRoom: " + enableCreateRoom +
                " deleteRight:" + deleteRight + "  changeRight:" + changeRight + "  nickName:" + nickName);

        if (result == 0) {
            // Rights are stored before the success callback so its listener can read them.
            GlobalData.setCreateRight(enableCreateRoom);
            GlobalData.setDeleteRight(deleteRight);
            GlobalData.setModifyRight(changeRight);
            onLoginSuccessAndRelease();
        } else {
            if (result == 4101) {
                result = 8449;
            }
            onLoginFailAndRelease(result);
        }
    }

    private void initServerFromServersIfNotEmpty() {
        if (serverParams.size() != 0) {
            // Entry 0 serves the first attempt, and failIndex 1 makes entry 1 the first fallback.
            ServerParam param = serverParams.get(0);
            ServerManager.getInstance().setCurServer(param.serverAddress, param.serverPort);
            failIndex.set(1);
        }
    }

    private void initParamsAndSaveLoginInfo(String name, String pwd) {
        // The native state must exist, with this registered as its notify target, before
        // cheakUpdate runs; the parameters are cached and saved before the timeout is armed.
        initLoginConfState();
        cacheLoginParam(name, pwd);
        saveLoginInfoToGlobal(loginParam);
        setLoginTimeoutAndHandle();
    }

    /**
     * 设置超时
     */
    private void setLoginTimeoutAndHandle() {
        isTimeout = true;
        timeoutHandler.postDelayed(loginTimeout, TIMEOUT);
    }

    /**
     * 超时退出
     */
    private Runnable loginTimeout = () -> {
        // For example, if the initial server got no answer within 30 s, this switches to the next
        // one; once none is left, it reports ERROR_NETWORK.
        if (isTimeout) {
            // 有新的服务器，则直接返回，不做结果处理
            if (checkNewServerWhenFailed()) {
                onLoginFailAndRelease(HttpRequest.ERROR_NETWORK);
            }
        }
    };

    /**
     * 清空状态，执行回调(仅在非登录成功的情况下调用)
     *
     * @param resultType 执行回调的结果类型
     */
    private void releaseAndInvokeCallBack(final int resultType) {
        // A failure or cancel arriving after the attempt has ended, such as a late timeout,
        // returns here.
        if (isFinalize) {
            Logger.info(TAG, "login is finalized, so return");
            return;
        }
        isFinalize = true;
        resetTimeoutAndHandle();
        // Release happens on a pool thread; the callback and the reset are posted to the main
        // thread only after release has finished.
        ThreadPoolManager.getInstance().execute(() -> {
            cancelAndReleaseLogin();
            Logger.info(TAG, "cancel login finished");
            uiHandler.post(() -> {
                invokeCallbackByResultType(resultType);
                // Reset runs after the callback so the callback fields are still set when it is
                // invoked.
                resetParams();
            });
        });
    }

    private void invokeCallbackByResultType(int resultType){
        // -10004 is the value cancelLogin passes, which tells cancel apart from real error codes.
        if (resultType == -10004) {
            // 取消登录
            onCanceledLogin();
        } else {
            // 登录失败
            onLoginFailed(resultType);
        }
    }

    /**
     * 登录失败的回调
     *
     * @param resultType 错误码
     */
    private void onLoginFailed(int resultType) {
        if (loginCallback != null) {
            loginCallback.onLoginFailed(resultType);
        }
    }

    /**
     * 取消登录的回调
     */
    private void onCanceledLogin() {
        if (loginCanceledCallback != null) {
            loginCanceledCallback.onLoginCanceled();
        }
    }

    /**
     * 取消登录过程，并清空操作
     */
    private void cancelAndReleaseLogin() {
        if (loginConfState != null) {
            loginConfState.cancelLogin();
            loginConfState.release();
            loginConfState = null;
        }
    }

    /**
     * 清空私有化登录的参数
     */
    private void resetParams() {
        timeoutHandler = null;
        isLogined = false;
        loginParam = null;
        loginCallback = null;
        loginCanceledCallback = null;
    }

    /**
     * 若存在下一个服务器，则切换到该服务器重新登录
     *
     * @return 是否已无可切换的服务器
     */
    private boolean checkNewServerWhenFailed() {
        // For example, with 3 servers login uses entry 0 and failIndex is 1. The first failure
        // switches to entry 1, the second to entry 2, and the third returns true so the caller
        // reports ERROR_NETWORK. With no servers, the first failure is final.
        int size = serverParams.size();
        int index = failIndex.get();
        if (size == 0 || index >= size) {
            // 无更多服务器地址
            return true;
        }

        ServerParam param = serverParams.get(index);
        Logger.info(TAG, "reset ip and port, ip = " + param.serverAddress + ", port = " + param.serverPort);
        ServerManager.getInstance().setCurServer(param.serverAddress, param.serverPort);
        // The cached parameters are reloaded and a fresh 30 s window is armed for the new server.
        loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        failIndex.set(index + 1);
        resetTimeoutAndHandle();
        setLoginTimeoutAndHandle();
        // Restarts on the same native state through the update check, just as a first attempt
        // does.
        if (loginConfState != null) {
            loginConfState.cheakUpdate();
        }
        return false;
    }

    /**
     * 保存私有化登录的必要参数
     *
     * @param param 登录参数
     */
    private void saveLoginInfoToGlobal(LoginParam param) {
        // Puts the parameters in the cache and then persists the cached copy.
        ConfDataContainer.getInstance().setLoginInfoToCache(param);
        ConfDataContainer.getInstance().saveLoginParamFromCache();
    }

    /**
     * 登录成功，并执行回调
     */
    private void onLoginSuccessAndRelease() {
        // The success path releases the native state but does not cancel it, null it or run
        // resetParams; setting isFinalize keeps later failures from reporting.
        isLogined = true;
        resetTimeoutAndHandle();
        if (loginConfState != null) {
            loginConfState.release();
        }
        isFinalize = true;
        // Posted even on the main thread, so the success callback runs after the current native
        // callback returns.
        uiHandler.post(() -> {
            if (loginCallback != null) {
                loginCallback.onLoginSuccess();
            }
        });
    }

    /**
     * 登录失败
     *
     * @param resultType 失败类型
     */
    private void onLoginFailAndRelease(final int resultType) {
        releaseAndInvokeCallBack(resultType);
    }

    /**
     * 重置超时机制
     */
    private void resetTimeoutAndHandle() {
        isTimeout = false;
        // Removes everything pending on timeoutHandler, which here is only loginTimeout.
        timeoutHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 重置超时参数，并重新登录
     */
    private void resetTimeOutAndStartLogin() {
        // The 30 s window restarts at the moment the server login begins, not at the update check.
        resetTimeoutAndHandle();
        setLoginTimeoutAndHandle();
        if (loginConfState != null) {
            loginConfState.loginServer();
        }
    }

    /**
     * 更新缓存的登录参数
     */
    private void cacheLoginParam(String lastUserName, String userPassword) {
        // Changes the object held in the ConfDataContainer cache; saveLoginInfoToGlobal then
        // stores and persists it.
        loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        loginParam.lastUserName = lastUserName;
        loginParam.userPassword = userPassword;
        loginParam.loginWithUnRegister = false;
        loginParam.saveUserPassword = true;
        loginParam.userLoginType = 1;

    }

    private void initLoginConfState(){
        // An existing native state is reused, but initAction runs every time, registering this
        // again.
        if (loginConfState == null) {
            loginConfState = new LoginConfState();
        }
        loginConfState.initAction(this);
    }
}
