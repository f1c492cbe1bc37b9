/*
 * Holds fixed build, version and service identifiers as static final constants.
 * StepGiftApplication copies many of them into AppConfig before onCreate, while
 * DefaultInitializer, SdkInitializer and PermissionNames read some of them directly.
 */
package com.quavafen.funelements;

public final class AppConstants {

    public static final String buildType = "release";

    /**
     * This package name.
     */
    public static final String packageName = "com.quavafen.funelements";

    public static final String appSlug = "funelements";

    /**
     * Sent together with versionName to the SDK builder in SdkInitializer.
     */
    public static final int versionCode = 101;

    public static final String versionName = "1.0.1";

    public static final boolean debugMode = false;

    public static final boolean loggingEnabled = false;

    /**
     * Passed to CrashReport.initCrashReport in DefaultInitializer.initCrashReport.
     */
    public static final String buglyAppId = "YOUR_BUGLY_APP_ID";

    public static final String deviceGuid = "YOUR_DEVICE_GUID";

    public static final String adChannelId = "YOUR_AD_CHANNEL_ID";

    public static final String serverHost = "";

    public static final String pushAppId = "YOUR_PUSH_APP_ID";

    public static final String sdkSecret = "YOUR_SDK_SECRET";

    public static final String socialKeyOne = "";

    public static final String socialKeyTwo = "";

    public static final String analyticsAppId = "YOUR_ANALYTICS_APP_ID";

    public static final String qqSecret = "";

    public static final String weiboSecret = "";

    public static final String weiboKey = "";

    public static final String huaweiAppId = "";

    public static final String oppoSecret = "";

    public static final String umengAppKey = "YOUR_UMENG_APP_KEY";

    public static final String wechatAppId = "YOUR_WECHAT_APP_ID";

    public static final String wechatSecret = "YOUR_WECHAT_SECRET";

    public static final String miPushAppId = "YOUR_MI_PUSH_APP_ID";

    public static final String adAppKey = "YOUR_AD_APP_KEY";

    /**
     * A boxed Integer, unlike versionCode; copied into AppConfig through setBizId in
     * StepGiftApplication.initSdkConfig.
     */
    public static final Integer bizId = 770000;

}
