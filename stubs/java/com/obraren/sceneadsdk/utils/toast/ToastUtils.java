// Stand-in for the ad SDK's ToastUtils: plain Android toasts.
package com.obraren.sceneadsdk.utils.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * makeToast and makeText both only wrap Toast.makeText.
 */
public final class ToastUtils {
    public static Toast makeToast(Context context, String text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast makeText(Context context, String text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
