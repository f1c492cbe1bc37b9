// Stand-in for the ad SDK's obfuscated entry class i: start, enable, user token and channel.
package com.obraren.sceneadsdk.core;

import android.app.Application;

public final class i {
    public static void a(Application application, SdkConfig config) {
        SceneAdSdk.config = config;
    }

    /** The stand-in serves its ads from the start: nothing to switch on. */
    public static void a(boolean enable) {
    }

    public static void a(String userToken) {
        SceneAdSdk.userToken = userToken;
    }

    public static void b(String channel) {
        SceneAdSdk.config.channel = channel;
    }

    /** The app's callback for "cocosHandler" launches. */
    public interface a_2 {
        void a();
    }
}
