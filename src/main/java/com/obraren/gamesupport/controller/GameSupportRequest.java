/*
 * Builds a JSON POST through the SDK's NetRequest to the base URL plus the API prefix plus a path,
 * and parses a successful answer with fastjson into the requested bean type before calling the
 * success listener. The controllers that talk to the server all send through it.
 */
package com.obraren.gamesupport.controller;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.obraren.gamesupport.config.ServerUrlConfig;
import com.obraren.sceneadsdk.net.NetRequest;

import java.util.Collections;

import org.json.JSONObject;

/**
 * POSTs to the game-support API and parses the answer into a bean.
 */
final class GameSupportRequest {
    private static final String API = "game_support/api/";

    private GameSupportRequest() {
    }

    static <T> void post(Context context, String path, JSONObject body, Class<T> type,
                         Response.Listener<T> success, Response.ErrorListener fail) {
        // The base URL always ends with a slash, so path redpack/balance becomes
        // base/game_support/api/redpack/balance.
        NetRequest.requestBuilder(context)
                .json(body)
                .url(ServerUrlConfig.getBaseUrl() + API + path)
                .method(Request.Method.POST)
                .success(json -> success.onResponse(JSON.parseObject(json.toString(), type)))
                .fail(fail)
                .build()
                .request();
    }

    /**
     * Makes a one-entry body, e.g. body("code", code) gives {"code": code}.
     */
    static JSONObject body(String key, Object value) {
        return new JSONObject(Collections.singletonMap(key, value));
    }
}
