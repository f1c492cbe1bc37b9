package com.quavafen.funelements.business.utils;

import android.os.SystemClock;
import android.util.Log;

/**
 * The balance last read from the server (in cents) and where the app came back from the background.
 */
public final class BalanceStore {

    private static final String TAG = "BalanceStore";

    public static int balance;
    public static boolean resumedOnMainPage;
    public static boolean resumedFromBackground;
    public static boolean resumedOnSignPage;

    /**
     * When the app last went to the background (elapsed realtime), 0 while it never did.
     */
    private static long backgroundAt;

    private BalanceStore() {
    }

    public static void onAppBackground() {
        backgroundAt = SystemClock.elapsedRealtime();
        Log.i(TAG, "app in background, balance " + balance);
    }

    public static void onAppForeground() {
        long away = SystemClock.elapsedRealtime() - backgroundAt;
        Log.i(TAG, "app back after " + away + " ms, on main page " + resumedOnMainPage
                + ", on sign page " + resumedOnSignPage + ", balance " + balance);
    }
}
