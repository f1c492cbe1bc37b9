// Stand-in for the ad SDK's DialogUtils: a plain loading dialog.
package com.obraren.sceneadsdk.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ProgressBar;

public final class DialogUtils {
    public static AlertDialog createLoadingDialog(Activity activity) {
        return new AlertDialog.Builder(activity)
                .setView(new ProgressBar(activity))
                .setCancelable(false)
                .create();
    }
}
