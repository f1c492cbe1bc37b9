// Stand-in for the ad SDK's NetHeadUtils: the head sent with ad requests, which is the SDK's phead.
package com.obraren.sceneadsdk.net;

import android.content.Context;

import com.obraren.sceneadsdk.core.SceneAdSdk;

import org.json.JSONObject;

public final class NetHeadUtils {
    public static JSONObject getAdHead(Context context) {
        return SceneAdSdk.getPheadJson();
    }
}
