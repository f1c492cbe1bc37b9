/*
 * Turns a property map into a JSONObject, logs it and tracks it as an event through the shared
 * Sensors Analytics instance. One manager instance is created on first use under a class lock.
 */
package com.obraren.gamesupport.controller;

import android.content.Context;
import android.util.Log;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.Map;

import org.json.JSONObject;

/**
 * Sends the game-support dialogs' statistics to Sensors Analytics.
 */
public class GameStatisticsManager {
    private static final String TAG = "GameStatisticsManager";
    private static volatile GameStatisticsManager instance;

    private GameStatisticsManager() {
    }

    public static GameStatisticsManager getInstance(Context context) {
        if (instance == null) {
            synchronized (GameStatisticsManager.class) {
                if (instance == null) {
                    instance = new GameStatisticsManager();
                }
            }
        }
        return instance;
    }

    public void doStatistics(String eventName, Map<String, Object> properties) {
        JSONObject json = new JSONObject(properties);
        // Logged before tracking, so every event and its properties also show in logcat under this
        // class's tag.
        Log.i(TAG, eventName + " " + json);
        SensorsDataAPI.sharedInstance().track(eventName, json);
    }
}
