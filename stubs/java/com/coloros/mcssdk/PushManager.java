// Stand-in for OPPO push's PushManager: push is supported on OPPO's devices.
package com.coloros.mcssdk;

import android.content.Context;
import android.os.Build;

public final class PushManager {
    public static boolean isSupportPush(Context context) {
        return "OPPO".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
