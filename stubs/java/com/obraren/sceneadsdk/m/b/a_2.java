// Stand-in for the ad SDK's obfuscated page starter: starts an activity intent.
package com.obraren.sceneadsdk.m.b;

import android.app.Activity;
import android.content.Intent;

public final class a_2 {
    public static void a(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
