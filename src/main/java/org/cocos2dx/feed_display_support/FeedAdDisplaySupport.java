package org.cocos2dx.feed_display_support;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.obraren.sceneadsdk.ad.listener.AdListener;
import com.obraren.sceneadsdk.core.AdWorker;
import com.obraren.sceneadsdk.core.AdWorkerParams;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads and shows feed ads into the game's feed-ad container, one ad per position ("adPosition").
 * Without a container (VideoAdSupport) the ads show on their own.
 */
public class FeedAdDisplaySupport {

    public static final String KEY_AD_POSITION = "adPosition";

    private final ViewGroup mContainer;
    private final Activity mActivity;
    private final Map<String, AdWorker> mAdWorkers = new HashMap<>();

    public FeedAdDisplaySupport(ViewGroup container, Activity activity) {
        mContainer = container;
        mActivity = activity;
    }

    /**
     * Loads the ad of the position; every ad event (loaded, failed, showed, clicked, videoFinish,
     * reward, closed) reaches the callback.
     */
    public void loadAdView(JSONObject data, AdResultCallback callback) throws JSONException {
        final String position = data.getString(KEY_AD_POSITION);
        AdWorker old = mAdWorkers.remove(position);
        if (old != null) {
            old.destroy();
        }
        AdWorkerParams params = new AdWorkerParams();
        params.setBannerContainer(mContainer);
        AdWorker adWorker = new AdWorker(mActivity, position, params, new AdListener() {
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
            public void onAdClicked() {
                callback.report(position, "clicked");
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
     * Shows the loaded ad of the position in the container; a position not loaded shows nothing.
     */
    public void showAdView(JSONObject data) throws JSONException {
        AdWorker adWorker = mAdWorkers.get(data.getString(KEY_AD_POSITION));
        if (adWorker == null) {
            return;
        }
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.setVisibility(View.VISIBLE);
        }
        adWorker.show();
    }

    public void hideAdView(JSONObject data) throws JSONException {
        // The position is required as in the other calls; one container serves every position.
        data.getString(KEY_AD_POSITION);
        if (mContainer != null) {
            mContainer.setVisibility(View.GONE);
        }
    }

    public void destroy() {
        for (AdWorker adWorker : mAdWorkers.values()) {
            adWorker.destroy();
        }
        mAdWorkers.clear();
    }
}
