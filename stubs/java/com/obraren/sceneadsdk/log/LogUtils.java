// Stand-in for the ad SDK's LogUtils: writes to the Android log.
package com.obraren.sceneadsdk.log;

import android.util.Log;

public final class LogUtils {
    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
