/*
 * Shows a three-page swipe guide on first launch or after the app version changes, and otherwise
 * forwards straight to the next screen. onCreate calls initData to make that choice, then initView
 * builds the pages and initPoint adds one dot per page, measuring dot spacing only after layout. A
 * page-scroll listener moves the red dot by that spacing, and the spacing and current page survive
 * recreation through saved state. Each start requests permissions; if storage permission is
 * refused, a dialog offers to quit or open settings. The enter click stores the current version
 * and launches the next screen.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.adapter.GuideViewPagerAdapter;
import com.drabefen.fastmeetingcloud.dialog.DoubleButtonDialog;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.model.login.ServerManager;
import com.drabefen.fastmeetingcloud.receiver.HstApplication;
import com.drabefen.fastmeetingcloud.util.PermissionsPageUtils;
import com.drabefen.fastmeetingcloud.view.CustomViewPager;
import com.drabefen.log.Logger;
import com.drabefen.manager.application.ActivityManager;
import com.drabefen.manager.config.ServerConfig;
import com.drabefen.manager.util.AppUtils;
import com.drabefen.manager.util.PermissionUtils;
import com.drabefen.manager.util.ScreenUtils;
import com.wbtech.ums.UmsAgent;

import java.util.ArrayList;

/**
 * 用户引导页面。
 */
public class GuideActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback, DoubleButtonDialog.IOnClickListener {

    private static final String TAG = "Guide2Activity";

    /**
     * Preferences key holding the version name for which the guide was last completed; initData
     * compares it with the current version.
     */
    private static final String SHOW_GUIDE_VERSION = "show_guide_version";

    @BindView(R.id.vp_guide)
    CustomViewPager vpGuide;

    @BindView(R.id.rl_point_group)
    LinearLayout llGroup;

    @BindView(R.id.point_red)
    View redPointView;

    /**
     * Pages for the pager, filled by initView with three inflated layouts; initPoint draws one dot
     * for each entry.
     */
    private ArrayList<View> guideViews = new ArrayList<>();

    /**
     * Pixel distance between the left edges of two neighbouring dots, measured after layout in
     * initPoint or restored from saved state; while it is zero the red dot stays at the left.
     */
    private int pointWidth;

    /**
     * Last page index reported by onPageScrolled, saved so a recreated activity puts the red dot
     * back at pagePosition * pointWidth.
     */
    private int pagePosition;

    private SharedPreferences sharedPreferences;

    private boolean isStarted = false;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        Log.i(TAG, "onCreate()");

        if (isStarted && ActivityManager.getInstance().hasActiveActivity()) {
            Log.i(TAG, "app have started, finish and return now");
            finish();
            return;
        } else {
            isStarted = true;
        }

        GlobalData.setNormalStartEnd(true);

        // Restores the dot spacing and page saved by onSaveInstanceState before initView uses them
        // to place the red dot.
        if (savedInstance != null) {
            pointWidth = savedInstance.getInt("pointWidth");
            pagePosition = savedInstance.getInt("position");
        }

        // Window features must be requested before any content is set, so this comes before
        // setContentViewWithOrientation.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        ScreenUtils.setContentViewWithOrientation(this, R.layout.activity_guide);

        // Binding needs the inflated layout, so it runs only after the content view is set.
        ButterKnife.bind(this);

        // initData returns false only when launching the next screen threw; the guide then closes
        // without building its pages.
        if (!initData()) {
            finish();
            return;
        }

