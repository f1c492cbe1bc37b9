// Stand-in for the ad SDK's SceneAdSdk: answers from what the app gave at start (see i and h).
package com.obraren.sceneadsdk.core;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;

public final class SceneAdSdk {
    static SdkConfig config = new SdkConfig();
    static String userToken;

    public static boolean isDebug() {
        return config.debug;
    }

    public static boolean isTestServer() {
        return config.testServer;
    }

    public static String getPrdid() {
        return config.productId;
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The request head: what the app's supplement gives, then the SDK's own current values over it. */
    public static JSONObject getPheadJson() {
        JSONObject phead = new JSONObject();
        try {
            JSONObject extra = config.requestSupplement != null ? config.requestSupplement.a() : null;
            if (extra != null) {
                for (Iterator<String> keys = extra.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    phead.put(key, extra.opt(key));
                }
            }
            phead.put("prdid", config.productId);
            phead.put("channel", config.channel);
            phead.put("token", userToken);
            phead.put("debug", config.debug);
            phead.put("testServer", config.testServer);
        } catch (JSONException e) {
            Log.w("SceneAdSdk", "phead", e);
        }
        return phead;
    }

    public static String createRequestHeaderStr(Context context) {
        return getPheadJson().toString();
    }

    /** SHA-256 of the body, as lower-case hex. */
    public static String signRequestBody(String body) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(body.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A "cocosHandler" launch goes to the app's callback; the stand-in has no pages, so others are logged. */
    public static void launchPage(Context context, String json) {
        String type = null;
        try {
            type = new JSONObject(json).optString("type");
        } catch (JSONException e) {
            // logged below
        }
        if ("cocosHandler".equals(type) && config.launchListener != null) {
            config.launchListener.a();
        } else {
            Log.i("SceneAdSdk", "launchPage " + json);
        }
    }
}
