/*
 * Stores the web settings values as strings in private SharedPreferences, reached through one
 * shared instance. Each call fetches the preferences again from the application context.
 */
package org.cocos2dx.web_setting;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavafen.funelements.application.StepGiftApplication;

/**
 * The web settings screen's values, kept in the app's SharedPreferences across runs.
 */
public class TestProperties {

    private static final String PREFS_NAME = "cocos_test_properties";
    private static final TestProperties INSTANCE = new TestProperties();

    private TestProperties() {
    }

    public static TestProperties getIns() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return StepGiftApplication.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getStringArgument(String key) {
        return prefs().getString(key, null);
    }

    public void setStringArgument(String key, String value) {
        // apply writes to disk asynchronously, but a later read in the same process already sees
        // the new value.
        prefs().edit().putString(key, value).apply();
    }

    public boolean isChecked(String key) {
        // Only the exact string "1" counts as checked; a missing key reads as null, which means
        // false.
        return "1".equals(getStringArgument(key));
    }
}