        initView();
        initPoint();
    }


    @Override
    protected void onStart() {
        Log.i(TAG, "onStart");
        super.onStart();
        // Permissions are requested on every start; the outcome arrives in
        // onRequestPermissionsResult.
        PermissionUtils.requestAllPermissions(this);
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Log.i(TAG, "onPause");
        super.onPause();
    }

    @Override
    protected void onResume() {
        Log.i(TAG, "onResume");
        super.onResume();
    }

    @Override
    protected void onStop() {
        Log.i(TAG, "onStop");
        super.onStop();
        // Closes the permission dialog when the activity leaves the screen; askForPermission shows
        // the same instance again when needed.
        if (permissDialog != null && permissDialog.isShowing()) {
            permissDialog.dismiss();
        }
    }

    /**
     * 权限请求回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d(TAG, "onRequestPermissionsResult:" + requestCode);
        // Only request code 1 is handled here. With WRITE_EXTERNAL_STORAGE granted the application
        // finishes its initialisation; otherwise the explanation dialog offers to quit or open
        // settings.
        if (requestCode == 1) {
            if (PermissionUtils.checkPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                HstApplication.getInstance().init();
            } else {
                askForPermission();
            }
        }
    }

    /**
     * 权限结果回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult" + requestCode + "resultCode:" + resultCode);
        // Results for request code 1000 are rechecked, and the dialog is shown again if storage
        // permission is still missing.
        if (requestCode == 1000) {
            if (!PermissionUtils.checkPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                askForPermission();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 显示权限说明
     */
    @Override
    public boolean shouldShowRequestPermissionRationale(@NonNull String permission) {
        // Shows the explanation dialog whenever the framework asks about a rationale, then returns
        // the platform's answer unchanged.
        askForPermission();
        return super.shouldShowRequestPermissionRationale(permission);
    }

    DoubleButtonDialog permissDialog;
    /**
     * Creates the two-button dialog once, with this activity as its click listener, and reuses it
     * on later calls.
     */
    private void askForPermission() {
        if (permissDialog == null) {
            permissDialog = new DoubleButtonDialog(this, R.string.hst_login_tip, R.string.hst_permission_fail, R.string.hst_cancel, R.string.hst_to_android_setting);
            permissDialog.setOnClickListener(this);
        }
        permissDialog.show();
    }

    @Override
    public void leftButtonClick(Dialog dialog) {
        // The cancel button closes the guide.
        finish();
    }

    @Override
    public void rightButtonClick(Dialog dialog) {
        // The other button opens the system permission page through PermissionsPageUtils.
        new PermissionsPageUtils(this).jumpPermissionPage();
    }

    /**
     * 保存信息
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys "pointWidth" and "position" must match the ones read back in onCreate.
        outState.putInt("pointWidth", pointWidth);
        outState.putInt("position", pagePosition);
    }

    /**
     * 数据初始化
     *
     * @return false 代表启动下一个界面失败
     */
    private boolean initData() {
        // The launch event is reported only after application initialisation has completed.
        if (HstApplication.getInstance().isInitComplete) {
            UmsAgent.onEvent(this, "app_launch");
        }

        // The preferences file is named after TAG. The default "0" makes a first launch count as a
        // version change: a saved "0" differs from a current "3.2", so the guide is shown. Once
        // enterOnClick stores "3.2", later launches go straight to startIssueActivity.
        sharedPreferences = getSharedPreferences(TAG, Context.MODE_PRIVATE);
        String savedVersionName = sharedPreferences.getString(SHOW_GUIDE_VERSION, "0");
        // 首次启动或版本变化
        if (!savedVersionName.equalsIgnoreCase(AppUtils.getAppVersionName())) {
            /**
             * 升级后初始化地址。
             */
            ServerConfig.initSharePreference(this);
            // On first launch or after an upgrade, the server settings are re-initialised and
            // marked as user-set before the guide is shown.
            ServerManager.getInstance().setIsUserSetServer(true);
        } else {
            try {
                // startIssueActivity also finishes this activity, but when it returns normally
                // onCreate still continues into initView and initPoint.
                startIssueActivity();
            } catch (IllegalArgumentException e) {
                Logger.error(TAG, "startIssueActivity fail");
                return false;
            }
        }

        return true;
    }

    /**
     * 初始化界面内容
     */
    private void initView() {

        // Always three pages. initPoint's spacing calculation reads children 0 and 1, so at least
        // two pages are needed.
        guideViews.add(LayoutInflater.from(this).inflate(R.layout.guide_page_1, null));
        guideViews.add(LayoutInflater.from(this).inflate(R.layout.guide_page_2, null));
        guideViews.add(LayoutInflater.from(this).inflate(R.layout.guide_page_3, null));

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) redPointView.getLayoutParams();
        // On a fresh start both values are zero, so the red dot begins over the first dot.
        layoutParams.leftMargin = pagePosition * pointWidth;

        redPointView.setLayoutParams(layoutParams);

        GuideViewPagerAdapter guideViewPagerAdapter = new GuideViewPagerAdapter(guideViews);

        vpGuide.setScanScroll(true);
        vpGuide.setAdapter(guideViewPagerAdapter);
        vpGuide.addOnPageChangeListener(new GuideViewPagerChangeListener());
    }

    /**
     * 初始化页面 灰色小点
     */
    private void initPoint() {
        // Adds one 8dp square gray dot per page. At density 2.0, for example, each dot is 16 px
        // and every dot after the first gets a 16 px left margin.
        for (int i = 0; i < guideViews.size(); i++) {

            View view = new View(this);
            view.setBackgroundResource(R.drawable.hst_launcher_point);

            int widthAndHeight = (int) (8 * getResources().getDisplayMetrics().density);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(widthAndHeight, widthAndHeight);

            if (i > 0) {
                layoutParams.leftMargin = widthAndHeight;
            }
            view.setLayoutParams(layoutParams);
            llGroup.addView(view);
        }

        /*
         * onCreate方法执行完，只是将视图载入显示，并未调用onMeasure，onLayout，onDraw三大流程。 而视图的layout事件在它之后（不然我们怎么获取他们的left值），
         * 这样增加一个监听，布局完成后再计算小点间距。
         */
        llGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // 保证移除的是onGlobalLayout内的
                llGroup.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Spacing is dot width plus margin: with 16 px dots and 16 px margins, the second
                // dot's left edge is 32 px past the first, so pointWidth becomes 32. Removing the
                // listener first makes the measurement run only once.
                pointWidth = llGroup.getChildAt(1).getLeft() - llGroup.getChildAt(0).getLeft();
            }
        });
    }

    /**
     * 启动IssueActivity
     */
    private void startIssueActivity() {
        Intent intent;
        // GlobalData.isLoginTest() selects IssueActivity; otherwise the target is MainWebActivity.
        if (GlobalData.isLoginTest()) {
            intent = new Intent(GuideActivity.this, IssueActivity.class);
        } else {
            intent = new Intent(GuideActivity.this, MainWebActivity.class);
        }

        // The "rid" and "utype" extras are forwarded only when both are present; rid 42 with utype
        // missing, for example, sends neither.
        long rid = getIntent().getLongExtra("rid", -1);
        int utype = getIntent().getIntExtra("utype", -1);
        if (rid != -1 && utype != -1) {
            intent.putExtra("utype", utype);
            intent.putExtra("rid", rid);
        }
        startActivity(intent);
        // Finishing removes the guide from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }

    /**
     * Moves the red dot continuously while the user swipes; the other two callbacks do nothing.
     */
    private class GuideViewPagerChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Page index plus scroll fraction, e.g. pointWidth 32, position 1, positionOffset 0.5 gives 48.
            float measureValue = pointWidth * positionOffset + pointWidth * position;// 红点所在的位置

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) redPointView.getLayoutParams();
            // The cast truncates, so 47.9 becomes 47.
            layoutParams.leftMargin = (int) measureValue;

            // 重新设置布局
            redPointView.setLayoutParams(layoutParams);

            // Only the index of the left-hand page of the scroll is kept, and that is what
            // onSaveInstanceState stores.
            pagePosition = position;
        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }


    /**
     * Records the current version name so initData skips the guide on later launches, then moves
     * on to the next screen; apply() writes in the background.
     */
    public void enterOnClick(View view) {
        // 保存应用版本号, 下次启动会场不再需要进入Guide Activity
        sharedPreferences.edit().putString(SHOW_GUIDE_VERSION, AppUtils.getAppVersionName())
                .apply();
        startIssueActivity();
    }
}
