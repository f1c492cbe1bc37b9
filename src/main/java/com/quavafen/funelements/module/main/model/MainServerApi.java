/*
 * Sends POST requests with a JSON body to the main server under a fixed path prefix. Every public
 * method goes through post, which builds and sends one request with the SDK's builder. Most
 * methods hand the raw response and error to the caller's listeners; requestSensorsDistinctId
 * instead parses "data" into a bean and reports through NetworkResultHelper.
 */
package com.quavafen.funelements.module.main.model;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.obraren.gamesupport.config.ServerUrlConfig;
import com.obraren.sceneadsdk.net.NetRequest;
import com.quavafen.funelements.business.net.CommonServerError;
import com.quavafen.funelements.business.net.bean.NetworkResultHelper;
import com.quavafen.funelements.business.net.bean.SensorsDistinctId;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests to the app's main server (POST, JSON, through the SDK's shared Volley queue); answers
 * carry their value in "data" and arrive on the main thread.
 */
public class MainServerApi {

    private static final String PATH = "main_service/api/";

    private final Context context;

    public MainServerApi(Context context) {
        // Keeps the application context, so a request in flight does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public void requestSensorsDistinctId(NetworkResultHelper callback) {
        // A network error becomes a CommonServerError carrying its message; String.valueOf turns a
        // null message into the text "null".
        post("sensors/distinctId", new JSONObject(), response -> {
            // A response without a "data" object still counts as a success, with a null result.
            // optJSONObject also gives null when "data" is not an object.
            JSONObject data = response.optJSONObject("data");
            callback.onSuccess(data == null ? null : JSON.parseObject(data.toString(), SensorsDistinctId.class));
        }, error -> callback.onFail(new CommonServerError(String.valueOf(error.getMessage()))));
    }

    public void requestChannelConfig(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("channel/config", new JSONObject(), listener, errorListener);
    }

    public void requestBalance(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("balance", new JSONObject(), listener, errorListener);
    }

    public void requestTask(int value, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JSONObject body = new JSONObject();
        try {
            body.put("value", value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        post("task", body, listener, errorListener);
    }

    public void requestTabs(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post("tabs", new JSONObject(), listener, errorListener);
    }

    private void post(String path, JSONObject body, Response.Listener<JSONObject> listener,
                      Response.ErrorListener errorListener) {
        // Each call builds and sends a new request to the base URL + PATH + path. For example, a
        // base of host/ with "balance" gives host/main_service/api/balance.
        NetRequest.requestBuilder(context)
                .json(body)
                .url(ServerUrlConfig.getBaseUrl() + PATH + path)
                .method(Request.Method.POST)
                .success(listener)
                .fail(errorListener)
                .build()
                .request();
    }
}
