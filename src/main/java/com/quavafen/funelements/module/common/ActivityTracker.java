package com.quavafen.funelements.module.common;

import android.app.Activity;

import com.quavafen.funelements.business.activity.ActivityStack;

/**
 * Lets the app's own screens join the activity stack (the lifecycle callbacks add only outside
 * activities themselves).
 */
public final class ActivityTracker {

    private ActivityTracker() {
    }

    public static void register(Activity activity) {
        ActivityStack.getInstance().add(activity);
    }
}
