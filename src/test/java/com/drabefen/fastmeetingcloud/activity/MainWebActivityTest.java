/*
 * Drives MainWebActivity under Robolectric and checks how its WebView, the `hst` bridge, the back
 * key, sharing and logout behave. Each test builds the screen with build, which passes the extras
 * in the launch intent and runs the whole setup cycle. pageLoaded makes the activity's WebView
 * client see a finished page at a given URL. The bridge comes from HstJsHook.getHstJsHook, and the
 * tests call it directly as page script would. Most bridge calls post their work to the main
 * looper, so each test idles the looper before it asserts a result.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.drabefen.fastmeetingcloud.AppTestBase;
import com.drabefen.fastmeetingcloud.BuildConfig;
import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.dialog.DoubleButtonDialog;
import com.drabefen.fastmeetingcloud.dialog.NormalLoadingDialog;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.util.ServerUtils;
import com.drabefen.fastmeetingcloud.web.HstJsHook;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web screen, its `hst` bridge, share and logout; the URL and back-key rules. */
public class MainWebActivityTest extends AppTestBase {

    /**
     * The expected URLs are built by appending page names such as "mymeeting" or "commonLogin" to
     * this base.
     */
    private final String base = ServerUtils.getWebViewUrlBase();
    private final HstJsHook hst = HstJsHook.getHstJsHook();

