package org.cocos2dx.feed_display_support;

import android.app.Activity;

import com.obraren.sceneadsdk.ad.listener.AdListener;
import com.obraren.sceneadsdk.core.AdWorker;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads and shows video (reward) ads, one ad per position ("adPosition").
 */
public class VideoAdSupport {

    private final Activity mActivity;
    private final Map<String, AdWorker> mAdWorkers = new HashMap<>();

    public VideoAdSupport(Activity activity) {
        mActivity = activity;
    }

    /**
     * Loads the ad of the position; loaded, failed, showed, videoFinish, reward and closed reach
     * the callback.
     */
    public void loadAdSdk(JSONObject data, AdResultCallback callback) throws JSONException {
        final String position = data.getString(FeedAdDisplaySupport.KEY_AD_POSITION);
        AdWorker old = mAdWorkers.remove(position);
        if (old != null) {
            old.destroy();
        }
        AdWorker adWorker = new AdWorker(mActivity, position, null, new AdListener() {
            @Override
            public void onAdLoaded() {
                callback.report(position, "loaded");
            }

            @Override
            public void onAdFailed(String msg) {
                callback.report(position, "failed");
            }

            @Override
            public void onAdShowed() {
                callback.report(position, "showed");
            }

            @Override
            public void onAdShowFailed() {
                callback.report(position, "showFailed");
            }

            @Override
            public void onVideoFinish() {
                callback.report(position, "videoFinish");
            }

            @Override
            public void onRewardFinish() {
                callback.report(position, "reward");
            }

            @Override
            public void onAdClosed() {
                callback.report(position, "closed");
            }
        });
        mAdWorkers.put(position, adWorker);
        adWorker.load();
    }

    /**
     * Shows the loaded ad of the position; a position not loaded shows nothing.
     */
    public void showAd(JSONObject data) throws JSONException {
        AdWorker adWorker = mAdWorkers.get(data.getString(FeedAdDisplaySupport.KEY_AD_POSITION));
        if (adWorker != null) {
            adWorker.show();
        }
    }

    public void destroy() {
        for (AdWorker adWorker : mAdWorkers.values()) {
            adWorker.destroy();
        }
        mAdWorkers.clear();
    }
}
