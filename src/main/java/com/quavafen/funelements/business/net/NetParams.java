/*
 * Builds the JSON sent with server requests. getRequestHeader collects the product id, app
 * version, channel, Android id and user id, and getRequestParam wraps that header under "phead".
 * Each call builds fresh objects from the current state, so changes to the config or the stored
 * user id show up in the next request.
 */
package com.quavafen.funelements.business.net;

import android.app.Application;
import android.provider.Settings;
import android.util.Log;

import com.quavafen.funelements.AppConstants;
import com.quavafen.funelements.business.common.ChannelUtils;
import com.quavafen.funelements.business.common.UserPrefs;
import com.quavafen.funelements.business.config.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What every request to the servers carries.
 */
public final class NetParams {

    private NetParams() {
    }

    /**
     * The app's own request header (phead): product, version, channel, device and user.
     */
    public static JSONObject getRequestHeader(Application application) {
        JSONObject head = new JSONObject();
        try {
            // AppConfig.appId is null until setBizId runs. Because JSONObject.put with a null
            // value removes the key instead of storing null, prdid is then left out of the header.
            head.put("prdid", AppConfig.appId);
            head.put("versionName", AppConstants.versionName);
            head.put("versionCode", AppConstants.versionCode);
            head.put("channel", ChannelUtils.getChannel(application));
            head.put("deviceId", Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID));
            head.put("userId", UserPrefs.getUserId(application));
        } catch (JSONException e) {
            Log.e("NetParams", "getRequestHeader", e);
        }
        return head;
    }

    public static JSONObject getRequestParam(Application application) {
        JSONObject param = new JSONObject();
        try {
            param.put("phead", getRequestHeader(application));
        } catch (JSONException e) {
            Log.e("NetParams", "getRequestParam", e);
        }
        return param;
    }
}
