/*
 * Sets up the meeting app process when it starts and gives the rest of the app a static handle to
 * it. onCreate runs its steps in a fixed order: it marks the platform as Android, starts the
 * native meeting core and caches its login and network parameters, then runs the
 * storage-permission-gated init for logging, server reset and usage analytics. After that it
 * installs activity tracking, registers a connectivity receiver and suppresses the hidden-API
 * warning. A lifecycle callback keeps a weak reference to the most recently created or started
 * activity, which getCurrentActivity and isSpecifiedActivity read.
 */
package com.drabefen.fastmeetingcloud.receiver;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.util.Log;

import com.drabefen.fastmeetingcloud.model.login.ServerManager;
import com.drabefen.fastmeetingcloud.util.Constant;
import com.drabefen.fastmeetingcloud.util.UmsUtils;
import com.drabefen.log.LogCacheTree;
import com.drabefen.log.LogcatTree;
import com.drabefen.log.Logger;
import com.drabefen.manager.application.BaseApplication;
import com.drabefen.manager.config.ConfigEntity;
import com.drabefen.manager.config.ConfigService;
import com.drabefen.manager.config.DevicePlatform;
import com.drabefen.manager.crash.CrashUploadParam;
import com.drabefen.manager.util.ClientConfigUtils;
import com.drabefen.manager.util.CommonConstants;
import com.drabefen.manager.util.DeviceUtils;
import com.drabefen.manager.util.ManifestUtils;
import com.drabefen.manager.util.PermissionUtils;
import com.drabefen.manager.util.ShareUtil;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.adaptor.NetworkParam;
import com.drabefen.nativeapi.interfaces.ConfConfig;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.interfaces.MeetingCore;
import com.wbtech.ums.UmsAgent;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class HstApplication extends BaseApplication {

    private final static String TAG = "HstApplication";

    /**
     * Set in onCreate, so getInstance returns null until the Application object has been created.
     */
    private static HstApplication instance;

    /**
     * Becomes true only when a run of init gets past the storage-permission check. init is public,
     * so a later call can still set it.
     */
    public boolean isInitComplete = false;

    public static HstApplication getInstance() {
        return instance;
    }

    private NetworkReceiver networkChangeReceiver;
    private IntentFilter intentFilter;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the other startup steps, so getInstance returns this object for the rest
        // of startup.
        instance = this;
        DevicePlatform.setPlatform(DevicePlatform.Platform.ANDROID);
        // initJni runs on every start. init below skips all of its work when the storage
        // permission is missing.
        initJni();
        init();
        initPhotoError();
        // The callbacks field is set by its initializer when the object is constructed, so it is
        // already non-null here.
        registerActivityLifecycleCallbacks(callbacks);
        registReceiver();
        closeAndroidPDialog();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    private void registReceiver() {
        // The filter and receiver are kept in fields so onTerminate can unregister the same
        // receiver instance.
        intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkChangeReceiver = new NetworkReceiver();
        registerReceiver(networkChangeReceiver, intentFilter);
    }

    @Override
    public void onTerminate() {
        // Guards against onTerminate running when registReceiver never ran.
        if (networkChangeReceiver != null) {
            unregisterReceiver(networkChangeReceiver);
        }
        super.onTerminate();
    }

    /**
     * SDK初始化
     */
    private void initJni() {
        ConfigEntity config = ConfigService.loadConfig("android_server_config", this);

        // The files directory with a trailing slash. The lib path is made by replacing "files",
        // e.g. "/data/data/app/files/" becomes "/data/data/app/lib/".
        String nativePath = getFilesDir().getAbsolutePath() + "/";
        String libNativePath = nativePath.replace("files", "lib");
        Log.d("MeetingCoreInit", "11111111111111111111111111");
        // Passes the native library path, the contents of config.xml as one string, the files path
        // and the App platform.
        MeetingCore.getInstance().init(libNativePath, ClientConfigUtils.readConfigToString(this, "config.xml"), nativePath, MeetingCore.MeetingCorePlatform.App);

        LoginParam loginParam = ConfConfig.getInstance().readLoginParam();
        // A saved default server leaves the server address unset. Otherwise the address from
        // android_server_config is forced as lastServerAddr before the parameters are cached.
        if (config.isSaveDefaultServer) {
            loginParam.setServerAddr = false;
        } else {
            loginParam.setServerAddr = true;
            loginParam.lastServerAddr = config.serverIp;
        }
        ConfDataContainer.getInstance().setLoginInfoToCache(loginParam);

        NetworkParam networkParam = ConfConfig.getInstance().readNetworkParam();
        // The port flag is cleared on every start, whatever the stored network parameters say.
        networkParam.setServerPort = false;
        ConfDataContainer.getInstance().setLoginNetworkParamToCache(networkParam);

        ConfConfig.getInstance().setDeviceID(DeviceUtils.getDeviceId(this));
    }


    public void init() {
        // Logger, server reset and analytics all depend on this check. Without the permission none
        // of them run and isInitComplete stays false.
        if (PermissionUtils.checkPermissions(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            initLogger();
            ServerManager.getInstance().resetServerByLastConfig();
            initUMS();
            isInitComplete = true;
        }
    }

    private void initCrashHandle() {
        initCrashHandler(true, true, null, createCrashUploadParam());
    }

    private void initUMS() {
        try {

            // Any failure here, such as a missing package entry, is caught below and only logged,
            // and the remaining analytics setup calls are skipped.
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = info.versionName;

            ApplicationInfo appInfo = this.getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);

            UmsUtils.initUMSData(appInfo.metaData, version);
            UmsAgent.setPlatform(DevicePlatform.getPlatformName());
            UmsAgent.setBaseURL(UmsUtils.getBaseUrl());
            UmsAgent.setDebugMode(false);
            UmsAgent.setDefaultReportPolicy(this, 1);
            UmsAgent.postClientData(this);
        } catch (Exception e) {
            Logger.error(TAG, "catch exception");
        }
    }

    @NonNull
    private CrashUploadParam createCrashUploadParam() {
        // Analysis URL and app key come from the manifest, FTP settings come from Constant, and
        // the user, room and company ids come from SharedPreferences, defaulting to "" when not
        // stored.
        CrashUploadParam param = new CrashUploadParam();
        param.analysisBaseUrl = ManifestUtils.getAnalysisBaseUrl();
        param.appkey = ManifestUtils.getUmsAppKey();

        // FTP服务信息
        param.ftpServer = Constant.FTP_SERVER;
        param.ftpCrashDir = Constant.FTP_CRASH_DIR;
        param.ftpUserName = Constant.FTP_USERNAME;
        param.ftpUserPwd = Constant.FTP_PASSWORD;
        param.ftpReportName = Constant.FTP_REPORT_NAME;

        // 自定义参数
        param.userId = ShareUtil.getString(this, Constant.SP_USER_ID, "");
        param.roomId = ShareUtil.getString(this, Constant.SP_ROOM_ID, "");
        param.companyId = ShareUtil.getString(this, Constant.SP_COMPANY_ID, "");
        Log.i(TAG, param.toString());
        return param;
    }
    /**
     * Tracks which activity is on top by updating currentActivity as activities are created,
     * started and destroyed.
     */
    private Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Replaces the reference when none is held or when it points at a different live
            // activity. Restarting the activity already held keeps the existing reference.
            if (currentActivity == null || ((currentActivity.get() != null && currentActivity.get() != activity))) {
                currentActivity = new WeakReference<Activity>(activity);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Clears only when the destroyed activity is the tracked one, so destroying a
            // background activity does not drop the top one.
            if (currentActivity != null && currentActivity.get() == activity) {
                currentActivity = null;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Creation always overwrites the tracked activity, whatever was held before.
            currentActivity = new WeakReference<Activity>(activity);
        }
    };

    /**
     * Weak, so the tracked activity can still be garbage collected. Readers must handle both a
     * null field and a null referent.
     */
    private WeakReference<Activity> currentActivity;

    /**
     * @return 最顶部显示Activity , 可能为null
     */
    public Activity getCurrentActivity() {
        // Returns null when nothing is tracked or when the activity has been collected.
        if (currentActivity == null) {
            return null;
        }
        return currentActivity.get();
    }

    private void initLogger() {
        LogCacheTree.LogCacheConfig logCacheConfig = new LogCacheTree.LogCacheConfig();
        // Logs go to applog1.txt in the device log directory, with applog0.txt as the backup file.
        // The limit is 1024 * 1024 = 1048576 bytes, and the memory cache size is 0.
        logCacheConfig.logFileDir = CommonConstants.getDeviceLogDir();
        logCacheConfig.curWriteFile = "applog1.txt";
        logCacheConfig.backupFile = "applog0.txt";
        logCacheConfig.maxLogFileLength = 1024 * 1024;
        logCacheConfig.maxLogMemoryCacheSize = 0;
        Logger.init(1024, new LogcatTree(2), new LogCacheTree(2, logCacheConfig));
    }

    public boolean isSpecifiedActivity(Class<? extends Activity> clsActivity) {
        if (currentActivity == null) {
            return false;
        }
        Activity activity = currentActivity.get();
        // Compares classes with ==, so an instance of a subclass of clsActivity does not match.
        return (activity != null && activity.getClass() == clsActivity);
    }

    private void initPhotoError() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // Replaces the process-wide StrictMode VM policy with one built from a fresh builder.
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }


    /**
     * 关闭Android P上访问隐藏API时的警告弹窗
     */
    private static void closeAndroidPDialog() {
        // The two lookups sit in separate try blocks, so a failure in the first does not skip the
        // second. Exceptions are printed and otherwise ignored.
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Gets the running ActivityThread through its static currentActivityThread method,
            // then sets its mHiddenApiWarningShown field to true on that instance.
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
