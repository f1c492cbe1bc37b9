/*
 * Extends the shared start-up with main-process work: push selection by ROM type, router init, a
 * Umeng share config that requires authorization when fetching user info, WeChat credentials from
 * AppConfig, and finally SdkInitializer.initSdk. super.initialize() runs first, so preferences and
 * the business SDK are set up before any of these steps.
 */
package com.quavafen.funelements.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.coloros.mcssdk.PushManager;
import com.quavafen.funelements.business.config.AppConfig;
import com.quavafen.funelements.business.provider.ServiceProvider;
import com.quavafen.funelements.business.push.PushService;
import com.quavafen.funelements.sdk.SdkInitializer;
import com.quavafen.luckyremove.base.utils.ImmersiveHelper;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;

import java.util.List;

/*
 * Description:
 *   主进程初始化参数配置
 */
public class MainProcessInitializer extends DefaultInitializer {
    public MainProcessInitializer(Application application) {
        super(application);
    }

    @Override
    public void initialize() {
        super.initialize();
        initPush();
        ARouter.init(application);
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(application).setShareConfig(config);
        // AppConfig already holds these values because StepGiftApplication.attachBaseContext
        // copied them from AppConstants before onCreate.
        PlatformConfig.setWeixin(AppConfig.wechatAppId, AppConfig.wechatSecret);
        // The SDK setup comes last, after the push and share configuration.
        SdkInitializer.initSdk(application);
    }

    private void initPush() {
        PushService pushHandler = ServiceProvider.getInstance().getPushService();
        // Xiaomi, Huawei and vivo ROMs get their own push; any other ROM tries OPPO push and
        // falls back to the default.
        int pushType = ImmersiveHelper.getRomType();

        // When isMainProcess() is false, a Xiaomi ROM skips Huawei and vivo and falls through to
        // the OPPO/default branch.
        if (isMainProcess() && pushType == ImmersiveHelper.ROM_XIAOMI) {
            Log.e("pushLog", "init xiaomi push");
            pushHandler.initXiaomiPush(application);
        } else if (pushType == ImmersiveHelper.ROM_HUAWEI) {
            pushHandler.initHuaweiPush(application);
        } else if (pushType == ImmersiveHelper.ROM_VIVO) {
            pushHandler.initVivoPush(application);
        } else {
            if (PushManager.isSupportPush(application)) {
                pushHandler.initOppoPush(application);
            } else {
                pushHandler.initDefaultPush();
            }
        }
    }

    /**
     * Looks for any running process whose name equals the package name and returns true on the
     * first match, so it answers whether the main process is running rather than comparing this
     * process's id. A null list from ActivityManager gives false.
     */
    private boolean isMainProcess() {
        ActivityManager am = ((ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();

        if (processInfos == null) {
            return false;
        }
        String mainProcessName = application.getPackageName();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }


}
