// Stand-in for the ad SDK's NetCallbackUtils: calls a callback if there is one.
package com.obraren.sceneadsdk.net;

public final class NetCallbackUtils {
    public static <T> void callbackSuccess(ResponseCallback<T> callback, T data) {
        if (callback != null) {
            callback.onSuccess(data);
        }
    }

    public static <T> void callbackSuccess(RequestCallback<T> callback, T data) {
        if (callback != null) {
            callback.onSuccess(data);
        }
    }

    public static void callbackFail(ResponseCallback<?> callback, String msg) {
        if (callback != null) {
            callback.onFail(msg);
        }
    }

    public static void callbackFail(RequestCallback<?> callback, String msg) {
        if (callback != null) {
            callback.onFail(msg);
        }
    }
}
