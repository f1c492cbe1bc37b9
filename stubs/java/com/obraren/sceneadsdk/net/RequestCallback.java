// Stand-in for the ad SDK's RequestCallback: a typed answer or a failure message.
package com.obraren.sceneadsdk.net;

public interface RequestCallback<T> {
    void onSuccess(T data);

    void onFail(String msg);
}
