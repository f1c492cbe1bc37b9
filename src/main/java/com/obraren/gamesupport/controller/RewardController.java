/*
 * Sends the red-packet claim requests and routes every answer through one helper, which parses it
 * into ReceiveResponse or PreReceiveBean and gives it to the NetCallback as an Object, so callers
 * must cast it to the type of the endpoint they called. A claim runs in order: preReceive or
 * preReceiveByCode hands out a PreReceiveBean whose token is then passed to receiveReward.
 */
package com.obraren.gamesupport.controller;

import android.content.Context;

import com.obraren.gamesupport.data.PreReceiveBean;
import com.obraren.gamesupport.data.ReceiveResponse;
import com.obraren.sceneadsdk.net.NetCallback;

import org.json.JSONObject;

/**
 * Red-packet claims: reward info, pre-receive (hands out a token) and receive by token.
 * Answers reach the NetCallback as ReceiveResponse or PreReceiveBean; a failure gives the server's message.
 */
public class RewardController {
    private static volatile RewardController instance;
    private final Context context;

    private RewardController(Context context) {
        this.context = context.getApplicationContext();
    }

    public static RewardController getInstance(Context context) {
        if (instance == null) {
            synchronized (RewardController.class) {
                if (instance == null) {
                    instance = new RewardController(context);
                }
            }
        }
        return instance;
    }

    public void getRewardInfo(NetCallback callback) {
        request("redpack/rewardInfo", new JSONObject(), ReceiveResponse.class, callback);
    }

    public void preReceive(NetCallback callback) {
        request("redpack/preReceive", new JSONObject(), PreReceiveBean.class, callback);
    }

    public void preReceiveByCode(String code, NetCallback callback) {
        request("redpack/preReceiveByCode", GameSupportRequest.body("code", code), PreReceiveBean.class, callback);
    }

    /**
     * The token must come from an earlier pre-receive answer; NewUserDialog2 casts this answer to
     * ReceiveResponse.
     */
    public void receiveReward(String token, NetCallback callback) {
        request("redpack/receive", GameSupportRequest.body("token", token), ReceiveResponse.class, callback);
    }

    /**
     * Failures keep only the error's message, unlike RedpackController.requestNewUserReward.
     */
    private void request(String path, JSONObject body, Class<?> type, NetCallback callback) {
        GameSupportRequest.post(context, path, body, type, callback::onSuccess, e -> callback.onFail(e.getMessage()));
    }
}
