/*
 * Holds app-wide keys and ids as public static fields, each filled by a matching setter. Nothing
 * here checks values or the order of calls, so readers see null or 0 until the relevant setter has
 * run.
 */
package com.quavafen.funelements.business.config;

/**
 * App keys and ids, filled by StepGiftApplication before any initializer runs.
 */
public final class AppConfig {

    public static String analyticsAppId;
    public static String miPushAppId;
    public static String adAppKey;
    public static int appIcon;
    public static String wechatAppId;
    public static String wechatSecret;
    public static String qqSecret;
    public static String weiboSecret;
    public static String pushAppId;
    public static String sdkSecret;
    public static int bizId;
    /**
     * The product id as text, as the ad SDK takes it.
     */
    public static String appId;

    private AppConfig() {
    }

    public static void setAnalyticsAppId(String value) {
        analyticsAppId = value;
    }

    public static void setMiPushAppId(String value) {
        miPushAppId = value;
    }

    public static void setAdAppKey(String value) {
        adAppKey = value;
    }

    public static void setAppIcon(int value) {
        appIcon = value;
    }

    public static void setWechatAppId(String value) {
        wechatAppId = value;
    }

    public static void setWechatSecret(String value) {
        wechatSecret = value;
    }

    public static void setQqSecret(String value) {
        qqSecret = value;
    }

    public static void setWeiboSecret(String value) {
        weiboSecret = value;
    }

    public static void setPushAppId(String value) {
        pushAppId = value;
    }

    public static void setSdkSecret(String value) {
        sdkSecret = value;
    }

    /**
     * Sets the number and its decimal text together, so appId matches bizId only when the id goes
     * through this setter. For example, setBizId(42) gives bizId 42 and appId "42".
     */
    public static void setBizId(int value) {
        bizId = value;
        appId = String.valueOf(value);
    }
}
