/*
 * Process-wide singleton that sends the sign-in requests to the activity service and reports their
 * results. signIn and fetchSignConfig deliver parsed beans through a ResponseCallback supplied by
 * the caller. signDouble and fetchShowAd instead broadcast on the default EventBus: type 0 before
 * the request, type 1 with the parsed bean on success, and type 2 on failure. Response JSON is
 * parsed with fastjson into bean classes. trackSignIn forwards sign-in analytics to
 * StatisticsManager under the event name "signin".
 */
package com.obraren.gamesupport.signInDialog.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.obraren.gamesupport.config.ServerUrlConfig;
import com.obraren.gamesupport.signInDialog.event.CloseAdEvent;
import com.obraren.gamesupport.signInDialog.event.CoinChangedEvent;
import com.obraren.gamesupport.signInDialog.data.SignInDialogBean;
import com.obraren.gamesupport.signInDialog.data.SignInDoubleBean;
import com.obraren.gamesupport.signInDialog.data.SignInShowAdBean;
import com.obraren.gamesupport.signInDialog.data.SignTipsDialogData;
import com.obraren.sceneadsdk.net.NetCallbackUtils;
import com.obraren.sceneadsdk.net.NetRequest;
import com.obraren.sceneadsdk.net.ResponseCallback;
import com.obraren.sceneadsdk.statistics.StatisticsManager;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SignInApi {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile SignInApi instance;
    /**
     * Only the application context is kept, so the singleton never holds on to an Activity.
     */
    private Context appContext;

    private SignInApi(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * The first caller's context builds the instance, and later calls ignore their argument. On
     * that first call the context must be non-null, because the constructor calls
     * getApplicationContext on it.
     */
    public static SignInApi getInstance(Context context) {
        if (instance == null) {
            synchronized (SignInApi.class) {
                if (instance == null) {
                    instance = new SignInApi(context);
                }
            }
        }

        return instance;
    }

    /**
     * request sign in dialog data
     */
    public void signIn(ResponseCallback<SignInDialogBean> callback) {
        String signInUrl = ServerUrlConfig.getBaseUrl() + "scenead_activity_service/api/eliminatestars/signIn";

        // POST with an empty JSON body. The server decides the result without any parameters from
        // the client.
        NetRequest.requestBuilder(appContext)
                .json(new JSONObject())
                .url(signInUrl)
                .method(Request.Method.POST)
                .success(jsonObject -> onSignInResponse(callback, jsonObject))
                .fail(volleyError -> onSignInError(callback, volleyError))
                .build()
                .request();

    }

    private static void onSignInResponse(ResponseCallback<SignInDialogBean> callback, JSONObject jsonObject) {
        // A null parse result is reported through the failure path with an empty message instead
        // of being passed to onSuccess.
        SignInDialogBean signInDialogData =
                JSON.parseObject(jsonObject.toString(), SignInDialogBean.class);
        if (signInDialogData == null) {
            NetCallbackUtils.callbackFail(callback, "");
            return;
        }
        NetCallbackUtils.callbackSuccess(callback, signInDialogData);
    }

    private static void onSignInError(ResponseCallback<SignInDialogBean> callback, VolleyError volleyError) {
        // The failure message is whatever Volley attached to the error, and it may be null.
        NetCallbackUtils.callbackFail(callback, volleyError.getMessage());
    }

    /**
     * fetch sign dialog config data
     */
    public void fetchSignConfig(ResponseCallback<SignTipsDialogData> callback) {
        // Same request shape as signIn, but it parses into SignTipsDialogData. SignTipsDialog uses
        // it both for the initial load and for the refresh after a successful double.
        String signInConfigUrl = ServerUrlConfig.getBaseUrl() + "scenead_activity_service/api/eliminatestars/signConfig";

        NetRequest.requestBuilder(appContext)
                .json(new JSONObject())
                .url(signInConfigUrl)
                .method(Request.Method.POST)
                .success(jsonObject -> onSignConfigResponse(callback, jsonObject))
                .fail(volleyError -> onSignConfigError(callback, volleyError))
                .build()
                .request();
    }

    private static void onSignConfigResponse(ResponseCallback<SignTipsDialogData> callback, JSONObject jsonObject) {
        SignTipsDialogData signInConfigData = JSON.parseObject(jsonObject.toString(), SignTipsDialogData.class);
        if (signInConfigData == null) {
            NetCallbackUtils.callbackFail(callback, "");
            return;
        }
        NetCallbackUtils.callbackSuccess(callback, signInConfigData);
    }

    private static void onSignConfigError(ResponseCallback<SignTipsDialogData> callback, VolleyError volleyError) {
        NetCallbackUtils.callbackFail(callback, volleyError.getMessage());
    }

    /**
     * request sign double
     */
    public void signDouble() {
        // Type 0 is posted synchronously before the request is even queued, so listeners learn
        // that a double has started.
        EventBus.getDefault().post(new CoinChangedEvent(0));

        String signInDoubleUrl = ServerUrlConfig.getBaseUrl() + "scenead_activity_service/api/eliminatestars/signDouble";

        NetRequest.requestBuilder(appContext)
                .json(new JSONObject())
                .url(signInDoubleUrl)
                .method(Request.Method.POST)
                .success(SignInApi::onSignDoubleResponse)
                .fail(SignInApi::onSignDoubleError)
                .build()
                .request();
    }

    private static void onSignDoubleResponse(JSONObject jsonObject) {
        SignInDoubleBean signInDoubleData = JSON.parseObject(jsonObject.toString(), SignInDoubleBean.class);
        // Unlike the callback-based methods, the event is posted with the bean whether or not
        // parsing produced an object.
        EventBus.getDefault().post(new CoinChangedEvent(1, signInDoubleData));
    }

    private static void onSignDoubleError(VolleyError volleyError) {
        volleyError.getMessage();
        // Failure details are dropped, and listeners only receive type 2.
        EventBus.getDefault().post(new CoinChangedEvent(2));
    }

    /**
     * query whether the ad is shown
     *
     * @param desirableId desirable id
     */
    public void fetchShowAd(final int desirableId) {
        // Same event pattern as signDouble, using CloseAdEvent instead.
        EventBus.getDefault().post(new CloseAdEvent(0));

        // The current time in the rd parameter makes every GET URL distinct, so Volley's URL-keyed
        // cache cannot return an earlier answer.
        String showAdUrl = ServerUrlConfig.getBaseUrl() + "scenead_config_service/api/ad/isShowAd/" + desirableId + "?rd=" + System.currentTimeMillis();

        NetRequest.requestBuilder(appContext)
                .json(new JSONObject())
                .url(showAdUrl)
                .method(Request.Method.GET)
                .success(SignInApi::onShowAdResponse)
                .fail(SignInApi::onShowAdError)
                .build()
                .request();
    }

    private static void onShowAdResponse(JSONObject jsonObject) {
        SignInShowAdBean signInShowAdData = JSON.parseObject(jsonObject.toString(), SignInShowAdBean.class);
        // Type 1 carries the parsed bean, which may be null when parsing yields nothing.
        EventBus.getDefault().post(new CloseAdEvent(1, signInShowAdData));
    }

    private static void onShowAdError(VolleyError volleyError) {
        volleyError.getMessage();
        // Type 2 is posted without the error details.
        EventBus.getDefault().post(new CloseAdEvent(2));
    }

    /**
     * SignTipsDialog passes an event label, a source label, the draw value of the current day's
     * entry, and the 1-based sign day. They are stored under fixed keys for the "signin"
     * statistics event.
     */
    public void trackSignIn(String signEvent, String signResource, int signCoinN, int signTimeN) {
        Map<String, Object> signInMap = new HashMap<>();

        signInMap.put("signin_event", signEvent);
        signInMap.put("signin_resource", signResource);
        signInMap.put("signin_coin_n", signCoinN);
        signInMap.put("signin_time_n", signTimeN);

        StatisticsManager.getInstance(appContext).doStatistics("signin", signInMap);
    }

}
