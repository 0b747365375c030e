/*
 * Hosts a web page in an AgentWeb-managed WebView and connects it to native code through
 * HstJsHook, which is exposed to the page as the JavaScript object "hst". onCreate sets the
 * layout, lets the subclass run init(), builds the loading dialog, the user-info JSON and the
 * version JSON, and then creates the WebView from getAgentWebParent() and getUrl(). The page calls
 * back into the LiveInterface methods here to show toasts or the loading dialog, to store settings
 * in preferences and to open new pages. Web lifecycle events are forwarded in onResume, onPause
 * and onDestroy, and the loading dialog is closed when a page finishes, when progress reaches 100
 * and in onStop.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseActivity;
import com.drabefen.fastmeetingcloud.dialog.NormalLoadingDialog;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.model.UserInfoH5;
import com.drabefen.fastmeetingcloud.util.ServerUtils;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.fastmeetingcloud.web.BaseWebChromeClient;
import com.drabefen.fastmeetingcloud.web.HstJsHook;
import com.drabefen.fastmeetingcloud.web.IVideo;
import com.drabefen.fastmeetingcloud.web.VideoImpl;
import com.drabefen.manager.util.HandlerUtils;
import com.drabefen.manager.util.LogUtil;
import com.drabefen.manager.util.NetUtils;
import com.drabefen.manager.util.ShareUtil;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebSettingsImpl;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

/**
 * @desc 包含加载Web网页组件的基类，子类可根据需要集成
 */
