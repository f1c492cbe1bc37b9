/*
 * A thin static wrapper over the Sensors Analytics SDK. init starts the shared instance against
 * the server's base URL plus "sa", and track and setChannel both go through that shared instance,
 * so init must run first.
 */
package com.quavafen.funelements.business.statistics;

import android.app.Application;
import android.util.Log;

import com.obraren.gamesupport.config.ServerUrlConfig;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App events, sent through Sensors Analytics to the server's "sa" endpoint.
 */
public final class EventTracker {

    private static final String TAG = "EventTracker";

    private EventTracker() {
    }

    public static void init(Application application, boolean isDebug) {
        // The URL is built by plain string joining, so the base URL needs its trailing slash: a
        // base of host/ gives host/sa, while host gives hostsa.
        SAConfigOptions options = new SAConfigOptions(ServerUrlConfig.getBaseUrl() + "sa");
        options.enableLog(isDebug);
        SensorsDataAPI.startWithConfigOptions(application, options);
    }

    public static void track(String event, JSONObject properties) {
        SensorsDataAPI.sharedInstance().track(event, properties);
    }

    /**
     * Sends the activity channel with every later event.
     */
    public static void setChannel(String channel) {
        try {
            JSONObject properties = new JSONObject();
            // Super properties are merged into every event tracked afterwards, and a later call
            // with a new channel replaces the earlier value.
            properties.put("activity_channel", channel);
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
        } catch (JSONException e) {
            Log.e(TAG, "setChannel", e);
        }
    }
}
