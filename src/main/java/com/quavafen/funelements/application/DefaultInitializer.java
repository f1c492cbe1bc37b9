/*
 * Runs the start-up setup that every process gets, in this order: debug flag, preferences,
 * business SDK, router, Umeng analytics, event tracking, context and config helpers, logger and
 * Bugly crash reporting. MainProcessInitializer calls it first and then adds main-process steps.
 */
package com.quavafen.funelements.application;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.orhanobut.logger.Logger;
import com.quavafen.funelements.AppConstants;
import com.quavafen.funelements.business.common.ChannelUtils;
import com.quavafen.funelements.business.common.UserPrefs;
import com.quavafen.funelements.business.core.BusinessSdk;
import com.quavafen.funelements.business.debug.DebugModeConfig;
import com.quavafen.funelements.business.statistics.EventTracker;
import com.quavafen.luckyremove.base.config.BaseConfig;
import com.quavafen.luckyremove.base.utils.ContextUtils;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;

/**
 * Description: 生进程默认的初始化处理
 */
public class DefaultInitializer extends BaseInitializer {
    /**
     * Set to false in the constructor and handed to DebugModeConfig, BusinessSdk and EventTracker.
     */
    private final boolean isDebug;

    public DefaultInitializer(Application application) {
        super(application);
        isDebug = false;
    }

    @Override
    public void initialize() {
        // Set first because initCrashReport, at the end of this method, reads the flag back
        // through DebugModeConfig.isDebug().
        DebugModeConfig.setDebug(isDebug);
        UserPrefs.init(application);
        BusinessSdk.init(application, isDebug);
        initRouter();
        UMConfigure.setLogEnabled(false);
        UMConfigure.init(application, AppConstants.umengAppKey, ChannelUtils.getUmengChannel(application), UMConfigure.DEVICE_TYPE_PHONE, "");
        EventTracker.init(application, isDebug);
        ContextUtils.init(application);
        BaseConfig.init(application);
        Logger.init("xmaili_net");
        initCrashReport(application);
    }

    private void initRouter() {
        ARouter.init(application);
    }

    private void initCrashReport(Application application) {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(application);
        // Crash reports carry the channel from ChannelUtils.getChannel, while the Umeng setup
        // above uses getUmengChannel.
        strategy.setAppChannel(ChannelUtils.getChannel(application));
        CrashReport.initCrashReport(application, AppConstants.buglyAppId, DebugModeConfig.isDebug(), strategy);
    }



}
