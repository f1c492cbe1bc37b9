package com.quavafen.funelements.business.utils;

import android.app.Application;
import android.util.Log;

import com.quavafen.funelements.business.event.CocosEvent;

import org.greenrobot.eventbus.EventBus;

public final class AppUtils {

    private AppUtils() {
    }

    /**
     * The ad SDK's callback that the game finished launching: tells the game screen (CocosEvent 1).
     */
    public static void handleSdkCallback(String data, Application application) {
        Log.i("AppUtils", "sdk callback " + data);
        EventBus.getDefault().post(new CocosEvent(1));
    }
}
