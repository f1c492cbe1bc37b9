/*
 * Wraps one private SharedPreferences file in static accessors. init must run with the application
 * before any other call, because every call reads the static field it sets. Writes use apply, so
 * they are queued in the background rather than confirmed.
 */
package com.quavafen.funelements.business.common;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The user's stored values: user id, the activity channel from the server and its new-version flag.
 */
public final class UserPrefs {

    private static final String NAME = "user_prefs";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_ACTIVITY_CHANNEL = "activity_channel";
    private static final String KEY_NEW_VERSION = "new_version";

    /**
     * Null until init runs, so any earlier call throws NullPointerException.
     */
    private static SharedPreferences prefs;

    private UserPrefs() {
    }

    public static void init(Application application) {
        prefs = application.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * The context argument is not used. The value comes from the file opened in init, and a
     * missing id reads as an empty string.
     */
    public static String getUserId(Context context) {
        return prefs.getString(KEY_USER_ID, "");
    }

    public static String getActivityChannel(Context context) {
        return prefs.getString(KEY_ACTIVITY_CHANNEL, "");
    }

    public static void setActivityChannel(String channel) {
        prefs.edit().putString(KEY_ACTIVITY_CHANNEL, channel).apply();
    }

    public static void setNewVersion(boolean newVersion) {
        prefs.edit().putBoolean(KEY_NEW_VERSION, newVersion).apply();
    }

    /**
     * The channel is asked for until the server has given one.
     */
    public static boolean shouldFetchChannel() {
        // True both when the key was never written and when it holds an empty string, so storing
        // "" keeps the fetch going.
        return TextUtils.isEmpty(prefs.getString(KEY_ACTIVITY_CHANNEL, ""));
    }
}
