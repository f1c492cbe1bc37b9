/*
 * Fetches one server config value by key through GameSupportRequest and hands the parsed
 * CountdownConfigBean to the NetCallback as an Object; a failure passes only the error's message.
 * One lazily created instance serves every caller.
 */
package com.obraren.gamesupport.controller;

import android.content.Context;

import com.obraren.gamesupport.data.CountdownConfigBean;
import com.obraren.sceneadsdk.net.NetCallback;

/**
 * Server config values by key; the answer reaches the NetCallback as CountdownConfigBean.
 */
public class ConfigController {
    private static volatile ConfigController instance;
    private final Context context;

    private ConfigController(Context context) {
        // The application context is kept, so an Activity can be passed in without the singleton
        // holding it.
        this.context = context.getApplicationContext();
    }

    public static ConfigController getInstance(Context context) {
        if (instance == null) {
            synchronized (ConfigController.class) {
                if (instance == null) {
                    instance = new ConfigController(context);
                }
            }
        }
        return instance;
    }

    public void getConfig(String key, NetCallback callback) {
        GameSupportRequest.post(context, "config/get", GameSupportRequest.body("key", key), CountdownConfigBean.class,
                callback::onSuccess, e -> callback.onFail(e.getMessage()));
    }
}
