package com.quavafen.funelements.business.core;

import android.app.Application;
import android.util.Log;

/**
 * Entry of the business module: keeps the application and whether it runs in debug mode.
 */
public final class BusinessSdk {

    private static Application application;
    private static boolean debug;

    private BusinessSdk() {
    }

    public static void init(Application app, boolean isDebug) {
        application = app;
        debug = isDebug;
        Log.i("BusinessSdk", "init, debug " + isDebug);
    }
}
