// Stand-in for the ad SDK's UserInfoController: asks the game's server for the user's info.
package com.obraren.sceneadsdk.coin.controller;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.obraren.gamesupport.config.ServerUrlConfig;
import com.obraren.sceneadsdk.coin.data.UserInfoBean;
import com.obraren.sceneadsdk.net.NetCallbackUtils;
import com.obraren.sceneadsdk.net.NetRequest;
import com.obraren.sceneadsdk.net.RequestCallback;

import org.json.JSONObject;

public final class UserInfoController {
    private static UserInfoController instance;
    private final Context context;

    private UserInfoController(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UserInfoController getInstance(Context context) {
        if (instance == null) {
            instance = new UserInfoController(context);
        }
        return instance;
    }

    public void requestUserInfo(RequestCallback<UserInfoBean> callback) {
        NetRequest.requestBuilder(context)
                .json(new JSONObject())
                .url(ServerUrlConfig.getBaseUrl() + "game_support/api/user/info")
                .method(Request.Method.POST)
                .success(json -> NetCallbackUtils.callbackSuccess(callback, JSON.parseObject(json.toString(), UserInfoBean.class)))
                .fail(error -> NetCallbackUtils.callbackFail(callback, error.getMessage()))
                .build()
                .request();
    }
}
