// Stand-in for the ad SDK's obfuscated config builder h: h.a() gives the builder, its a() the config.
package com.obraren.sceneadsdk.core;

import org.json.JSONObject;

public final class h {
    public static a_2 a() {
        return new a_2();
    }

    /** Setters the stand-in has no use for accept their value and drop it. */
    public static final class a_2 {
        private final SdkConfig config = new SdkConfig();

        public a_2 a(boolean debug) {
            config.debug = debug;
            return this;
        }

        /** 1 for the normal server, 0 for the test server. */
        public a_2 a(int serverFlag) {
            config.testServer = serverFlag == 0;
            return this;
        }

        public a_2 a(i.a_2 launchListener) {
            config.launchListener = launchListener;
            return this;
        }

        public a_2 a(e requestSupplement) {
            config.requestSupplement = requestSupplement;
            return this;
        }

        public a_2 a(com.obraren.sceneadsdk.keeplive.a_2.a_3 keepLiveListener) {
            return this;
        }

        public a_2 b(Class<?> launchActivity) {
            return this;
        }

        public a_2 b(int versionCode) {
            return this;
        }

        public a_2 b(String value) {
            return this;
        }

        public a_2 b(boolean value) {
            return this;
        }

        public a_2 c(String adChannelId) {
            return this;
        }

        public a_2 d(boolean value) {
            return this;
        }

        public a_2 d(String value) {
            return this;
        }

        public a_2 i(String productId) {
            config.productId = productId;
            return this;
        }

        public a_2 j(String channel) {
            config.channel = channel;
            return this;
        }

        public a_2 k(String userId) {
            return this;
        }

        public a_2 l(JSONObject requestParam) {
            return this;
        }

        public a_2 m(String appName) {
            return this;
        }

        public a_2 n(String versionName) {
            return this;
        }

        public a_2 o(String wechatAppId) {
            return this;
        }

        public a_2 p(String value) {
            return this;
        }

        public a_2 q(String value) {
            return this;
        }

        public a_2 u(String value) {
            return this;
        }

        public a_2 v(String value) {
            return this;
        }

        public a_2 w(String keepLiveText) {
            return this;
        }

        public SdkConfig a() {
            return config;
        }
    }
}
