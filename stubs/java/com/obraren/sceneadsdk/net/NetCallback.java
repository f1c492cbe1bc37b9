// Stand-in for the ad SDK's NetCallback: an untyped answer or a failure message.
package com.obraren.sceneadsdk.net;

public interface NetCallback {
    void onSuccess(Object data);

    void onFail(String msg);
}
