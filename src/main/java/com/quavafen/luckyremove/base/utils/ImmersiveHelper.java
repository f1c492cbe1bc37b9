package com.quavafen.luckyremove.base.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * ROM detection (for picking a push vendor) and immersive full screen.
 */
public final class ImmersiveHelper {

    public static final int ROM_OTHER = 0;
    public static final int ROM_HUAWEI = 2;
    public static final int ROM_XIAOMI = 3;
    public static final int ROM_OPPO = 4;
    public static final int ROM_VIVO = 5;

    private ImmersiveHelper() {
    }

    /**
     * One of the ROM_ codes above, read from the build's maker and brand.
     */
    public static int getRomType() {
        String rom = (Build.MANUFACTURER + " " + Build.BRAND).toLowerCase();
        if (rom.contains("xiaomi") || rom.contains("redmi")) {
            return ROM_XIAOMI;
        } else if (rom.contains("huawei") || rom.contains("honor")) {
            return ROM_HUAWEI;
        } else if (rom.contains("vivo")) {
            return ROM_VIVO;
        } else if (rom.contains("oppo")) {
            return ROM_OPPO;
        }
        return ROM_OTHER;
    }

    /**
     * Hides the status and navigation bars; they come back for a moment on a swipe.
     */
    public static void setImmersive(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
