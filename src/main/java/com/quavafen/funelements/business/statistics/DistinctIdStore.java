/*
 * Persists the distinct id in its own private preferences file, kept apart from the user
 * preferences file.
 */
package com.quavafen.funelements.business.statistics;

import android.content.Context;

/**
 * Keeps the Sensors distinct id the server gave this user.
 */
public final class DistinctIdStore {

    private static final String NAME = "sensors_prefs";
    private static final String KEY_DISTINCT_ID = "distinct_id";

    private DistinctIdStore() {
    }

    public static void save(Context context, String distinctId) {
        // apply queues the write in the background, and a null id removes the key.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit()
                .putString(KEY_DISTINCT_ID, distinctId).apply();
    }
}
