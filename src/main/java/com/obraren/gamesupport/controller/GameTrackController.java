/*
 * Logs a game event with its ready-made JSON properties and tracks it through the shared Sensors
 * Analytics instance; unlike GameStatisticsManager it takes a JSONObject, not a map. One instance
 * is created lazily under a class lock and reused by every caller.
 */
package com.obraren.gamesupport.controller;

import android.content.Context;
import android.util.Log;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;

/**
 * Sends the game's own events to Sensors Analytics.
 */
public class GameTrackController {
    private static final String TAG = "GameTrackController";
    private static volatile GameTrackController instance;

    private GameTrackController() {
    }

    public static GameTrackController getInstance(Context context) {
        if (instance == null) {
            synchronized (GameTrackController.class) {
                if (instance == null) {
                    instance = new GameTrackController();
                }
            }
        }
        return instance;
    }

    public void track(String eventName, JSONObject properties) {
        Log.i(TAG, eventName + " " + properties);
        SensorsDataAPI.sharedInstance().track(eventName, properties);
    }
}
