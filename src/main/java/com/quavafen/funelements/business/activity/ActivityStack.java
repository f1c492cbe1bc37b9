/*
 * Keeps one process-wide list of activities behind an eagerly built instance; add appends to the
 * end and remove drops an entry matched by equality.
 */
package com.quavafen.funelements.business.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's live activities, oldest first.
 */
public final class ActivityStack {

    private static final ActivityStack INSTANCE = new ActivityStack();

    private final List<Activity> activities = new ArrayList<>();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public void add(Activity activity) {
        // There is no duplicate check, so adding the same activity twice keeps two entries and a
        // later remove drops only the first.
        activities.add(activity);
    }

    public void remove(Activity activity) {
        activities.remove(activity);
    }
}