    /**
     * Copies the extras into an explicit intent for MainWebActivity; setup runs create, start and
     * resume, so the first loadUrl has already happened when this returns.
     */
    private static ActivityController<MainWebActivity> build(Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainWebActivity.class);
        return Robolectric.buildActivity(MainWebActivity.class, intent.putExtras(extras)).setup();
    }

    /** The page navigates to url: the WebView's client callbacks run as for a loaded page. */
    static void pageLoaded(MainWebActivity activity, String url) {
        // The client callbacks fire first, then loadUrl records url as the last loaded one; idling
        // the looper runs whatever the activity posted from those callbacks.
        shadowOf(activity.mWebView).performSuccessfulPageLoadClientCallbacks();
        activity.mWebView.loadUrl(url);
        ShadowLooper.idleMainLooper();
    }

    /**
     * The result is what onKeyDown returns, so true means the activity consumed the back key.
     */
    private static boolean back(MainWebActivity activity) {
        return activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void webScreenRegistersBridgeAndStartsLinkOnceAfterLoad() {
        // The rid and utype extras give the room and user type that startLink receives once the
        // page has loaded.
        ActivityController<MainWebActivity> controller = build(new Intent().putExtra("url", base + "mymeeting")
                .putExtra("rid", 1000001L).putExtra("utype", 1));
        MainWebActivity activity = controller.get();
        WebView webView = activity.mWebView;
        ShadowWebView shadow = shadowOf(webView);
        assertEquals(base + "mymeeting", shadow.getLastLoadedUrl());
        // The object registered under the script name "hst" is the same instance the tests call
        // directly.
        assertSame(hst, shadow.getJavascriptInterface("hst"));

        pageLoaded(activity, base + "mymeeting");
        // Traced: rid 1000001 and utype 1 become {"roomId":1000001,"userType":1} in the evaluated
        // script.
        assertEquals("javascript:startLink({\"roomId\":1000001,\"userType\":1})", shadow.getLastEvaluatedJavascript());
        // A marker script replaces the last evaluated one, so if "none" is still the last after a
        // second page load, startLink did not run again.
        webView.evaluateJavascript("none", null);
        pageLoaded(activity, base + "joinmeeting");
        assertEquals("none", shadow.getLastEvaluatedJavascript());

        // a link arriving later starts at once, the page being there
        controller.newIntent(new Intent().putExtra("rid", 2000001L).putExtra("utype", 2));
        assertEquals("javascript:startLink({\"roomId\":2000001,\"userType\":2})", shadow.getLastEvaluatedJavascript());
    }

    @Test
    public void urlOutsideTheWebBaseFallsBackToTheBase() {
        // With no url extra the base itself loads, and a url on another host is replaced by the
        // base.
        assertEquals(base, shadowOf(build(new Intent()).get().mWebView).getLastLoadedUrl());
        assertEquals(base, shadowOf(build(new Intent().putExtra("url", "https://other.example/dist/#/mymeeting"))
                .get().mWebView).getLastLoadedUrl());
    }

    @Test
    public void backKeyByPage() {
        MainWebActivity activity = build(new Intent()).get();
        ShadowWebView shadow = shadowOf(activity.mWebView);

        pageLoaded(activity, base + "meetingDetail");
        // With history available on meetingDetail, back calls goBack on the WebView exactly once
        // and reports the key as handled.
        shadow.setCanGoBack(true);
        assertTrue(back(activity));
        assertEquals(1, shadow.getGoBackInvocations());

        pageLoaded(activity, base + "mymeeting");
        // On mymeeting, back opens a DoubleButtonDialog instead of leaving; its left button only
        // closes the dialog.
        assertTrue(back(activity));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DoubleButtonDialog && dialog.isShowing());
        dialog.findViewById(R.id.left_button).performClick();
        assertFalse(dialog.isShowing());

        pageLoaded(activity, base + "commonLogin");
        // On commonLogin, the first back loads the base page; after the looper is idled, a second
        // back finishes the activity.
        assertTrue(back(activity));
        assertEquals(base, shadow.getLastLoadedUrl());
        ShadowLooper.idleMainLooper();
        assertTrue(back(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bridgeGettersAndSavers() {
        // Set before the screen is built, so getLoginInfo already contains this user name.
        GlobalData.setUserName("alice");
        MainWebActivity activity = build(new Intent()).get();
        assertTrue(hst.getLoginInfo().contains("\"userName\":\"alice\""));
        // The version is the app name, " V" and VERSION_NAME, wrapped in a one-field JSON object.
        assertEquals("{\"version\":\"" + activity.getString(R.string.app_name) + " V" + BuildConfig.VERSION_NAME + "\"}",
                hst.getAppVersion());

        hst.saveUserInfoJson("{\"account\":\"bob\"}");
        hst.saveIp("10.1.2.3");
        hst.savePort("1089");
        hst.showToast("hello");
        hst.showDialog("Wait please");
        // The savers, the toast and showDialog are posted, so the looper is idled before any of
        // their effects are checked.
        ShadowLooper.idleMainLooper();
        assertEquals("{\"account\":\"bob\"}", hst.getSavedUserInfo());
        assertEquals("10.1.2.3", hst.getSavedIp());
        assertEquals("1089", hst.getSavedPort());
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof NormalLoadingDialog && loading.isShowing());
        // dismissDialog hides the same loading dialog that showDialog put up.
        hst.dismissDialog();
        ShadowLooper.idleMainLooper();
        assertFalse(loading.isShowing());

        assertTrue(hst.isNetworkAvailable());
        // Clearing the active network makes isNetworkAvailable report false.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(hst.isNetworkAvailable());

        // startNewPage starts another MainWebActivity and passes the page in its url extra.
        hst.startNewPage(base + "meetingDetail");
        ShadowLooper.idleMainLooper();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(base + "meetingDetail", page.getStringExtra("url"));

        hst.finish();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void roomEntryWithoutSavedIpClosesItsLoadingDialog() {
        build(new Intent());
        // With no saved IP, the loading dialog that the room entry shows is no longer showing once
        // the looper is idle.
        hst.enterMeetingRoomWithNodeId("1000001", "node-7");
        ShadowLooper.idleMainLooper();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void bridgeGoesBackToTheScreenBelowWhenANewPageCloses() {
        // The first screen pauses, a second one is built and destroyed, and then the first
        // resumes; finish then closes the first screen, so the bridge acts on the screen that was
        // resumed.
        ActivityController<MainWebActivity> first = build(new Intent()).pause();
        build(new Intent()).pause().stop().destroy();
        first.resume();
        hst.finish();
        ShadowLooper.idleMainLooper();
        assertTrue(first.get().isFinishing());
    }

    @Test
    public void shareOpensSendChooser() {
        MainWebActivity activity = build(new Intent()).get();
        // shareTo wraps the text in an ACTION_SEND intent inside a chooser.
        hst.shareTo("Join room 1000001");
        ShadowLooper.idleMainLooper();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Join room 1000001", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void logoutFromWebAndExitToAccountEventLoadTheLoginPage() {
        MainWebActivity activity = build(new Intent()).get();
        ShadowWebView shadow = shadowOf(activity.mWebView);
        // Logout shows a confirm dialog; the right button confirms it, which clears the
        // account-login flag and loads commonLogin.
        GlobalData.setIsAccountLogin(true);
        hst.logout();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.right_button).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(GlobalData.isAccountLogin());
        assertEquals(base + "commonLogin", shadow.getLastLoadedUrl());

        pageLoaded(activity, base + "mymeeting");
        GlobalData.setIsAccountLogin(true);
        // The exit-to-account event on EventBus does the same as a confirmed logout, with no
        // dialog.
        EventBus.getDefault().post(new BaseDto(BaseDto.MEETINGACTIVITY_EXIT_TO_ACCOUNT));
        ShadowLooper.idleMainLooper();
        assertFalse(GlobalData.isAccountLogin());
        assertEquals(base + "commonLogin", shadow.getLastLoadedUrl());
    }
}
