/*
 * Requests the new-user red packet, the red-packet balance and the config of one business code
 * from the game-support API, parsing each answer into its bean. The new-user call reports failure
 * through ResponseCallback; the other two go through RequestCallback with only the error's
 * message. The controller is a lazily created singleton that keeps the application context.
 */
package com.obraren.gamesupport.controller;

import android.content.Context;

import com.obraren.gamesupport.data.PreReceiveBean;
import com.obraren.gamesupport.data.ReceiveResponse;
import com.obraren.gamesupport.data.RedpackConfigBean;
import com.obraren.gamesupport.data.resp.ResponseCallback;
import com.obraren.sceneadsdk.net.RequestCallback;

import org.json.JSONObject;

/**
 * The new-user packet, the red-packet balance and the red-packet config of a business code.
 */
public class RedpackController {
    private static volatile RedpackController instance;
    private final Context context;

    private RedpackController(Context context) {
        // The application context is kept so the singleton does not hold on to an Activity passed
        // in.
        this.context = context.getApplicationContext();
    }

    public static RedpackController getInstance(Context context) {
        if (instance == null) {
            synchronized (RedpackController.class) {
                if (instance == null) {
                    instance = new RedpackController(context);
                }
            }
        }
        return instance;
    }

    /**
     * The failure keeps the VolleyError, so a server refusal (QuavafenServerError) can be told from a lost connection.
     */
    public void requestNewUserReward(ResponseCallback<PreReceiveBean> callback) {
        GameSupportRequest.post(context, "redpack/newUser", new JSONObject(), PreReceiveBean.class,
                callback::onSuccess, callback::onFail);
    }

    public void requestBalance(RequestCallback<ReceiveResponse> callback) {
        GameSupportRequest.post(context, "redpack/balance", new JSONObject(), ReceiveResponse.class,
                callback::onSuccess, e -> callback.onFail(e.getMessage()));
    }

    public void requestRedpackConfig(String code, RequestCallback<RedpackConfigBean> callback) {
        // The code is sent as the body {"code": code}, and the answer parses into
        // RedpackConfigBean.
        GameSupportRequest.post(context, "redpack/config", GameSupportRequest.body("code", code), RedpackConfigBean.class,
                callback::onSuccess, e -> callback.onFail(e.getMessage()));
    }
}
