// Stand-in for the ad SDK's SdkConfig: the values the app's builder (core.h) gave at start.
package com.obraren.sceneadsdk.core;

public final class SdkConfig {
    boolean debug;
    boolean testServer;
    String productId;
    String channel;
    i.a_2 launchListener;
    e requestSupplement;

    /** The product id of the started SDK, as text. */
    public static String getProductId() {
        return SceneAdSdk.config.productId;
    }
}
