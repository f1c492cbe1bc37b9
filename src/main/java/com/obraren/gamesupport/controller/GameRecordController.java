/*
 * Posts the player's current score and highest number to the game-support record endpoints and
 * only logs whether each save worked, so callers get no result and a failed save is not retried.
 * One lazily created instance keeps the application context.
 */
package com.obraren.gamesupport.controller;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

/**
 * Saves the game's records on the server; the outcome is only logged.
 */
public class GameRecordController {
    private static final String TAG = "GameRecordController";
    private static volatile GameRecordController instance;
    private final Context context;

    private GameRecordController(Context context) {
        this.context = context.getApplicationContext();
    }

    public static GameRecordController getInstance(Context context) {
        if (instance == null) {
            synchronized (GameRecordController.class) {
                if (instance == null) {
                    instance = new GameRecordController(context);
                }
            }
        }
        return instance;
    }

    public void updateCurScore(int curScore) {
        save("record/curScore", GameSupportRequest.body("cur_score", curScore));
    }

    public void updateHighestNumber(int highestNumber) {
        save("record/highestNumber", GameSupportRequest.body("highest_number", highestNumber));
    }

    /**
     * Both updates go through here; the answer is parsed as a plain Object because only success or
     * failure is used, and the log line repeats the sent body, e.g. {"cur_score":120}.
     */
    private void save(String path, JSONObject body) {
        GameSupportRequest.post(context, path, body, Object.class,
                ok -> Log.i(TAG, path + " saved " + body),
                e -> Log.w(TAG, path + " failed: " + e.getMessage()));
    }
}
