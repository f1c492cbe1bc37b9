package com.quavafen.funelements.business.debug;

/**
 * Debug switches. Only the debug flag is ever set (by DefaultInitializer, to false); the test-server
 * and test-mode switches stay off in this build.
 */
public final class DebugModeConfig {

    private static boolean debug;
    private static boolean testServer;
    private static boolean testMode;

    private DebugModeConfig() {
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isDebugMode() {
        return debug;
    }

    public static boolean isTestServer() {
        return testServer;
    }

    public static boolean isTestMode() {
        return testMode;
    }
}
