// Stand-in for the ad SDK's ResponseCallback: a typed answer or a failure message.
package com.obraren.sceneadsdk.net;

public interface ResponseCallback<T> {
    void onSuccess(T data);

    void onFail(String msg);
}
