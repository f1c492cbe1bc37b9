// Stand-in for the ad SDK's BaseDialog: a Dialog that knows its activity and whether it is gone.
package com.obraren.sceneadsdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class BaseDialog extends Dialog {
    protected Activity activity;
    private boolean dismissed;

    /** The last argument is not used by the stand-in (callers pass -1). */
    public BaseDialog(Context context, int theme, int unused) {
        super(context, theme);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    public View getContentView() {
        ViewGroup content = getWindow().findViewById(android.R.id.content);
        return content.getChildAt(0);
    }

    /** True once dismissed or once its activity is finishing or destroyed. */
    public boolean isDestroyed() {
        return dismissed || activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    @Override
    public void dismiss() {
        dismissed = true;
        super.dismiss();
    }
}
