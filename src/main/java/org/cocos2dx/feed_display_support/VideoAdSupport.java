package org.cocos2dx.feed_display_support;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads and shows video (reward) ads, one ad per position ("adPosition"); they need no container.
 */
public class VideoAdSupport extends FeedAdDisplaySupport {

    public VideoAdSupport(Activity activity) {
        super(null, activity);
    }

    public void loadAdSdk(JSONObject data, AdResultCallback callback) throws JSONException {
        loadAdView(data, callback);
    }

    public void showAd(JSONObject data) throws JSONException {
        showAdView(data);
    }
}
