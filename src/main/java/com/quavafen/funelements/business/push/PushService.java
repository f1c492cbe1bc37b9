package com.quavafen.funelements.business.push;

import android.app.Application;
import android.util.Log;

/**
 * Starts the push channel of the phone's vendor. The vendor push SDKs are device services that are
 * not part of this build, so this records (logs) which one was started.
 */
public class PushService {

    private static final String TAG = "PushService";

    public void initXiaomiPush(Application application) {
        started("xiaomi");
    }

    public void initHuaweiPush(Application application) {
        started("huawei");
    }

    public void initVivoPush(Application application) {
        started("vivo");
    }

    public void initOppoPush(Application application) {
        started("oppo");
    }

    public void initDefaultPush() {
        started("default");
    }

    private void started(String vendor) {
        Log.i(TAG, "push started: " + vendor);
    }
}
