/*
 * Hosts the meeting web pages in a WebView and turns the page's callbacks (share, enter room, join
 * meeting, save login, logout) into native actions. Entering or joining a room first runs an
 * update check against the server's private address through one shared CheckUpdateCallBack. The
 * check either shows the update dialog or calls next(), which switches on the stored type to
 * launch LoadingActivity. A deep link given as rid and utype extras is turned into JSON and pushed
 * to the page once, after loading. The back key and logout choose their action by the suffix of
 * the current URL.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.dialog.DoubleButtonDialog;
import com.drabefen.fastmeetingcloud.dialog.PublicUpdateDialog;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.model.LinkBean;
import com.drabefen.fastmeetingcloud.model.login.LoginHelper;
import com.drabefen.fastmeetingcloud.model.login.ServerManager;
import com.drabefen.fastmeetingcloud.model.update.CheckUpdateHelper;
import com.drabefen.fastmeetingcloud.model.update.CheckUpdateManager;
import com.drabefen.fastmeetingcloud.model.update.UpdateResponse;
import com.drabefen.fastmeetingcloud.okhttp.HttpRequest;
import com.drabefen.fastmeetingcloud.util.MeetingUtils;
import com.drabefen.fastmeetingcloud.util.ServerUtils;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.fastmeetingcloud.util.Tools;
import com.drabefen.fastmeetingcloud.web.HstJsHook;
import com.drabefen.manager.model.ConfigChannelModel;
import com.drabefen.manager.util.LogUtil;
import com.drabefen.manager.util.NetUtils;
import com.drabefen.manager.util.UiHelper;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainWebActivity extends BaseWebActivity {

    /**
     * Both LoadingActivity launches use this code, so onActivityResult can turn a network-error
     * result from either one into a toast.
     */
    private static final int REQUEST_CODE_LOADING = 1;

    /**
     * JSON of the pending deep link; isLinkStart says whether it still has to be sent, and it is
     * cleared after one send.
     */
    private String linkString;
    private boolean isLinkStart;

    /**
     * One instance serves every check; each entry point overwrites its fields before checking, so
     * next() acts on the latest request.
     */
    private CheckUpdateCallBack checkUpdateCallBack;

    private DoubleButtonDialog exitRoomListDialog;

    private PublicUpdateDialog publicUpdateDialog;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void init() {
        // The link is computed before the page loads so onPageLoadFinished can send it;
        // registering here is paired with the unregister in onDestroy.
        isLinkStart = isNeedLinkStart(getIntent());
        checkUpdateCallBack = new CheckUpdateCallBack();
        EventBus.getDefault().register(this);

        LogUtil.i("init");
    }

    @Nullable
    @Override
    protected String getUrl() {
        String url = getIntent().getStringExtra("url");
        String baseUrl = ServerUtils.getWebViewUrlBase();
        // An extra that is missing, or that does not start with the configured base, is replaced
        // by the base itself; an empty base makes the base (empty) the result too.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(baseUrl) || !url.startsWith(baseUrl)) {
            url = baseUrl;
        }
        LogUtil.i("url:" + url);
        return url;
    }

    @NonNull
    @Override
    protected ViewGroup getAgentWebParent() {
        return findViewById(R.id.webview_container);
    }

    @Override
    protected void onPageLoadFinished() {
        LogUtil.i("onPageLoadFinished linkString:" + linkString + "  " + isLinkStart);
        // Runs after every page load, but linkStart only sends while the flag is set, so
        // navigation does not resend the link.
        linkStart();
    }

    /**
     * linkString is rebuilt even when the extras are absent; only the return value decides whether
     * it is sent, e.g. rid 123 with utype -1 returns false.
     */
    private boolean isNeedLinkStart(Intent intent) {
        long rid = intent.getLongExtra("rid", -1);
        int utype = intent.getIntExtra("utype", -1);

        LinkBean linkBean = new LinkBean();
        linkBean.setRoomId(rid);
        linkBean.setUserType(utype);
        linkString = new Gson().toJson(linkBean);
        return (rid != -1 && utype != -1);
    }

    private void linkStart() {
        if (isLinkStart) {
            // The flag is cleared only after the call, so each pending link reaches the page
            // exactly once.
            invokeJavaScript(HstJsHook.METHOD_START_LINK, linkString);
            isLinkStart = false;
        }
    }

    /**
     * Uses the ip stored by saveUserInfo; with none stored it only dismisses the loading dialog
     * and never calls next(), so the enter-room request stops here.
     */
    private void checkUpdate() {
        if (TextUtils.isEmpty(checkUpdateCallBack.getIp())) {
            dismissLoadingDialog();
        } else {
            checkUpdate(checkUpdateCallBack.getIp());
        }
    }

    protected void checkUpdate(String ip) {
        // The check goes to https on port 8443 of the given ip; its result arrives in
        // checkUpdateCallBack.
        GlobalData.setPrivateAddress("https://" + ip + ":8443");
        CheckUpdateManager.checkUpdate(checkUpdateCallBack);
    }

    private void initParamsAndSaveLoginInfo(String lastUserName, String userPassword) {
        // The cached login params are modified and written back to the cache before
        // saveLoginParamFromCache is called, so the save sees the new credentials.
        LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        loginParam.lastUserName = lastUserName;
        loginParam.userPassword = userPassword;
        loginParam.loginWithUnRegister = false;
        loginParam.saveUserPassword = true;
        loginParam.userLoginType = 1;
        //修改本地缓存的登录信息
        ConfDataContainer.getInstance().setLoginInfoToCache(loginParam);
        ConfDataContainer.getInstance().saveLoginParamFromCache();
    }

    private void onShowUpdateDialog(UpdateResponse updateResponse) {
        // A dialog cannot be shown on a finishing or destroyed activity, so the check result is
        // dropped then.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // Created once and reused; its dismiss callback decides between finishing and continuing
        // with next().
        if (publicUpdateDialog == null) {
            publicUpdateDialog = new PublicUpdateDialog(this, R.style.inputRoomPasswordDialog);
            publicUpdateDialog.setDismissCallback(new PublicUpdateDialogDismissCallback());
        }
        publicUpdateDialog.setUpdateResponse(updateResponse);
        publicUpdateDialog.show();
    }

    protected void startEnterRoom(final long roomID, String roomNodeId) {
        // With no network, or with the FSP config on while login has not passed, a toast is shown
        // and no activity starts.
        if (!NetUtils.isNetworkAvailable()) {
            ToastUtils.shortToast(getString(R.string.hst_netError));
            return;
        }

        if (ConfigChannelModel.getInstance().getFspConfigState() && !GlobalData.getLoginPass()) {
            ToastUtils.shortToast(R.string.hst_loading_reconnect_paas);
            return;
        }

        Intent intent = new Intent(this, LoadingActivity.class);
        intent.setAction("INTENT_ACTION_ROOM_LIST");
        intent.putExtra("roomId", roomID);

        // The node id is passed and cached for the room only when non-empty; otherwise
        // LoadingActivity gets just the room id.
        if (!TextUtils.isEmpty(roomNodeId)) {
            intent.putExtra("roomNodeId", roomNodeId);

            MeetingUtils.setRoomNodeIdByRoomId(roomID, roomNodeId);
        }
        // Result code HttpRequest.ERROR_NETWORK from this request is turned into a network-error
        // toast in onActivityResult.
        startActivityForResult(intent, REQUEST_CODE_LOADING);
        overridePendingTransition(R.anim.activity_translate6,
                R.anim.activity_translate5);
    }

    private void doInvite(String invitation) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, invitation);
        shareIntent.setType("text/plain");
        startActivity(Intent.createChooser(shareIntent, getString(R.string.hst_share_to)));
    }

    public void showExitRoomListDialog() {
        // The showing check stops a second dialog from stacking, and the active check avoids
        // building one on a dead activity.
        if (isExitRoomListDialogShowing()) {
            return;
        }
        if (UiHelper.isActivityActive(this)) {
            exitRoomListDialog = DoubleButtonDialog.initInstance(this)
                    .setTitle(getString(R.string.hst_login_tip))
                    .setContentData(getString(R.string.hst_exitLoginTip))
                    .setLeftButtonColor(getResources().getColor(R.color.textcolor_28282d))
                    .setLeftButtonText(getString(R.string.hst_cancel))
                    .setRightButtonColor(getResources().getColor(R.color.textcolor_f05b5b))
                    .setRightButtonText(getString(R.string.hst_quit_room))
                    .setListener(new DoubleButtonDialog.IOnClickListener() {
                        @Override
                        public void leftButtonClick(Dialog dialog) {
                            dismissExitRoomListDialog();
                        }

                        @Override
                        public void rightButtonClick(Dialog dialog) {
                            // 清除网页缓存
                            mAgentWeb.clearWebCache();

                            dismissExitRoomListDialog();
                            GlobalData.setIsAccountLogin(false);
                            toLoginPage();
                        }
                    });
            exitRoomListDialog.setCancelable(true);
            exitRoomListDialog.initShow();
        }
    }

    private void dismissExitRoomListDialog() {
        // Nulling the field makes isExitRoomListDialogShowing false, so the next call builds a
        // fresh dialog.
        if (exitRoomListDialog != null) {
            exitRoomListDialog.dismiss();
            exitRoomListDialog = null;
        }
    }

    private boolean isExitRoomListDialogShowing() {
        return exitRoomListDialog != null && exitRoomListDialog.isShowing();
    }

    /**
     * 225: 设置页退出登录，与退出登录对话框一样回到网页登录页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExitToAccount(BaseDto dto) {
        // Only this type is handled; other BaseDto events posted on the bus are ignored here, and
        // the steps match the dialog's quit button.
        if (dto.getType() == BaseDto.MEETINGACTIVITY_EXIT_TO_ACCOUNT) {
            mAgentWeb.clearWebCache();
            GlobalData.setIsAccountLogin(false);
            toLoginPage();
        }
    }

    @Override
    public void shareTo(String invitation) {
        doInvite(invitation);
    }

    @Override
    public void enterMeetingRoom(String roomId) {
        // Requests within 2000 ms of the update dialog's update time are ignored: 1500 ms after it
        // returns, 2500 ms after it proceeds.
        if (publicUpdateDialog != null && System.currentTimeMillis() - publicUpdateDialog.getUpdateTime() < 2000L) {
            return;
        }
        showLoadingDialog(getString(R.string.hst_loading));
        checkUpdateCallBack.setType(2);
        checkUpdateCallBack.setRoomId(roomId);
        // Resetting the node id keeps one from an earlier enterMeetingRoomWithNodeId call from
        // reaching startEnterRoom.
        checkUpdateCallBack.setNodeId(null);
        checkUpdate();
    }

    @Override
    public void enterMeetingRoomWithNodeId(String roomId, String nodeId) {
        if (publicUpdateDialog != null && System.currentTimeMillis() - publicUpdateDialog.getUpdateTime() < 2000L) {
            return;
        }
        // Same flow as enterMeetingRoom, but the node id is kept so startEnterRoom can pass and
        // cache it.
        checkUpdateCallBack.setType(2);
        checkUpdateCallBack.setRoomId(roomId);
        checkUpdateCallBack.setNodeId(nodeId);
        showLoadingDialog(getString(R.string.hst_loading));
        checkUpdate();
    }

    @Override
    public void onSettingClick() {
        // 跳转到设置页面
        startActivity(new Intent(this, MeetingSettingActivity.class));
    }

    @Override
    public void logout() {
        showExitRoomListDialog();
    }

    @Override
    public void saveUserInfo(String accountNum, String password, String ip, String port) {
        LogUtil.i("saveUserInfo  " + accountNum + "  " + ip + "  " + port);
        // The server is stored both globally and locally and made current before the credentials
        // are saved.
        ServerManager.getInstance().saveServerToGlobalAndLocal(ip, port);
        GlobalData.setUserName(accountNum);
        GlobalData.setPassword(password);
        ServerManager.getInstance().setCurServer(ip, port);
        // 保存
        initParamsAndSaveLoginInfo(accountNum, password);
        // Storing the ip lets later enterMeetingRoom calls run their check; type 1 makes next() do
        // nothing once this check ends.
        checkUpdateCallBack.setIp(ip);
        checkUpdateCallBack.setType(1);
        checkUpdate(ip);
    }

    @Override
    public void joinMeeting(String roomId, String meetingPwd, String nickName, String ip, String port) {
        LogUtil.i("joinMeeting " + roomId + "  " + ip + "  " + port);
        ServerManager.getInstance().saveServerToGlobalAndLocal(ip, port);
        // The ip is not stored on the callback here, so a later enterMeetingRoom still uses the
        // one from saveUserInfo.
        ServerManager.getInstance().setCurServer(ip, port);
        // 拉取版本号
        checkUpdateCallBack.setRoomId(roomId);
        checkUpdateCallBack.setNickname(nickName);
        checkUpdateCallBack.setPassword(meetingPwd);
        // Type 3 makes next() call startJoinMeeting with the room id, password and nickname set
        // above.
        checkUpdateCallBack.setType(3);
        checkUpdate(ip);
        showLoadingDialog(getString(R.string.hst_loading));
    }

    @Override
    protected void onDestroy() {
        // Open dialogs are dismissed and the bus unregistered before super.onDestroy so neither
        // outlives the activity.
        if (isExitRoomListDialogShowing()) {
            exitRoomListDialog.dismiss();
        }

        if (publicUpdateDialog != null && publicUpdateDialog.isShowing()) {
            publicUpdateDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Holds the pending request between the start of a check and next(); type selects what next()
     * does.
     */
    public class CheckUpdateCallBack implements CheckUpdateManager.CheckUpdateCallBack {
        private String roomId;

        private String nodeId;

        private String nickname;

        private String password;

        private String ip;

        private int type;

        public String getRoomId() {
            return roomId;
        }

        public String getNodeId() {
            return nodeId;
        }

        public void setNodeId(String nodeId) {
            this.nodeId = nodeId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
        // 1 登录界面    2  进入会议    3  加入会议

        @Override
        public void checkSuccess(UpdateResponse updateResponse) {
            dismissLoadingDialog();
            LogUtil.i("checkSuccess" + updateResponse.desc);
            // Here next() is deferred until the update dialog is dismissed with a choice to
            // continue.
            CheckUpdateHelper.setUpdatable(true);

            onShowUpdateDialog(updateResponse);
        }

        @Override
        public void checkFail(CheckUpdateManager.CheckUpdateState checkUpdateState) {
            // Failure and cancel both fall through to next(), so a failed check does not block
            // entering or joining.
            dismissLoadingDialog();
            next();
        }

        @Override
        public void checkCanceled() {
            dismissLoadingDialog();
            next();
        }

        public void next() {

            // Type 2 needs roomId to be a decimal long string for parseLong; type 1 and any
            // unmatched value do nothing.
            switch (type) {
                case 1:
                    break;
                case 2:
                    startEnterRoom(Long.parseLong(roomId), nodeId);
                    break;
                case 3:
                    startJoinMeeting(roomId, password, nickname);
                    break;
            }
        }
    }

    class PublicUpdateDialogDismissCallback implements PublicUpdateDialog.DismissCallback {

        @Override
        public void canContinueAfterDismiss(boolean isContinue) {
            // Declining the update finishes the activity; continuing resumes the pending action
            // with the callback's current fields.
            if (!isContinue) {
                finish();
            } else {
                checkUpdateCallBack.next();
            }
        }
    }

    private void startJoinMeeting(String roomId, String password, String nickName) {
        // An empty room id or nickname returns silently, with no toast.
        if (TextUtils.isEmpty(roomId) || TextUtils.isEmpty(nickName)) {
            return;
        }
        // 数字判断
        if (!Tools.isNumeric(roomId)) {
            ToastUtils.shortToast("会议室号只允许数字");
            return;
        }
        // 0判断
        try {
            // A string parseLong rejects, such as a 20-digit number beyond the long range, lands
            // in the catch and returns without a toast.
            if (Long.parseLong(roomId) <= 0) {
                ToastUtils.shortToast("会议室号不能为0");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }


        // Saved before the network check, so the room number and nickname are kept even when an
        // offline join is refused.
        LoginHelper.saveRoomNumAndNickname(roomId, nickName, password);
        if (!NetUtils.isNetworkAvailable()) {
            ToastUtils.shortToast(R.string.hst_netError);
            return;
        }

        Intent intent = new Intent(this, LoadingActivity.class);
        intent.putExtra("roomId", Long.parseLong(roomId));
        intent.putExtra("nickname", nickName);
        intent.putExtra("meetingPassword", password);
        intent.setAction("INTENT_ACTION_JOIN_MEETING");
        startActivityForResult(intent, REQUEST_CODE_LOADING);

        overridePendingTransition(R.anim.activity_translate6, R.anim.activity_translate5);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_LOADING) {
            // 加入会议时网络错误
            if (resultCode == HttpRequest.ERROR_NETWORK) {
                ToastUtils.shortToast(R.string.hst_netError);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused activity gets the new link here and sends it at once instead of waiting for a
        // page load.
        isLinkStart = isNeedLinkStart(intent);
        LogUtil.i("onNewIntent linkString:111" + linkString + "  " + isLinkStart);
        linkStart();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press, with a known URL, is routed by page type: list pages ask to log
        // out, login goes home, home closes.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && !TextUtils.isEmpty(currentUrl)) {
            if (isListPage()) {
                showExitRoomListDialog();
                return true;
            } else if (isLoginPage()) {
                toHomeIndex();
                return true;
            } else if (isHomePage()) {
                finishWithAnimation();
                return true;
            }
        }

        // Other pages let AgentWeb handle the key, such as going back in web history, before the
        // default behaviour.
        if (mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void toLoginPage() {
        String baseUrl = ServerUtils.getWebViewUrlBase();
        // The login route is the base plus commonLogin, the same suffix isLoginPage matches.
        mAgentWeb.getWebCreator().getWebView().loadUrl(baseUrl + "commonLogin");
    }

    private void toHomeIndex() {
        String baseUrl = ServerUtils.getWebViewUrlBase();
        mAgentWeb.getWebCreator().getWebView().loadUrl(baseUrl);
    }

    private boolean isListPage() {
        // Matching is by exact suffix, so a URL with a query string or trailing slash is not
        // treated as a list page.
        return currentUrl.endsWith("joinmeeting") ||
                currentUrl.endsWith("mymeeting") ||
                currentUrl.endsWith("joinLive") ||
                currentUrl.endsWith("myLive");
    }

    private boolean isLoginPage() {
        return currentUrl.endsWith("commonLogin");
    }

    private boolean isHomePage() {
        return currentUrl.endsWith("/dist/#/");
    }
}
