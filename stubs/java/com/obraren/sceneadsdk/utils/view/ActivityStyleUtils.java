// Stand-in for the ad SDK's ActivityStyleUtils: gives an activity a full-screen window.
package com.obraren.sceneadsdk.utils.view;

import android.app.Activity;
import android.view.WindowManager;

public final class ActivityStyleUtils {
    public static void applyStyle(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
