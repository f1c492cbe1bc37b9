package com.quavafen.luckyremove.base.utils;

import android.app.Application;

/**
 * Keeps the application for base-module code that has no context of its own.
 */
public final class ContextUtils {

    private static Application application;

    private ContextUtils() {
    }

    public static void init(Application app) {
        application = app;
    }
}