public abstract class BaseWebActivity extends BaseActivity
        implements HstJsHook.LiveInterface, NormalLoadingDialog.ICancelListener {

    /**
     * Preference key under which saveUserInfoJson stores the page's raw JSON string;
     * getSavedUserInfo reads it back and returns "" when nothing is stored.
     */
    public static final String SHARED_PREFERENCES_TPRS_USERINFO = "tprs_user_info";

    /**
     * Set in buildAgentWeb, so it is null until onCreate has run; invokeJavaScript depends on it.
     */
    protected WebView mWebView;
    protected AgentWeb mAgentWeb;

    /**
     * Created in initData before the WebView exists, so page callbacks find it set; the null
     * checks cover calls made earlier than that.
     */
    private NormalLoadingDialog loadingDialog;
    /**
     * Last URL reported by onPageFinished; it is null until the first page finishes.
     */
    protected String currentUrl;

    /**
     * Obtained from HstJsHook.getHstJsHook() and pointed at this activity in initData and again in
     * every onResume.
     */
    private HstJsHook hstJsHook;
    private String userInfoString;
    private String appVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must exist before init(), and init() must run before buildAgentWeb,
        // because that step calls the subclass's getAgentWebParent() and getUrl().
        setContentView(getLayoutResId());
        init();
        // initData runs before buildAgentWeb so that hstJsHook is non-null when it is registered
        // as the "hst" object.
        initData();
        buildAgentWeb();
    }

    @LayoutRes
    protected abstract int getLayoutResId();

    protected abstract void init();

    @Nullable
    protected abstract String getUrl();

    @NonNull
    protected abstract ViewGroup getAgentWebParent();

    protected void showLoadingDialog(int stringResId) {
        showLoadingDialog(getString(stringResId));
    }

    protected void showLoadingDialog(String text) {
        // If the dialog is already open, only its text changes, so repeated calls from the page do
        // not stack dialogs.
        if (loadingDialog != null) {
            loadingDialog.setMessage(text);
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    protected void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void initData() {
        loadingDialog = new NormalLoadingDialog(this, getString(R.string.hst_loading));
        // Cancelling the dialog calls onDialogCancel, which does nothing here unless a subclass
        // overrides it.
        loadingDialog.setOnCancelListener(this);

        hstJsHook = HstJsHook.getHstJsHook();
        UserInfoH5 userInfo = new UserInfoH5();

        // Appending "" turns the numeric user id into a string for the JSON.
        userInfo.setUserId(GlobalData.getLocalUserId() + "");
        userInfo.setUserName(GlobalData.getUserName());
        userInfo.setDisplayName(GlobalData.getNickName());
        userInfo.setManager(GlobalData.isManager());


        // A snapshot taken once per activity creation; getLoginInfo returns this string, so later
        // changes in GlobalData are not seen until the activity is recreated.
        userInfoString = new Gson().toJson(userInfo);
        LogUtil.i("userInfo:" + userInfoString);
        hstJsHook.setLiveInterface(this);

        // 获取版本号
        appVersion = readAppVersionJson();
    }

    private void buildAgentWeb() {
        // Uses strict security checking, shows the agentweb_error_page layout when the main frame
        // fails, routes navigation through mWebViewClient and starts loading getUrl() immediately.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(getAgentWebParent(), new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .closeIndicator()
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .setWebViewClient(mWebViewClient)
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go(getUrl());
        mWebView = mAgentWeb.getWebCreator().getWebView();
        // Page scripts reach the LiveInterface methods through this object as hst.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("hst", hstJsHook);
        // Installs MyWebChromeClient around a VideoImpl built on this WebView; its progress
        // callback is what triggers onPageLoadFinished.
        mWebView.setWebChromeClient(new MyWebChromeClient(new VideoImpl(this, mWebView)));
        mWebView.setBackgroundColor(getResources().getColor(R.color.white));
        // Lets the page start media playback without a user tap.
        mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
    }

    @Override
    public void enterMeetingRoom(String roomInfo) {

    }

    @Override
    public void logout() {

    }

    @Override
    public String getLoginInfo() {
        // Returns the user-info JSON built in initData, with the fields userId, userName,
        // displayName and manager.
        return userInfoString;
    }

    @Override
    public void saveUserInfo(String accountNum, String password, String ip, String port) {

    }

    @Override
    public void showToast(String toast) {
        ToastUtils.shortToast(toast);
    }

    @Override
    public void showDialog(String message) {
        showLoadingDialog(message);
    }

    @Override
    public void dismissDialog() {
        dismissLoadingDialog();
    }

    @Override
    public void onSettingClick() {
    }

    @Override
    public void shareTo(String text) {

    }

    @Override
    public void onUserKick(String kickOutText) {
        // Forwards to onUserKicked, which moves to the login screen after a delay.
        onUserKicked(kickOutText);
    }

    @Override
    public void saveUserInfoJson(String userInfo) {
        LogUtil.e("saveUserInfo" + userInfo);
        // Stores the string exactly as the page sent it; it is not parsed or validated.
        ShareUtil.setShare(this, SHARED_PREFERENCES_TPRS_USERINFO, userInfo);
    }

    @Override
    public String getSavedUserInfo() {
        return ShareUtil.getString(this, SHARED_PREFERENCES_TPRS_USERINFO, "");
    }

    @Override
    public String getSavedIp() {
        return ServerUtils.getServer(this);
    }

    @Override
    public String getSavedPort() {
        return ServerUtils.getPort(this);
    }

    @Override
    public String getAppVersion() {
        return appVersion;
    }

    @Override
    public void saveIp(String ip) {
        ServerUtils.saveServer(this, ip);
    }

    @Override
    public void savePort(String port) {
        ServerUtils.savePort(this, port);
    }

    @Override
    public boolean isNetworkAvailable() {
        LogUtil.i("网络" + NetUtils.isNetworkAvailable());
        return NetUtils.isNetworkAvailable();
    }

    @Override
    public boolean startNewPage(String url) {
        // Always opens a new MainWebActivity with the page's URL in the "url" extra and returns
        // false.
        startActivity(new Intent(this, MainWebActivity.class).
                putExtra("url", url));
        return false;
    }

    //非法登录
    private void onUserKicked(final String kickoutText) {
        // Waits 500 ms on the main thread before opening the login screen, whichever thread the
        // hook was called on.
        HandlerUtils.postDelayedToMain(() -> {
            kickoutToLoginActivity(kickoutText);
        }, 500L);
    }

    private void kickoutToLoginActivity(String kickoutText) {
        Intent intent = new Intent(this, LoginActivity.class);
        // Sends the forced-exit action and the kick-out text to LoginActivity as extras.
        intent.putExtra("action", "com.drabefen.hst.android.FORCED_EXIT");
        intent.putExtra("message", kickoutText);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity again on resume, so hook callbacks come back here after another
        // activity may have registered itself.
        hstJsHook.setLiveInterface(this);
        mAgentWeb.getWebLifeCycle().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAgentWeb.getWebLifeCycle().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes any open loading dialog when the activity is no longer visible.
        dismissLoadingDialog();
    }

    @Override
    protected void onDestroy() {
        // Clears the web cache and destroys the web lifecycle before super.onDestroy().
        mAgentWeb.clearWebCache();
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onDialogCancel() {

    }

    private class MWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (newProgress == 100) {
                dismissLoadingDialog();
                onPageLoadFinished();
            }
        }
    }

    private WebViewClient mWebViewClient = new WebViewClient() {

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Closes the loading dialog and records the URL that finished loading, which is then
            // available to subclasses as currentUrl.
            dismissLoadingDialog();
            currentUrl = url;
            LogUtil.i(" onPageFinished url:" + url);
        }
    };

    @Nullable
    protected WebChromeClient getWebChromeClient() {
        return null;
    }

    @Nullable
    public IAgentWebSettings getAgentWebSettings() {
        return AgentWebSettingsImpl.getInstance();
    }

    /**
     * Called from MyWebChromeClient each time progress reaches 100; empty unless a subclass
     * overrides it.
     */
    protected void onPageLoadFinished() {

    }

    /**
     * 调用已注册的Javascript函数
     *
     * @param function 函数名
     * @param data     参数
     */
    protected void invokeJavaScript(String function, String data) {
        LogUtil.i("回调js方法：" + function + "  参数：" + data);
        // A null or empty function name does nothing, although the attempt is still logged.
        if (TextUtils.isEmpty(function)) {
            return;
        }
        // data is inserted as written, so it must already be a valid JavaScript expression:
        // function "onResult" with data {"a":1} becomes javascript:onResult({"a":1}), a null data
        // becomes onResult(null), and string arguments must be quoted by the caller.
        String jsCode = "javascript:" + function + "(" + data + ")";
        // The script's return value is ignored. Because this is WebView.evaluateJavascript, it
        // must be called on the UI thread.
        mWebView.evaluateJavascript(jsCode, value -> {});
    }

    private class MyWebChromeClient extends BaseWebChromeClient {

        public MyWebChromeClient(IVideo video) {
            super(video);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (newProgress == 100) {
                dismissLoadingDialog();
                onPageLoadFinished();
            }
        }
    }

    private String readAppVersionJson() {
        PackageInfo packageInfo;
        PackageManager packageManager = getPackageManager();

        String versionName = "";
        String appName = getString(R.string.app_name);
        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
            // If versionName is null, the concatenation produces the text "X Vnull" rather than
            // failing.
            versionName = appName + " V" + versionName;
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("version", versionName);
            return jsonObject.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only after NameNotFoundException, so a lookup failure gives null.
        return null;
    }
}
