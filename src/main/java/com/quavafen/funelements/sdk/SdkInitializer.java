/*
 * Configures the imported SDK classes at start-up and passes login state to them afterwards.
 * initSdk builds three callbacks and feeds them, with channel, version, user id, request params
 * and app identifiers, through the h.a() builder into i.a. It then hands enableSdk to j.a_2.b with
 * 1000 and registers a LoginEventSubscriber on the default EventBus, which passes the login token
 * to i.a(String) on login and an empty string on logout.
 */
package com.quavafen.funelements.sdk;

import android.app.Application;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.funelements.AppConstants;
import com.quavafen.funelements.R;
import com.quavafen.funelements.business.common.ChannelUtils;
import com.quavafen.funelements.business.common.UserPrefs;
import com.quavafen.funelements.business.config.AppConfig;
import com.quavafen.funelements.business.debug.DebugModeConfig;
import com.quavafen.funelements.business.event.LoginEvent;
import com.quavafen.funelements.business.net.NetParams;
import com.quavafen.funelements.business.net.bean.account.LoginResultBean;
import com.quavafen.funelements.business.utils.AppUtils;
import com.quavafen.funelements.module.main.MainActivity;
import com.obraren.sceneadsdk.core.e;
import com.obraren.sceneadsdk.core.h;
import com.obraren.sceneadsdk.core.i;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class SdkInitializer {
    public static void initSdk(Application application) {
        i.a_2 listener = new i.a_2() {
            @Override
            public void a() {
                AppUtils.handleSdkCallback("_", application);
            }
        };
        e sceneAdRequestSupplement = new e() {
            @Override
            public JSONObject a() {
                // The header JSON is fetched from NetParams on each a() call rather than once
                // during initSdk.
                return NetParams.getRequestHeader(application);
            }
        };

        /**
         * sdk提供的保活配置类
         */
        com.obraren.sceneadsdk.keeplive.a_2.a_3 keepLiveListener = new com.obraren.sceneadsdk.keeplive.a_2.a_3() {
            @Override
            public void onClick(String title, String desc) {
            }

            @Override
            public void a(String title, String desc) {
            }

            // Of the three methods only this one acts: it parses the string as a Uri and lets
            // ARouter navigate to it; the other two are empty.
            @Override
            public void a(String title) {
                ARouter.getInstance().build(Uri.parse(title)).navigation();
            }
        };

        // Values such as channel, user id, request params and app name are read once here; the int
        // flag is 1 outside test mode and 0 in test mode.
        i.a(application, h.a()
                .a(DebugModeConfig.isDebug())
                .b(MainActivity.class)
                .a(!DebugModeConfig.isTestMode() ? 1 : 0)
                .p("")
                .q("")
                .j(ChannelUtils.getChannel(application.getApplicationContext()))
                .n(AppConstants.versionName)
                .b(AppConstants.versionCode)
                .k(UserPrefs.getUserId(application))
                .m(application.getResources().getString(R.string.app_name))
                .v("")
                .d(DebugModeConfig.isDebug())
                .l(NetParams.getRequestParam(application))
                .o(AppConstants.wechatAppId)
                .b("")
                .c(AppConstants.adChannelId)
                .u("")
                .i(AppConfig.appId)
                .d("")
                .a(listener)
                .a(sceneAdRequestSupplement)
                .b(true)
                .w("点我！点我！有钱赚！")
                .a(keepLiveListener)//设置保活配置类
                .a());

        // enableSdk, which calls i.a(true), runs whenever j.a_2.b invokes it, not inline here.
        com.obraren.sceneadsdk.j.a_2.b(SdkInitializer::enableSdk, 1000);

        // A new subscriber is registered on every call, so calling initSdk twice makes each
        // LoginEvent reach two subscribers.
        EventBus.getDefault().register(new LoginEventSubscriber());
    }

    private static void enableSdk() {
        i.a(true);
    }

    public static final class LoginEventSubscriber {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void handleLogInOut(LoginEvent message) {
            if (message == null) {
                return;
            }
            switch (message.getWhat()) {
                // login
                case 3:
                    if (message.getData() instanceof LoginResultBean) {
                        LoginResultBean result = (LoginResultBean) message.getData();
                        if (result != null) {
                            i.a(result.getToken());
                        }
                    }
                    break;
                // logout
                case 4:
                    // Logout passes an empty string to the same i.a(String) that login feeds with
                    // the token.
                    i.a("");
                    break;
                default:
                    break;
            }
        }
    }
}
