// Stand-in for the ad SDK's obfuscated thread helper: runs a task on the main thread after a delay.
package com.obraren.sceneadsdk.j;

import android.os.Handler;
import android.os.Looper;

public final class a_2 {
    public static void b(Runnable task, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }
}
