// Stand-in for the ad SDK's AdWorker: a plain ad service that "loads" at once and shows a placeholder.
package com.obraren.sceneadsdk.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obraren.sceneadsdk.ad.listener.AdListener;
import com.obraren.sceneadsdk.ad.loader.AdLoader;

public class AdWorker {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final AdLoader loader = new AdLoader();
    private final String code;
    private final AdWorkerParams params;
    private AdListener listener;
    private boolean destroyed;

    public AdWorker(Activity activity, String code, AdWorkerParams params, AdListener listener) {
        this.code = code;
        this.params = params;
        this.listener = listener;
    }

    public AdWorker(Activity activity, String code) {
        this(activity, code, null, null);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void load() {
        post(() -> listener.onAdLoaded());
    }

    public void show() {
        post(() -> {
            ViewGroup container = params != null ? params.bannerContainer : null;
            if (container != null) {
                TextView placeholder = new TextView(container.getContext());
                placeholder.setText("AD " + code);
                container.addView(placeholder);
            }
            listener.onAdShowed();
        });
        post(() -> listener.onRewardFinish());
        post(() -> listener.onAdClosed());
    }

    public void destroy() {
        destroyed = true;
    }

    public AdLoader getLoader() {
        return loader;
    }

    /** Runs a callback on the main thread unless the worker was destroyed meanwhile. */
    private void post(Runnable callback) {
        mainHandler.post(() -> {
            if (!destroyed && listener != null) {
                callback.run();
            }
        });
    }
}
