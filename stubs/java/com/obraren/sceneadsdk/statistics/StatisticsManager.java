// Stand-in for the ad SDK's StatisticsManager: hands events to Sensors Analytics and logs them.
package com.obraren.sceneadsdk.statistics;

import android.content.Context;
import android.util.Log;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Each public method turns its properties into a JSONObject where needed and passes them to track;
 * getInstance returns one shared instance whatever context it is given.
 */
public final class StatisticsManager {
    private static final StatisticsManager INSTANCE = new StatisticsManager();

    public static StatisticsManager getInstance(Context context) {
        return INSTANCE;
    }

    public void doStatistics(String event, Map<String, ?> properties) {
        track(event, new JSONObject(properties));
    }

    public void doStatistics(String event, JSONObject properties) {
        track(event, properties);
    }

    public void trackJsonEvent(String event, JSONObject properties) {
        track(event, properties);
    }

    public void trackMapEvent(String event, Map<String, ?> properties) {
        track(event, new JSONObject(properties));
    }

    /** A click on an element of a page. */
    public void trackClick(String page, String element, String extra) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("page", page);
            properties.put("element", element);
            properties.put("extra", extra);
        } catch (JSONException e) {
            Log.w("StatisticsManager", "click", e);
        }
        track("click", properties);
    }

    /** Sensors ignores events until the app has initialised it. */
    private void track(String event, JSONObject properties) {
        Log.i("StatisticsManager", event + " " + properties);
        SensorsDataAPI.sharedInstance().track(event, properties);
    }
}
