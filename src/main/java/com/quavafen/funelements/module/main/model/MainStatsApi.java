package com.quavafen.funelements.module.main.model;

import android.content.Context;

/**
 * Statistics requests of the game screen; the screen sends none yet.
 */
public class MainStatsApi {

    public MainStatsApi(Context context) {
    }
}
