/*
 * Application class that sets up each process. attachBaseContext calls JLibrary.InitEntry and
 * copies AppConstants into AppConfig. onCreate then picks an initializer by process name, runs it,
 * stores the singleton and installs a crash handler three seconds later. It also tracks activity
 * starts and stops to report foreground and background switches to BalanceStore. A static block
 * sets the default pull-to-refresh header, and a nested Glide module sizes the image disk cache.
 */
package com.quavafen.funelements.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;
import androidx.multidex.MultiDexApplication;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.module.AppGlideModule;
import com.bun.miitmdid.core.JLibrary;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.quavafen.funelements.AppConstants;
import com.quavafen.funelements.R;
import com.quavafen.funelements.business.activity.ActivityStack;
import com.quavafen.funelements.business.config.AppConfig;
import com.quavafen.funelements.business.crashreport.CrashHandler;
import com.quavafen.funelements.business.utils.BalanceStore;
import com.quavafen.funelements.business.view.XmailiHeader;
import com.quavafen.funelements.module.main.MainActivity;
import com.quavafen.funelements.module.mainGame.MainGameActivity;
import com.quavafen.funelements.module.sign.SignActivity;
import com.quavafen.luckyremove.base.thread.ThreadUtils;
import com.quavafen.luckyremove.base.utils.ProcessUtils;

public class StepGiftApplication extends MultiDexApplication {

    static {
        // Runs once at class load, before any instance or activity exists, so the creator is in
        // place for every refresh layout built later; the header is built on the application
        // context rather than the caller's.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                return new XmailiHeader(context.getApplicationContext());
            }
        });
    }

    /**
     * Assigned in onCreate only after the initializer has run, so getInstance returns null, and
     * getAppContext throws, if called earlier, including from inside initialize().
     */
    private static StepGiftApplication instance;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        JLibrary.InitEntry(base);
        // Runs before onCreate, so AppConfig is filled by the time MainProcessInitializer reads
        // the WeChat values from it.
        initSdkConfig();
    }

    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onCreate() {
        super.onCreate();

        createInitializer(this).initialize();

        instance = this;

        // Posted with a 3000 ms delay, so the CrashHandler is set up after the initializer's crash
        // reporting.
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                new CrashHandler().init(StepGiftApplication.this);
            }
        }, 3000);

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // getLocalClassName drops this app's package prefix, so only outside activities
                // whose names contain "com.obraren" are tracked here.
                if (activity.getLocalClassName().contains("com.obraren")) {
                    ActivityStack.getInstance().add(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // The first start after the count reached zero is a return from background.
                // Example: A starts (1), A opens B (2), A stops (1); Home stops B (0, background);
                // reopening B starts it (1) and, since inBackground was true, reports a foreground
                // return.
                ++activityStartCount;
                if (inBackground) {
                    inBackground = false;
                    // Records for BalanceStore which screen the user came back to.
                    BalanceStore.resumedOnMainPage = activity instanceof MainActivity || activity instanceof MainGameActivity;
                    BalanceStore.resumedFromBackground = true;
                    BalanceStore.resumedOnSignPage = activity instanceof SignActivity;
                    onEnterForeground();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                --activityStartCount;
                // Assignment, not comparison: inBackground becomes true only when the count drops
                // to zero and false on every other stop.
                if (inBackground = activityStartCount == 0) {
                    onEnterBackground();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity instanceof MainActivity) {
                    // Clearing the flag means the next start after MainActivity is destroyed is
                    // not reported as a foreground return.
                    inBackground = false;
                }
                // Removal runs for every destroyed activity, including those that
                // onActivityCreated never added.
                ActivityStack.getInstance().remove(activity);
            }


        });
    }

    private void initSdkConfig() {
        AppConfig.setAnalyticsAppId(AppConstants.analyticsAppId);
        AppConfig.setMiPushAppId(AppConstants.miPushAppId);
        AppConfig.setAdAppKey(AppConstants.adAppKey);
        AppConfig.setAppIcon(R.drawable.business_app_icon);
        AppConfig.setWechatAppId(AppConstants.wechatAppId);
        AppConfig.setWechatSecret(AppConstants.wechatSecret);
        AppConfig.setQqSecret(AppConstants.qqSecret);
        AppConfig.setWeiboSecret(AppConstants.weiboSecret);
        AppConfig.setPushAppId(AppConstants.pushAppId);
        AppConfig.setSdkSecret(AppConstants.sdkSecret);
        AppConfig.setBizId(AppConstants.bizId);
    }

    /**
     * Counts activities started but not yet stopped; only the lifecycle callbacks change it.
     */
    private int activityStartCount = 0;
    private boolean inBackground = false;

    private void onEnterBackground() {
        BalanceStore.onAppBackground();
    }

    private void onEnterForeground() {
        BalanceStore.onAppForeground();
    }

    private BaseInitializer createInitializer(Application application) {
        // A name equal to the package name means the main process. Any other non-empty name, e.g.
        // the package name plus ":push", gets DefaultInitializer and, on Android P or later, a
        // WebView data directory suffixed with that name, since from P on processes may not share
        // one WebView data directory. An empty or null name falls back to DefaultInitializer
        // without a suffix.
        String processName = ProcessUtils.getProcessName(application);
        BaseInitializer initializer;
        if (!TextUtils.isEmpty(processName)) {
            if (processName.equals(application.getPackageName())) {
                initializer = new MainProcessInitializer(application);
            } else {
                initializer = new DefaultInitializer(application);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    WebView.setDataDirectorySuffix(processName);
                }
            }
        } else {
            initializer = new DefaultInitializer(application);
        }
        return initializer;
    }

    public static StepGiftApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return getInstance().getApplicationContext();
    }


    private void setWebViewProcessSuffix() {
        /**
         * WebView多进程问题
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(this);

            if (processName != null && !"com.quavafen.stepaward".equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }

    }

    private String getProcessName(Context context) {
        if (context == null) return null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }

    @GlideModule
    public static final class MyAppGlideModule extends AppGlideModule {

        @Override
        public void applyOptions(Context context, GlideBuilder builder) {
            // 150,000,000 bytes, held in the app's internal cache directory under "image_cache".
            long diskCacheSizeBytes = 150000000L; // 150 MB
            builder.setDiskCache(new InternalCacheDiskCacheFactory(context, "image_cache", diskCacheSizeBytes));
        }
    }
}
